/*
 * Assembles the player's object graph from four nested scopes: one player component, any number of
 * playlist components per player, and any number of source and ad (live-source) components per
 * playlist. PlayerComponents.factory() checks the caller's arguments and builds a
 * PlayerComponentImpl. Each component's initialize method wires raw Dagger providers in dependency
 * order, and child components read their parent's provider fields directly. Bindings wrapped in
 * DoubleCheck are built on the first get() and then reused within the component that owns them, so
 * services held by a parent are shared by every child created from it. The only values that leave
 * the graph are the Player, the PlaylistSession and PlaylistController, the AdController and the
 * SourceState.
 */
package com.bitmovin.player.core.di;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.adbreak.AdBreakControllerFactory;
import com.bitmovin.player.core.adbreak.AdBreakEventsFactory;
import com.bitmovin.player.core.adbreak.AdBreakPlayerFactory;
import com.bitmovin.player.core.adbreak.AdBreakTrackerFactory;
import com.bitmovin.player.core.adevent.AdEventServiceFactory;
import com.bitmovin.player.core.adloader.AdLoaderFactory;
import com.bitmovin.player.core.adtimeline.AdTimelineFactory;
import com.bitmovin.player.core.adtracking.AdTrackingFactory;
import com.bitmovin.player.core.advertising.AdController;
import com.bitmovin.player.core.advertising.AdControllerFactory;
import com.bitmovin.player.core.advertising.AdPlayerFactory;
import com.bitmovin.player.core.advertising.AdScheduleFactory;
import com.bitmovin.player.core.advertising.AdStateFactory;
import com.bitmovin.player.core.advertising.AdTimeoutFactory;
import com.bitmovin.player.core.advertising.AdvertisingServiceFactory;
import com.bitmovin.player.core.audio.AudioTrackParserFactory;
import com.bitmovin.player.core.audio.AudioTrackSelectionFactory;
import com.bitmovin.player.core.audio.AudioTrackServiceFactory;
import com.bitmovin.player.core.audio.AudioTrackStateFactory;
import com.bitmovin.player.core.audioquality.AudioQualityEventsFactory;
import com.bitmovin.player.core.audioquality.AudioQualityFilterFactory;
import com.bitmovin.player.core.audioquality.AudioQualityIdFactory;
import com.bitmovin.player.core.audioquality.AudioQualityListenerFactory;
import com.bitmovin.player.core.audioquality.AudioQualityParserFactory;
import com.bitmovin.player.core.audioquality.AudioQualitySelectionFactory;
import com.bitmovin.player.core.bandwidth.BandwidthEstimatorFactory;
import com.bitmovin.player.core.bandwidth.BandwidthMeterFactory;
import com.bitmovin.player.core.cache.CacheIndexFactory;
import com.bitmovin.player.core.cache.CacheManagerFactory;
import com.bitmovin.player.core.cache.CachePolicyFactory;
import com.bitmovin.player.core.cache.CacheTaskHandle;
import com.bitmovin.player.core.cache.ResourceManagerFactory;
import com.bitmovin.player.core.capability.CapabilityConfigFactory;
import com.bitmovin.player.core.capability.CapabilityServiceFactory;
import com.bitmovin.player.core.capability.PlaylistCapabilityFactory;
import com.bitmovin.player.core.casting.CastContextFactory;
import com.bitmovin.player.core.casting.CastHttpFactory;
import com.bitmovin.player.core.casting.CastLoadControlFactory;
import com.bitmovin.player.core.casting.CastSourceFactory;
import com.bitmovin.player.core.device.DeviceCapabilitiesFactory;
import com.bitmovin.player.core.device.DeviceServiceFactory;
import com.bitmovin.player.core.display.DisplayManagerFactory;
import com.bitmovin.player.core.drm.DrmKeyStoreFactory;
import com.bitmovin.player.core.drm.DrmServiceFactory;
import com.bitmovin.player.core.drm.DrmSessionFactory;
import com.bitmovin.player.core.drm.DrmTaskFactory;
import com.bitmovin.player.core.facade.PlayerFacadeFactory;
import com.bitmovin.player.core.http.HttpClientFactory;
import com.bitmovin.player.core.http.SourceHttpClientFactory;
import com.bitmovin.player.core.imagetrack.ImageTrackLoaderFactory;
import com.bitmovin.player.core.license.LicenseFactory;
import com.bitmovin.player.core.loader.LoadControlFactory;
import com.bitmovin.player.core.loader.LoadErrorPolicyFactory;
import com.bitmovin.player.core.loader.LoaderConfigFactory;
import com.bitmovin.player.core.loader.MediaSourceLoaderFactory;
import com.bitmovin.player.core.media.MediaSessionFactory;
import com.bitmovin.player.core.metadata.MetadataServiceFactory;
import com.bitmovin.player.core.metadata.MetadataTrackerFactory;
import com.bitmovin.player.core.module.AdConfigFactory;
import com.bitmovin.player.core.module.AdContainerFactory;
import com.bitmovin.player.core.module.AdContextFactory;
import com.bitmovin.player.core.module.AdEventRelayFactory;
import com.bitmovin.player.core.module.AdPlaybackFactory;
import com.bitmovin.player.core.module.AdPlayerBridgeFactory;
import com.bitmovin.player.core.module.AdPolicyFactory;
import com.bitmovin.player.core.module.AdRequestHandlerFactory;
import com.bitmovin.player.core.module.AdUiFactory;
import com.bitmovin.player.core.module.AdViewFactory;
import com.bitmovin.player.core.module.AppModule;
import com.bitmovin.player.core.module.AudioManagerFactory;
import com.bitmovin.player.core.module.BandwidthConfigFactory;
import com.bitmovin.player.core.module.DispatcherFactory;
import com.bitmovin.player.core.module.DrmMapperFactory;
import com.bitmovin.player.core.module.EventEmitterFactory;
import com.bitmovin.player.core.module.ImageLoaderFactory;
import com.bitmovin.player.core.module.InitialPlayerStateFactory;
import com.bitmovin.player.core.module.InitialPlaylistStateFactory;
import com.bitmovin.player.core.module.LooperFactory;
import com.bitmovin.player.core.module.MapperBundleFactory;
import com.bitmovin.player.core.module.MediaPlayerFactory;
import com.bitmovin.player.core.module.PlayerModule;
import com.bitmovin.player.core.module.PlaylistModule;
import com.bitmovin.player.core.module.PreparerBindingFactory;
import com.bitmovin.player.core.module.SeekerFactory;
import com.bitmovin.player.core.module.SourceConfigFactory;
import com.bitmovin.player.core.module.SpriteParserFactory;
import com.bitmovin.player.core.module.TextParserFactory;
import com.bitmovin.player.core.module.VrConfigMapperFactory;
import com.bitmovin.player.core.module.VrMapperFactory;
import com.bitmovin.player.core.offline.OfflineContentFactory;
import com.bitmovin.player.core.offline.OfflineManagerFactory;
import com.bitmovin.player.core.offline.OfflineSourceFactory;
import com.bitmovin.player.core.output.OutputAudioFactory;
import com.bitmovin.player.core.output.OutputBindingFactory;
import com.bitmovin.player.core.output.OutputCodecFactory;
import com.bitmovin.player.core.output.OutputControllerFactory;
import com.bitmovin.player.core.output.OutputDispatcherFactory;
import com.bitmovin.player.core.output.OutputEventsFactory;
import com.bitmovin.player.core.output.OutputPlayerFactory;
import com.bitmovin.player.core.output.OutputSessionFactory;
import com.bitmovin.player.core.output.OutputSourceFactory;
import com.bitmovin.player.core.output.OutputStateFactory;
import com.bitmovin.player.core.output.OutputSurfaceFactory;
import com.bitmovin.player.core.output.OutputTracksFactory;
import com.bitmovin.player.core.output.OutputVideoFactory;
import com.bitmovin.player.core.output.PlayerOutputFactory;
import com.bitmovin.player.core.playback.ConfigServiceFactory;
import com.bitmovin.player.core.playback.EventDispatcherFactory;
import com.bitmovin.player.core.playback.MediaSourceBuilderFactory;
import com.bitmovin.player.core.playback.PlaybackApiFactory;
import com.bitmovin.player.core.playback.PlaybackControllerFactory;
import com.bitmovin.player.core.playback.PlaybackListenerFactory;
import com.bitmovin.player.core.playback.PlaybackPositionFactory;
import com.bitmovin.player.core.playback.PlaybackPreparerFactory;
import com.bitmovin.player.core.playback.PlaybackServiceFactory;
import com.bitmovin.player.core.playback.PlayerHandle;
import com.bitmovin.player.core.playback.PlaylistController;
import com.bitmovin.player.core.playback.PlaylistControllerFactory;
import com.bitmovin.player.core.playback.PlaylistSession;
import com.bitmovin.player.core.playback.PlaylistSessionFactory;
import com.bitmovin.player.core.playback.PlaylistSourcesFactory;
import com.bitmovin.player.core.playback.PlaylistTransitionFactory;
import com.bitmovin.player.core.playback.PositionTrackerFactory;
import com.bitmovin.player.core.playback.SeekServiceFactory;
import com.bitmovin.player.core.playback.SourceLoaderFactory;
import com.bitmovin.player.core.playback.SourcePlaybackFactory;
import com.bitmovin.player.core.playback.SourceState;
import com.bitmovin.player.core.playback.SourceStateFactory;
import com.bitmovin.player.core.playback.TrackSelectionControllerFactory;
import com.bitmovin.player.core.player.PlayerFactory;
import com.bitmovin.player.core.preview.PreviewLoaderFactory;
import com.bitmovin.player.core.scope.BackgroundScopeFactory;
import com.bitmovin.player.core.scope.ScopeProviderFactory;
import com.bitmovin.player.core.scope.SourceSettings;
import com.bitmovin.player.core.spritesheet.SpriteSheetLoaderFactory;
import com.bitmovin.player.core.spritesheet.SpriteSheetParserFactory;
import com.bitmovin.player.core.state.PlaybackStateFactory;
import com.bitmovin.player.core.state.PlaybackStateMachineFactory;
import com.bitmovin.player.core.state.PlayerStateObserverFactory;
import com.bitmovin.player.core.state.PlaylistStateFactory;
import com.bitmovin.player.core.state.SourceStateValidatorFactory;
import com.bitmovin.player.core.state.SourceStatusFactory;
import com.bitmovin.player.core.state.SourceTransitionFactory;
import com.bitmovin.player.core.state.StateSelectorFactory;
import com.bitmovin.player.core.state.StateValidatorFactory;
import com.bitmovin.player.core.state.TimeStateFactory;
import com.bitmovin.player.core.state.TimelineServiceFactory;
import com.bitmovin.player.core.state.TimelineStateFactory;
import com.bitmovin.player.core.state.TrackStateFactory;
import com.bitmovin.player.core.storage.DatabaseFactory;
import com.bitmovin.player.core.storage.StorageFactory;
import com.bitmovin.player.core.store.PlayerReducerFactory;
import com.bitmovin.player.core.store.PlayerStoreFactory;
import com.bitmovin.player.core.store.PlaylistStoreFactory;
import com.bitmovin.player.core.store.SourceReducerFactory;
import com.bitmovin.player.core.store.SourceStoreFactory;
import com.bitmovin.player.core.subtitle.CueParserFactory;
import com.bitmovin.player.core.subtitle.SubtitleSelectionFactory;
import com.bitmovin.player.core.subtitle.SubtitleServiceFactory;
import com.bitmovin.player.core.subtitle.SubtitleTrackServiceFactory;
import com.bitmovin.player.core.surface.SurfaceBindingFactory;
import com.bitmovin.player.core.surface.SurfaceServiceFactory;
import com.bitmovin.player.core.surface.SurfaceStateFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailCacheFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailDownloaderFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailParserFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailServiceFactory;
import com.bitmovin.player.core.time.LiveEdgeFactory;
import com.bitmovin.player.core.time.LiveTimeFactory;
import com.bitmovin.player.core.time.PlaylistTimeFactory;
import com.bitmovin.player.core.time.SourceTimeFactory;
import com.bitmovin.player.core.time.TimeEventFactory;
import com.bitmovin.player.core.time.TimeServiceFactory;
import com.bitmovin.player.core.time.TimeShiftFactory;
import com.bitmovin.player.core.time.TimeShiftServiceFactory;
import com.bitmovin.player.core.track.TrackEventFactory;
import com.bitmovin.player.core.track.TrackFilterFactory;
import com.bitmovin.player.core.track.TrackIdGeneratorFactory;
import com.bitmovin.player.core.track.TrackManagerFactory;
import com.bitmovin.player.core.track.TrackParserFactory;
import com.bitmovin.player.core.track.TrackSelectorFactory;
import com.bitmovin.player.core.track.TrackServiceFactory;
import com.bitmovin.player.core.track.TrackStateUpdaterFactory;
import com.bitmovin.player.core.track.TrackUpdaterFactory;
import com.bitmovin.player.core.util.ClockFactory;
import com.bitmovin.player.core.util.CodecSelectorFactory;
import com.bitmovin.player.core.util.NetworkMonitorFactory;
import com.bitmovin.player.core.util.TaskQueueFactory;
import com.bitmovin.player.core.video.VideoCapabilityFactory;
import com.bitmovin.player.core.video.VideoTrackCacheFactory;
import com.bitmovin.player.core.video.VideoTrackEventFactory;
import com.bitmovin.player.core.video.VideoTrackParserFactory;
import com.bitmovin.player.core.video.VideoTrackSelectionFactory;
import com.bitmovin.player.core.video.VideoTrackServiceFactory;
import com.bitmovin.player.core.videoquality.VideoQualityEventFactory;
import com.bitmovin.player.core.videoquality.VideoQualityFilterFactory;
import com.bitmovin.player.core.videoquality.VideoQualityListenerFactory;
import com.bitmovin.player.core.videoquality.VideoQualityParserFactory;
import com.bitmovin.player.core.videoquality.VideoQualitySelectionFactory;
import com.bitmovin.player.core.videoquality.VideoQualityServiceFactory;
import com.bitmovin.player.core.videoquality.VideoQualityStateFactory;
import com.bitmovin.player.core.vr.VrRendererFactory;
import com.bitmovin.player.core.vr.VrServiceFactory;
import com.bitmovin.player.core.vr.VrSourceFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Entry point of the graph. Callers use factory() and never construct the nested component classes
 * themselves, because every constructor below is private.
 */
public abstract class PlayerComponents {
  /**
   * Returns a new, stateless factory on each call. Two factories, or two create calls on one
   * factory, give fully separate player graphs that share no instances.
   */
  public static PlayerComponent2.PlayerComponentFactory factory() {
    return new PlayerComponentFactoryImpl();
  }

  /**
   * Player-level factory. It exists so the four caller-supplied values can be checked before any
   * provider is wired.
   */
  private static final class PlayerComponentFactoryImpl implements PlayerComponent2.PlayerComponentFactory {
    @Override
    public PlayerComponent2 create(Context context, PlayerConfig config, PlayerHandle player,
        CacheTaskHandle cacheTaskHandle) {
      // Dagger's Preconditions.checkNotNull throws NullPointerException on null. A missing
      // argument therefore fails here, before the component exists, rather than later inside some
      // factory on the first get().
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(config);
      Preconditions.checkNotNull(player);
      Preconditions.checkNotNull(cacheTaskHandle);
      // A fresh PlayerModule and AppModule are created for each player component. PlayerModule
      // feeds the looper, dispatcher, audio manager and image loader bindings, and AppModule feeds
      // only the ad container binding.
      return new PlayerComponentImpl(new PlayerModule(), new AppModule(), context, config, player, cacheTaskHandle);
    }
  }

  /**
   * Holds every player-scoped provider. The fields are package-visible to the nested classes, and
   * the playlist, source and live-source components read them directly to share the player's
   * singletons.
   */
  private static final class PlayerComponentImpl implements PlayerComponent2 {
    /**
     * Self reference handed to each PlaylistComponentFactoryImpl, so that playlists built later
     * point back at this exact graph.
     */
    private final PlayerComponentImpl playerComponent = this;

    /**
     * Wraps the caller's PlayerConfig. Player, playlist and source bindings all read this field,
     * so every level sees the same config object.
     */
    private Provider playerConfigProvider;

    /**
     * Wraps the caller's Context. It is the root of the looper, HTTP client, capability, display,
     * media player and other Android-facing bindings, and it is also read by the ad context, ad
     * view, cast context and offline source bindings in child components.
     */
    private Provider contextProvider;

    /**
     * Built from PlayerModule and the context. The dispatcher, the coroutine-style scope providers
     * and the output dispatcher all derive from it, so it is resolved before any of them on first
     * use.
     */
    private Provider looperProvider;

    /**
     * Derived only from the looper. It is the single source for scopeProvider,
     * backgroundScopeProvider and outputDispatcherProvider, and several playlist and source
     * bindings also take it directly.
     */
    private Provider dispatcherProvider;

    /**
     * The most widely shared binding in the graph. Nearly every service at every level receives
     * this same provider, so they all get the one instance this component caches.
     */
    private Provider scopeProvider;

    private Provider playerReducerProvider;

    private Provider initialPlayerStateProvider;

    /**
     * Player-level store, made from the reducer and the initial state. Each playlist store is
     * built on top of it, and the time service and output state read it directly.
     */
    private Provider playerStoreProvider;

    /**
     * Takes the context and the PlayerConfig. Many playlist and source bindings take it as well,
     * so the config-derived settings come from a single cached instance.
     */
    private Provider configServiceProvider;

    private Provider httpClientProvider;

    /**
     * One emitter per player component. Player, playlist, source and live-source bindings all
     * receive this provider, so events from any level go through the same instance.
     */
    private Provider eventEmitterProvider;

    /**
     * Wraps the caller's PlayerHandle. It is read here by the facade and, at playlist level, by
     * the media session binding.
     */
    private Provider playerHandleProvider;

    private Provider eventDispatcherProvider;

    private Provider playerFacadeProvider;

    private Provider timeServiceProvider;

    private Provider capabilityConfigProvider;

    private Provider capabilityServiceProvider;

    /**
     * Created with no inputs. It is read by the resource manager here, and by the time-event and
     * time-shift bindings in the child components.
     */
    private Provider cacheIndexProvider;

    private Provider databaseProvider;

    private Provider storageProvider;

    /**
     * Depends on the emitter, storage and HTTP client. The resource manager, the playlist's video
     * track cache and VR service, and nothing at source level, receive it directly.
     */
    private Provider cacheManagerProvider;

    private Provider licenseProvider;

    /**
     * Wraps the caller's CacheTaskHandle. Its only reader is the resource manager, which is why it
     * is assigned right before that binding.
     */
    private Provider cacheTaskHandleProvider;

    /**
     * The binding with the widest fan-in at this level, taking ten providers. It has the widest
     * fan-out across all levels, so most playlist and source services share one resource manager
     * per player.
     */
    private Provider resourceManagerProvider;

    private Provider deviceCapabilitiesProvider;

    private Provider deviceServiceProvider;

    private Provider playbackServiceProvider;

    private Provider offlineManagerProvider;

    private Provider displayManagerProvider;

    private Provider textParserProvider;

    private Provider cueParserProvider;

    private Provider subtitleServiceProvider;

    private Provider surfaceServiceProvider;

    private Provider metadataServiceProvider;

    private Provider adContainerProvider;

    private Provider codecSelectorProvider;

    /**
     * Built from the codec selector and the context. The player output, output controller and many
     * playlist output bindings share this one instance, so every playlist of a player drives the
     * same media player object.
     */
    private Provider mediaPlayerProvider;

    private Provider playerOutputProvider;

    /**
     * The output dispatcher and the background scope below both derive from dispatcherProvider
     * alone, so they resolve to the same dispatcher instance.
     */
    private Provider outputDispatcherProvider;

    private Provider backgroundScopeProvider;

    private Provider outputStateProvider;

    private Provider outputControllerProvider;

    /**
     * Root of the player scope, returned by getPlayer. It is the only player-level binding whose
     * result leaves this component.
     */
    private Provider playerProvider;

    /**
     * This field and the four below are not inputs of PlayerFactory. They exist for child
     * components: the clock is read by playback state, media session and the video track cache,
     * the network monitor by the video track and thumbnail services, the audio manager by the
     * media session, the image loader by the thumbnail downloader, and the bandwidth meter by the
     * cast load control.
     */
    private Provider clockProvider;

    private Provider networkMonitorProvider;

    private Provider audioManagerProvider;

    private Provider imageLoaderProvider;

    private Provider bandwidthMeterProvider;

    /**
     * All wiring happens in initialize. The component holds only providers, so construction itself
     * creates none of the services.
     */
    private PlayerComponentImpl(final PlayerModule playerModule, final AppModule appModule,
        final Context contextParam, final PlayerConfig configParam, final PlayerHandle playerParam,
        final CacheTaskHandle cacheTaskHandleParam) {
      initialize(playerModule, appModule, contextParam, configParam, playerParam, cacheTaskHandleParam);
    }

    /**
     * The first call resolves the whole chain behind PlayerFactory, and later calls return that
     * same cached Player. The cast is needed because the field is a raw Provider.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Player getPlayer() {
      return (Player) playerProvider.get();
    }

    /**
     * Returns a new factory on every call, but each one points at this same component. Playlists
     * created through any of them share the player singletons while each gets its own
     * playlist-scoped instances.
     */
    @Override
    public PlaylistComponent.PlaylistComponentFactory playlistComponentFactory() {
      return new PlaylistComponentFactoryImpl(playerComponent);
    }

    /**
     * Order rule: each factory call reads the current value of the provider fields it is given. A
     * field passed as an argument before its own assignment would hand over null. The sequence is
     * therefore a dependency order; for example, the player store must follow the reducer and the
     * initial state.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final PlayerModule playerModule, final AppModule appModule, final Context contextParam,
        final PlayerConfig configParam, final PlayerHandle playerParam,
        final CacheTaskHandle cacheTaskHandleParam) {
      // InstanceFactory serves a value that already exists, so no DoubleCheck wrapper is needed.
      // Dagger's InstanceFactory also rejects null, which is already guaranteed by the factory's
      // checks.
      this.playerConfigProvider = InstanceFactory.create(configParam);
      this.contextProvider = InstanceFactory.create(contextParam);
      // DoubleCheck.provider wraps the factory so its delegate runs at most once, using
      // double-checked locking. The first get() builds the looper, and every later get(), from any
      // thread or child component, returns that cached instance.
      this.looperProvider = DoubleCheck.provider(LooperFactory.create(playerModule, contextProvider));
      this.dispatcherProvider = DoubleCheck.provider(DispatcherFactory.create(playerModule, looperProvider));
      this.scopeProvider = DoubleCheck.provider(ScopeProviderFactory.create(dispatcherProvider));
      // Takes no inputs, so it may sit anywhere before its first reader, the player store on the
      // next lines.
      this.playerReducerProvider = DoubleCheck.provider(PlayerReducerFactory.create());
      // The initial state is derived from the PlayerConfig alone. The playlist's initial state
      // later takes the same config together with the playlist config.
      this.initialPlayerStateProvider = DoubleCheck.provider(InitialPlayerStateFactory.create(playerConfigProvider));
      this.playerStoreProvider = DoubleCheck.provider(PlayerStoreFactory.create(playerReducerProvider, initialPlayerStateProvider));
      this.configServiceProvider = DoubleCheck.provider(ConfigServiceFactory.create(contextProvider, playerConfigProvider));
      // The HTTP client needs the scope, so it must follow scopeProvider. The facade, the cache
      // manager, the source loader and the playlist-level bindings that take it all share this one
      // client, while each source builds its own source-level HTTP client from the context.
      this.httpClientProvider = DoubleCheck.provider(HttpClientFactory.create(contextProvider, scopeProvider));
      this.eventEmitterProvider = DoubleCheck.provider(EventEmitterFactory.create());
      this.playerHandleProvider = InstanceFactory.create(playerParam);
      // The event dispatcher wraps the emitter. The facade here and the playlist's media session
      // both receive it.
      this.eventDispatcherProvider = DoubleCheck.provider(EventDispatcherFactory.create(eventEmitterProvider));
      // The facade takes six providers, including the player handle assigned just above. That
      // assignment is why the player handle cannot move below this line.
      this.playerFacadeProvider = DoubleCheck.provider(PlayerFacadeFactory.create(eventEmitterProvider, scopeProvider, playerHandleProvider, configServiceProvider, httpClientProvider, eventDispatcherProvider));
      this.timeServiceProvider = DoubleCheck.provider(TimeServiceFactory.create(playerStoreProvider));
      this.capabilityConfigProvider = DoubleCheck.provider(CapabilityConfigFactory.create(playerConfigProvider));
      // The capability service reads both the derived capability config and the raw PlayerConfig.
      // The video and audio track services in the playlist take both of these providers as well.
      this.capabilityServiceProvider = DoubleCheck.provider(CapabilityServiceFactory.create(contextProvider, capabilityConfigProvider, playerConfigProvider));
      this.cacheIndexProvider = DoubleCheck.provider(CacheIndexFactory.create());
      this.databaseProvider = DoubleCheck.provider(DatabaseFactory.create());
      // The storage wraps the database binding. It then feeds both the cache manager and the
      // resource manager, so both of them hold the same storage instance.
      this.storageProvider = DoubleCheck.provider(StorageFactory.create(databaseProvider));
      this.cacheManagerProvider = DoubleCheck.provider(CacheManagerFactory.create(eventEmitterProvider, storageProvider, httpClientProvider));
      this.licenseProvider = DoubleCheck.provider(LicenseFactory.create());
      this.cacheTaskHandleProvider = InstanceFactory.create(cacheTaskHandleParam);
      // Needs the cache index, storage, cache manager, license and cache task handle assigned on
      // the lines above. Moving this line earlier would pass null providers into it.
      this.resourceManagerProvider = DoubleCheck.provider(ResourceManagerFactory.create(contextProvider, playerStoreProvider, eventEmitterProvider, scopeProvider, capabilityServiceProvider, cacheIndexProvider, storageProvider, cacheManagerProvider, licenseProvider, cacheTaskHandleProvider));
      this.deviceCapabilitiesProvider = DoubleCheck.provider(DeviceCapabilitiesFactory.create());
      // The device service combines the scope, the config service and the device capabilities. Its
      // only later reader is the bandwidth meter at the end of this method.
      this.deviceServiceProvider = DoubleCheck.provider(DeviceServiceFactory.create(scopeProvider, configServiceProvider, deviceCapabilitiesProvider));
      // The playback service is built over the resource manager, so it must follow that
      // assignment.
      this.playbackServiceProvider = DoubleCheck.provider(PlaybackServiceFactory.create(eventEmitterProvider, playerStoreProvider, scopeProvider, resourceManagerProvider));
      this.offlineManagerProvider = DoubleCheck.provider(OfflineManagerFactory.create());
      this.displayManagerProvider = DoubleCheck.provider(DisplayManagerFactory.create(contextProvider, scopeProvider));
      this.textParserProvider = DoubleCheck.provider(TextParserFactory.create());
      // The cue parser wraps the text parser. The subtitle service here and the playlist's
      // subtitle track service both take the same cue parser, so they share one instance.
      this.cueParserProvider = DoubleCheck.provider(CueParserFactory.create(textParserProvider));
      this.subtitleServiceProvider = DoubleCheck.provider(SubtitleServiceFactory.create(scopeProvider, displayManagerProvider, cueParserProvider));
      this.surfaceServiceProvider = DoubleCheck.provider(SurfaceServiceFactory.create(scopeProvider));
      this.metadataServiceProvider = DoubleCheck.provider(MetadataServiceFactory.create(scopeProvider));
      // This is the only place AppModule is used. The resulting ad container is shared by the
      // player, the advertising service and each live-source ad component.
      this.adContainerProvider = DoubleCheck.provider(AdContainerFactory.create(appModule));
      this.codecSelectorProvider = DoubleCheck.provider(CodecSelectorFactory.create());
      this.mediaPlayerProvider = DoubleCheck.provider(MediaPlayerFactory.create(codecSelectorProvider, contextProvider));
      // The player output combines the emitter, the store, the scope and the shared media player.
      // It is one of the output-related inputs of PlayerFactory.
      this.playerOutputProvider = DoubleCheck.provider(PlayerOutputFactory.create(eventEmitterProvider, playerStoreProvider, scopeProvider, mediaPlayerProvider));
      this.outputDispatcherProvider = DoubleCheck.provider(OutputDispatcherFactory.create(dispatcherProvider, scopeProvider));
      this.backgroundScopeProvider = DoubleCheck.provider(BackgroundScopeFactory.create(dispatcherProvider));
      // The output state takes both the regular scope and the background scope, so the background
      // scope must be assigned on the line before it.
      this.outputStateProvider = DoubleCheck.provider(OutputStateFactory.create(playerStoreProvider, scopeProvider, backgroundScopeProvider));
      // The output controller links the shared media player with the output state.
      this.outputControllerProvider = DoubleCheck.provider(OutputControllerFactory.create(mediaPlayerProvider, outputStateProvider));
      // Root binding of this scope, fed nineteen providers assigned above. Resolving it builds
      // every one of them that is not yet cached.
      this.playerProvider = DoubleCheck.provider(PlayerFactory.create(playerConfigProvider, dispatcherProvider, scopeProvider, playerStoreProvider, configServiceProvider, httpClientProvider, playerFacadeProvider, timeServiceProvider, resourceManagerProvider, deviceServiceProvider, playbackServiceProvider, offlineManagerProvider, subtitleServiceProvider, surfaceServiceProvider, metadataServiceProvider, adContainerProvider, playerOutputProvider, outputDispatcherProvider, outputControllerProvider));
      this.clockProvider = DoubleCheck.provider(ClockFactory.create());
      this.networkMonitorProvider = DoubleCheck.provider(NetworkMonitorFactory.create(contextProvider));
      this.audioManagerProvider = DoubleCheck.provider(AudioManagerFactory.create(playerModule, contextProvider));
      this.imageLoaderProvider = DoubleCheck.provider(ImageLoaderFactory.create(playerModule, contextProvider));
      // The bandwidth meter depends on the device service. It is placed last because its reader,
      // the source-level cast load control, only runs once a source component exists.
      this.bandwidthMeterProvider = DoubleCheck.provider(BandwidthMeterFactory.create(deviceServiceProvider));
    }

    /**
     * Carries the parent component so that each new playlist can reach the player-scoped
     * providers.
     */
    private static final class PlaylistComponentFactoryImpl implements PlaylistComponent.PlaylistComponentFactory {
      private final PlayerComponentImpl playerComponent;

      private PlaylistComponentFactoryImpl(PlayerComponentImpl playerComponentImpl) {
        this.playerComponent = playerComponentImpl;
      }

      @Override
      public PlaylistComponent createPlaylist(PlaylistConfig playlistConfig) {
        // Rejects a null PlaylistConfig before any playlist provider is wired.
        Preconditions.checkNotNull(playlistConfig);
        // Each playlist gets a fresh PlaylistModule. Its only use is the ad policy binding, so
        // policy state is never shared across playlists through the module.
        return new PlaylistComponentImpl(playerComponent, new PlaylistModule(), playlistConfig);
      }
    }

    /**
     * Playlist-scoped graph. DoubleCheck bindings here are cached per playlist component, while
     * reads through playerComponent reach the player-wide instances.
     */
    private static final class PlaylistComponentImpl implements PlaylistComponent {
      /**
       * Self reference captured by the live-source and source factories, so their components can
       * read this playlist's provider fields.
       */
      private final PlaylistComponentImpl playlistComponent = this;

      /**
       * Assigned in the constructor before initialize runs. Every playerComponent field read in
       * initialize depends on this being set.
       */
      private final PlayerComponentImpl playerComponent;

      /**
       * Wraps the caller's PlaylistConfig. It is read by the initial state, the session and the
       * controller.
       */
      private Provider playlistConfigProvider;

      private Provider initialPlaylistStateProvider;

      /**
       * Built on the player store plus this playlist's initial state. It is the most widely read
       * playlist binding, and each source store is layered on it.
       */
      private Provider playlistStoreProvider;

      private Provider playlistSessionProvider;

      /**
       * Depends on the store and the session. It is passed to most playlist services and to many
       * source services, so all of them see one instance per playlist.
       */
      private Provider playlistSourcesProvider;

      private Provider playlistCapabilityProvider;

      private Provider mediaSourceBuilderProvider;

      private Provider playbackStateProvider;

      private Provider sourceTimeProvider;

      private Provider timeStateProvider;

      private Provider stateValidatorProvider;

      /**
       * Fed nine providers, including playback state, time state and the validator assigned just
       * above. The playback position, seeker, metadata tracker, ad bindings and the live-source ad
       * bridge all share it.
       */
      private Provider playbackStateMachineProvider;

      private Provider playlistStateProvider;

      private Provider stateObserverProvider;

      private Provider playbackPositionProvider;

      private Provider stateSelectorProvider;

      private Provider seekServiceProvider;

      /**
       * Wraps the seek service and the state machine. The playback API, transitions, surface
       * binding, output session, ad timeline and ad break player all receive this one seeker.
       */
      private Provider seekerProvider;

      private Provider videoQualityServiceProvider;

      private Provider videoTrackServiceProvider;

      /**
       * Built like the video track service, but without the network monitor.
       */
      private Provider audioTrackServiceProvider;

      /**
       * Created with no inputs. It is shared by the ad event service, the advertising service, the
       * ad break tracker and controller, and each live-source ad UI.
       */
      private Provider adTrackingProvider;

      private Provider adConfigProvider;

      private Provider adLoaderProvider;

      private Provider adRequestHandlerProvider;

      private Provider adEventServiceProvider;

      /**
       * Holds a plain provider, not a DoubleCheck, so each get() returns a new
       * LiveSourceComponentFactoryImpl bound to this player and playlist.
       */
      private Provider liveSourceComponentFactoryProvider;

      private Provider advertisingServiceProvider;

      private Provider adStateProvider;

      private Provider videoTrackCacheProvider;

      private Provider sourceLoaderProvider;

      private Provider metadataTrackerProvider;

      private Provider subtitleTrackServiceProvider;

      private Provider playbackApiProvider;

      private Provider mediaSessionProvider;

      private Provider surfaceStateProvider;

      private Provider playbackListenerProvider;

      private Provider outputCodecProvider;

      private Provider outputSourceProvider;

      private Provider outputPlayerProvider;

      private Provider outputSurfaceProvider;

      private Provider outputBindingProvider;

      private Provider outputEventsProvider;

      /**
       * Created from the media player, dispatcher, scope, sources, output events and output
       * source. The preparer, track state, timeline state, track and quality selections and the
       * track selection controller all receive this same instance.
       */
      private Provider outputTracksProvider;

      private Provider playbackPreparerProvider;

      private Provider trackStateProvider;

      private Provider preparerBindingProvider;

      private Provider timelineStateProvider;

      private Provider timelineServiceProvider;

      private Provider playlistTransitionProvider;

      private Provider sourceTransitionProvider;

      private Provider surfaceBindingProvider;

      private Provider playlistTimeProvider;

      private Provider timeEventProvider;

      private Provider vrServiceProvider;

      private Provider loadControlProvider;

      private Provider trackServiceProvider;

      private Provider videoQualityEventProvider;

      private Provider positionTrackerProvider;

      private Provider playbackControllerProvider;

      private Provider videoTrackSelectionProvider;

      private Provider audioTrackSelectionProvider;

      private Provider outputVideoProvider;

      private Provider outputAudioProvider;

      private Provider subtitleSelectionProvider;

      private Provider trackSelectionControllerProvider;

      private Provider outputSessionProvider;

      private Provider videoQualitySelectionProvider;

      private Provider audioQualitySelectionProvider;

      private Provider playlistControllerProvider;

      /**
       * Its only reader is the ad context in LiveSourceComponentImpl, so it is consumed only once
       * an ad component is created.
       */
      private Provider adPlayerProvider;

      private Provider adTimelineProvider;

      private Provider adBreakPlayerProvider;

      private Provider adBreakTrackerProvider;

      private Provider adBreakEventsProvider;

      private Provider adBreakControllerProvider;

      private Provider adPolicyProvider;

      /**
       * Read by the live-source relay, playback and controller bindings, so every ad component of
       * a playlist shares one schedule.
       */
      private Provider adScheduleProvider;

      /**
       * One queue per playlist. Each source's image track loader, thumbnail service and DRM task
       * receive it, so work from all sources of the playlist goes through the same queue.
       */
      private Provider taskQueueProvider;

      private Provider thumbnailParserProvider;

      /**
       * Built over the thumbnail parser. It is consumed only by each source's thumbnail service.
       */
      private Provider previewLoaderProvider;

      /**
       * Its only reader is the source-level loader config.
       */
      private Provider offlineSourceProvider;

      /**
       * The parent field must be set before initialize. Swapping these two lines would make the
       * first playerComponent read throw NullPointerException.
       */
      private PlaylistComponentImpl(final PlayerComponentImpl playerComponentImpl, final PlaylistModule playlistModuleParam,
          final PlaylistConfig playlistConfigParam) {
        this.playerComponent = playerComponentImpl;
        initialize(playlistModuleParam, playlistConfigParam);
      }

      /**
       * Same ordering rule as at player level: every provider passed as an argument must already
       * be assigned. Parent providers are always assigned, because the parent's initialize
       * finished before this component could be created.
       */
      @SuppressWarnings("unchecked")
      private void initialize(final PlaylistModule playlistModuleParam, final PlaylistConfig playlistConfigParam) {
        this.playlistConfigProvider = InstanceFactory.create(playlistConfigParam);
        // The initial playlist state combines the player-wide PlayerConfig with this playlist's
        // config.
        this.initialPlaylistStateProvider = DoubleCheck.provider(InitialPlaylistStateFactory.create(playerComponent.playerConfigProvider, playlistConfigProvider));
        this.playlistStoreProvider = DoubleCheck.provider(PlaylistStoreFactory.create(playerComponent.playerStoreProvider, initialPlaylistStateProvider));
        // The session takes the store, both configs and the player scope. The same cached session
        // is returned by playlistSession() and passed into the sources, surface binding and
        // controller.
        this.playlistSessionProvider = DoubleCheck.provider(PlaylistSessionFactory.create(playerComponent.scopeProvider, playlistStoreProvider, playlistConfigProvider, playerComponent.playerConfigProvider));
        this.playlistSourcesProvider = DoubleCheck.provider(PlaylistSourcesFactory.create(playlistStoreProvider, playlistSessionProvider));
        this.playlistCapabilityProvider = DoubleCheck.provider(PlaylistCapabilityFactory.create(playerComponent.playerStoreProvider, playlistSourcesProvider));
        // The media source builder mixes player bindings (scope, context, config, capability
        // service, resource manager) with the playlist sources and playlist capability.
        this.mediaSourceBuilderProvider = DoubleCheck.provider(MediaSourceBuilderFactory.create(playerComponent.scopeProvider, playerComponent.contextProvider, playerComponent.playerConfigProvider, playlistSourcesProvider, playerComponent.capabilityServiceProvider, playlistCapabilityProvider, playerComponent.resourceManagerProvider));
        this.playbackStateProvider = DoubleCheck.provider(PlaybackStateFactory.create(playlistStoreProvider, playerComponent.resourceManagerProvider, playerComponent.clockProvider, playerComponent.eventEmitterProvider, playerComponent.playerConfigProvider, playlistSourcesProvider));
        this.sourceTimeProvider = DoubleCheck.provider(SourceTimeFactory.create(playlistSourcesProvider));
        this.timeStateProvider = DoubleCheck.provider(TimeStateFactory.create(sourceTimeProvider));
        this.stateValidatorProvider = DoubleCheck.provider(StateValidatorFactory.create(playerComponent.resourceManagerProvider));
        // Needs the playback state, time state and state validator, so the three assignments above
        // must come first.
        this.playbackStateMachineProvider = DoubleCheck.provider(PlaybackStateMachineFactory.create(playerComponent.eventEmitterProvider, playlistStoreProvider, playerComponent.scopeProvider, playerComponent.configServiceProvider, playerComponent.resourceManagerProvider, playbackStateProvider, timeStateProvider, stateValidatorProvider, playlistSourcesProvider));
        this.playlistStateProvider = DoubleCheck.provider(PlaylistStateFactory.create(playlistStoreProvider, playlistSourcesProvider, playerComponent.resourceManagerProvider));
        this.stateObserverProvider = DoubleCheck.provider(PlayerStateObserverFactory.create(playerComponent.eventEmitterProvider, playlistStoreProvider, playerComponent.playerConfigProvider, playerComponent.scopeProvider));
        // The playback position reads the state machine, so it follows it. The seek service,
        // position tracker and playback controller then depend on it in turn.
        this.playbackPositionProvider = DoubleCheck.provider(PlaybackPositionFactory.create(playlistStoreProvider, playlistSourcesProvider, playbackStateMachineProvider));
        this.stateSelectorProvider = DoubleCheck.provider(StateSelectorFactory.create(playlistStoreProvider));
        this.seekServiceProvider = DoubleCheck.provider(SeekServiceFactory.create(playerComponent.eventEmitterProvider, playlistStoreProvider, playerComponent.scopeProvider, playerComponent.configServiceProvider, playerComponent.resourceManagerProvider, playlistSourcesProvider, playbackPositionProvider, stateSelectorProvider));
        // The seeker needs the seek service on the line above, plus the state machine.
        this.seekerProvider = DoubleCheck.provider(SeekerFactory.create(seekServiceProvider, playbackStateMachineProvider));
        this.videoQualityServiceProvider = DoubleCheck.provider(VideoQualityServiceFactory.create(playlistStoreProvider, playerComponent.scopeProvider, playerComponent.resourceManagerProvider));
        this.videoTrackServiceProvider = DoubleCheck.provider(VideoTrackServiceFactory.create(playerComponent.scopeProvider, playerComponent.networkMonitorProvider, playlistSourcesProvider, playerComponent.configServiceProvider, playerComponent.resourceManagerProvider, playerComponent.capabilityServiceProvider, playerComponent.capabilityConfigProvider, playerComponent.dispatcherProvider));
        this.audioTrackServiceProvider = DoubleCheck.provider(AudioTrackServiceFactory.create(playerComponent.scopeProvider, playlistSourcesProvider, playerComponent.configServiceProvider, playerComponent.resourceManagerProvider, playerComponent.capabilityServiceProvider, playerComponent.capabilityConfigProvider, playerComponent.dispatcherProvider));
        this.adTrackingProvider = DoubleCheck.provider(AdTrackingFactory.create());
        this.adConfigProvider = DoubleCheck.provider(AdConfigFactory.create(playerComponent.playerConfigProvider));
        this.adLoaderProvider = DoubleCheck.provider(AdLoaderFactory.create(adConfigProvider));
        this.adRequestHandlerProvider = DoubleCheck.provider(AdRequestHandlerFactory.create(adLoaderProvider));
        // The ad event service chains from the ad config, through the ad loader and request
        // handler, and takes the ad tracking binding.
        this.adEventServiceProvider = DoubleCheck.provider(AdEventServiceFactory.create(playerComponent.eventEmitterProvider, adRequestHandlerProvider, adTrackingProvider));
        // The factory is not built here. Its get() only runs later, and LiveSourceComponentImpl
        // reads adPlayerProvider and adScheduleProvider, which are assigned further down. Creating
        // a live-source component before this initialize returns would therefore pass it null
        // providers.
        this.liveSourceComponentFactoryProvider = new Provider<LiveSourceComponent.LiveSourceComponentFactory>() {
          @Override
          public LiveSourceComponent.LiveSourceComponentFactory get() {
            return new LiveSourceComponentFactoryImpl(playerComponent, playlistComponent);
          }
        };
        // The advertising service receives the live-source factory provider. Ad components are
        // then created on demand through it rather than being built up front.
        this.advertisingServiceProvider = DoubleCheck.provider(AdvertisingServiceFactory.create(playerComponent.scopeProvider, playerComponent.playerConfigProvider, playerComponent.adContainerProvider, adTrackingProvider, adEventServiceProvider, liveSourceComponentFactoryProvider));
        // The ad state reads the advertising service, so it must follow it.
        this.adStateProvider = DoubleCheck.provider(AdStateFactory.create(playerComponent.eventEmitterProvider, playlistStoreProvider, advertisingServiceProvider));
        // The video track cache pairs the player's cache manager and clock, both cached at player
        // level.
        this.videoTrackCacheProvider = DoubleCheck.provider(VideoTrackCacheFactory.create(playerComponent.cacheManagerProvider, playerComponent.clockProvider));
        this.sourceLoaderProvider = DoubleCheck.provider(SourceLoaderFactory.create(playerComponent.httpClientProvider, playerComponent.resourceManagerProvider, playlistSourcesProvider));
        this.metadataTrackerProvider = DoubleCheck.provider(MetadataTrackerFactory.create(playbackStateMachineProvider));
        this.subtitleTrackServiceProvider = DoubleCheck.provider(SubtitleTrackServiceFactory.create(playerComponent.scopeProvider, playlistSourcesProvider, playerComponent.displayManagerProvider, playerComponent.subtitleServiceProvider, playerComponent.cueParserProvider));
        // The playback API aggregates nineteen bindings from both scopes. Every playlist-level
        // provider it takes is assigned above it.
        this.playbackApiProvider = DoubleCheck.provider(PlaybackApiFactory.create(playlistStoreProvider, playerComponent.scopeProvider, playerComponent.configServiceProvider, playbackStateMachineProvider, playlistStateProvider, stateObserverProvider, seekerProvider, videoQualityServiceProvider, videoTrackServiceProvider, audioTrackServiceProvider, advertisingServiceProvider, adStateProvider, videoTrackCacheProvider, sourceLoaderProvider, metadataTrackerProvider, subtitleTrackServiceProvider, playerComponent.subtitleServiceProvider, playerComponent.capabilityServiceProvider, playerComponent.resourceManagerProvider));
        // The media session is the only playlist binding that uses the player's audio manager and
        // event dispatcher.
        this.mediaSessionProvider = DoubleCheck.provider(MediaSessionFactory.create(playerComponent.eventEmitterProvider, playlistStoreProvider, playerComponent.scopeProvider, playerComponent.playerHandleProvider, playerComponent.configServiceProvider, playerComponent.audioManagerProvider, playerComponent.eventDispatcherProvider, playerComponent.clockProvider));
        this.surfaceStateProvider = DoubleCheck.provider(SurfaceStateFactory.create(playlistStoreProvider, playerComponent.resourceManagerProvider, playerComponent.scopeProvider, playlistSourcesProvider));
        this.playbackListenerProvider = DoubleCheck.provider(PlaybackListenerFactory.create(playlistStoreProvider, playerComponent.scopeProvider, playerComponent.resourceManagerProvider));
        // The output chain starts here: codec, then source, then player, then surface, binding,
        // events and tracks. Each step takes earlier links as arguments, so the lines cannot be
        // reordered.
        this.outputCodecProvider = DoubleCheck.provider(OutputCodecFactory.create(playerComponent.codecSelectorProvider, playerComponent.eventEmitterProvider, playerComponent.scopeProvider));
        this.outputSourceProvider = DoubleCheck.provider(OutputSourceFactory.create(playerComponent.mediaPlayerProvider, playlistSourcesProvider, playerComponent.playerStoreProvider, playerComponent.eventEmitterProvider));
        // The output player needs both the output codec and the output source from the two lines
        // above.
        this.outputPlayerProvider = DoubleCheck.provider(OutputPlayerFactory.create(playerComponent.playerConfigProvider, playerComponent.codecSelectorProvider, playlistSourcesProvider, playerComponent.mediaPlayerProvider, outputCodecProvider, outputSourceProvider));
        this.outputSurfaceProvider = DoubleCheck.provider(OutputSurfaceFactory.create(playerComponent.scopeProvider, surfaceStateProvider));
        // The output binding joins the output source and the output surface. The output events
        // binding then reads it.
        this.outputBindingProvider = DoubleCheck.provider(OutputBindingFactory.create(outputSourceProvider, outputSurfaceProvider));
        this.outputEventsProvider = DoubleCheck.provider(OutputEventsFactory.create(playerComponent.mediaPlayerProvider, outputBindingProvider, playerComponent.backgroundScopeProvider, playerComponent.scopeProvider, playerComponent.dispatcherProvider));
        // The output tracks binding consumes the output events and output source from this chain.
        this.outputTracksProvider = DoubleCheck.provider(OutputTracksFactory.create(playerComponent.mediaPlayerProvider, playerComponent.dispatcherProvider, playerComponent.scopeProvider, playlistSourcesProvider, outputEventsProvider, outputSourceProvider));
        this.playbackPreparerProvider = DoubleCheck.provider(PlaybackPreparerFactory.create(playlistStoreProvider, playlistSourcesProvider, outputPlayerProvider, playerComponent.mediaPlayerProvider, outputTracksProvider, playerComponent.dispatcherProvider, playerComponent.scopeProvider, playerComponent.configServiceProvider));
        this.trackStateProvider = DoubleCheck.provider(TrackStateFactory.create(outputTracksProvider, playerComponent.scopeProvider, playerComponent.configServiceProvider));
        // The preparer binding pairs the playback preparer with the track state. The transitions,
        // surface binding and track selection controller all receive this binding.
        this.preparerBindingProvider = DoubleCheck.provider(PreparerBindingFactory.create(playbackPreparerProvider, trackStateProvider));
        this.timelineStateProvider = DoubleCheck.provider(TimelineStateFactory.create(outputTracksProvider));
        // The timeline service needs the playlist state and the timeline state. It feeds both
        // transition bindings and the controller.
        this.timelineServiceProvider = DoubleCheck.provider(TimelineServiceFactory.create(playerComponent.eventEmitterProvider, playlistStoreProvider, playlistStateProvider, timelineStateProvider));
        this.playlistTransitionProvider = DoubleCheck.provider(PlaylistTransitionFactory.create(playerComponent.eventEmitterProvider, playlistStoreProvider, playerComponent.scopeProvider, seekerProvider, preparerBindingProvider, timelineServiceProvider));
        this.sourceTransitionProvider = DoubleCheck.provider(SourceTransitionFactory.create(playerComponent.eventEmitterProvider, playlistStoreProvider, playerComponent.scopeProvider, playlistSourcesProvider, playerComponent.resourceManagerProvider, timelineServiceProvider));
        // The surface binding pulls in the media source builder, output player, seeker and
        // preparer binding, all of which are assigned above it.
        this.surfaceBindingProvider = DoubleCheck.provider(SurfaceBindingFactory.create(playlistStoreProvider, playlistSessionProvider, playlistSourcesProvider, playerComponent.scopeProvider, mediaSourceBuilderProvider, outputPlayerProvider, seekerProvider, preparerBindingProvider));
        this.playlistTimeProvider = DoubleCheck.provider(PlaylistTimeFactory.create(playlistSourcesProvider, playerComponent.timeServiceProvider));
        this.timeEventProvider = DoubleCheck.provider(TimeEventFactory.create(playerComponent.eventEmitterProvider, playlistStoreProvider, playerComponent.cacheIndexProvider));
        this.vrServiceProvider = DoubleCheck.provider(VrServiceFactory.create(playerComponent.eventEmitterProvider, playlistStoreProvider, playerComponent.scopeProvider, playlistSourcesProvider, playerComponent.resourceManagerProvider, playerComponent.cacheManagerProvider));
        this.loadControlProvider = DoubleCheck.provider(LoadControlFactory.create(playlistStoreProvider, playlistSourcesProvider, playerComponent.resourceManagerProvider));
        this.trackServiceProvider = DoubleCheck.provider(TrackServiceFactory.create(playerComponent.eventEmitterProvider, playlistStoreProvider, playlistSourcesProvider, playerComponent.scopeProvider, playerComponent.resourceManagerProvider));
        this.videoQualityEventProvider = DoubleCheck.provider(VideoQualityEventFactory.create(playlistStoreProvider, playerComponent.eventEmitterProvider, videoQualityServiceProvider));
        this.positionTrackerProvider = DoubleCheck.provider(PositionTrackerFactory.create(playbackPositionProvider, playerComponent.playerConfigProvider));
        // The playback controller needs the position tracker from the line above, along with the
        // state machine and playback state.
        this.playbackControllerProvider = DoubleCheck.provider(PlaybackControllerFactory.create(playlistStoreProvider, playlistSourcesProvider, playerComponent.eventEmitterProvider, playbackPositionProvider, stateSelectorProvider, playbackStateProvider, playbackStateMachineProvider, positionTrackerProvider));
        this.videoTrackSelectionProvider = DoubleCheck.provider(VideoTrackSelectionFactory.create(outputTracksProvider, playerComponent.scopeProvider, playlistSourcesProvider));
        this.audioTrackSelectionProvider = DoubleCheck.provider(AudioTrackSelectionFactory.create(outputTracksProvider, playerComponent.scopeProvider, playlistSourcesProvider));
        this.outputVideoProvider = DoubleCheck.provider(OutputVideoFactory.create(playlistStoreProvider, outputTracksProvider));
        this.outputAudioProvider = DoubleCheck.provider(OutputAudioFactory.create(playlistStoreProvider, outputTracksProvider));
        // Created with no inputs. It is read only by the track selection controller.
        this.subtitleSelectionProvider = DoubleCheck.provider(SubtitleSelectionFactory.create());
        // The track selection controller takes seventeen providers, including every selection and
        // output binding. That is why it comes after all of them.
        this.trackSelectionControllerProvider = DoubleCheck.provider(TrackSelectionControllerFactory.create(playlistStoreProvider, playerComponent.mediaPlayerProvider, outputTracksProvider, playerComponent.scopeProvider, playerComponent.configServiceProvider, trackStateProvider, timelineStateProvider, preparerBindingProvider, videoTrackSelectionProvider, audioTrackSelectionProvider, outputVideoProvider, outputAudioProvider, metadataTrackerProvider, subtitleSelectionProvider, outputSurfaceProvider, outputSourceProvider, outputEventsProvider));
        // The output session reads the track selection controller, so it follows it.
        this.outputSessionProvider = DoubleCheck.provider(OutputSessionFactory.create(playlistStoreProvider, playerComponent.scopeProvider, playlistSourcesProvider, surfaceBindingProvider, seekerProvider, playbackApiProvider, outputPlayerProvider, trackSelectionControllerProvider, playerComponent.backgroundScopeProvider));
        this.videoQualitySelectionProvider = DoubleCheck.provider(VideoQualitySelectionFactory.create(playerComponent.eventEmitterProvider, playlistStoreProvider, outputTracksProvider));
        this.audioQualitySelectionProvider = DoubleCheck.provider(AudioQualitySelectionFactory.create(playerComponent.eventEmitterProvider, playlistStoreProvider, outputTracksProvider));
        // Root of the playlist scope. It reads nearly every playlist binding, which is why it
        // comes after them; the ad and thumbnail bindings below are not among its inputs.
        this.playlistControllerProvider = DoubleCheck.provider(PlaylistControllerFactory.create(playlistConfigProvider, playlistStoreProvider, playerComponent.scopeProvider, playlistSessionProvider, playlistSourcesProvider, mediaSourceBuilderProvider, playbackApiProvider, mediaSessionProvider, surfaceStateProvider, playbackListenerProvider, playlistTransitionProvider, sourceTransitionProvider, surfaceBindingProvider, playlistTimeProvider, timeEventProvider, vrServiceProvider, loadControlProvider, trackServiceProvider, videoQualityEventProvider, timelineServiceProvider, playbackControllerProvider, playerComponent.outputDispatcherProvider, outputPlayerProvider, trackSelectionControllerProvider, outputSessionProvider, videoQualitySelectionProvider, audioQualitySelectionProvider));
        this.adPlayerProvider = DoubleCheck.provider(AdPlayerFactory.create(playerComponent.scopeProvider));
        // The ad timeline uses the state machine, store, emitter, seeker, dispatcher and config.
        // Among the bindings shown, the ad schedule is its only consumer.
        this.adTimelineProvider = DoubleCheck.provider(AdTimelineFactory.create(playerComponent.scopeProvider, playbackStateMachineProvider, playlistStoreProvider, playerComponent.eventEmitterProvider, seekerProvider, playerComponent.dispatcherProvider, playerComponent.playerConfigProvider));
        this.adBreakPlayerProvider = DoubleCheck.provider(AdBreakPlayerFactory.create(playlistStoreProvider, playerComponent.scopeProvider, playbackStateMachineProvider, seekerProvider));
        this.adBreakTrackerProvider = DoubleCheck.provider(AdBreakTrackerFactory.create(adTrackingProvider, playerComponent.scopeProvider));
        this.adBreakEventsProvider = DoubleCheck.provider(AdBreakEventsFactory.create(adBreakTrackerProvider));
        // The ad break controller takes nine providers, including the ad break player and ad break
        // events assigned just above.
        this.adBreakControllerProvider = DoubleCheck.provider(AdBreakControllerFactory.create(playerComponent.eventEmitterProvider, playbackStateMachineProvider, playerComponent.scopeProvider, adBreakPlayerProvider, playlistStoreProvider, adRequestHandlerProvider, adTrackingProvider, playerComponent.playerConfigProvider, adBreakEventsProvider));
        // Unscoped: a new instance per request
        this.adPolicyProvider = AdPolicyFactory.create(playlistModuleParam);
        // The ad schedule depends on the ad timeline, the ad break controller and the ad policy
        // provider, so all three are assigned before it.
        this.adScheduleProvider = DoubleCheck.provider(AdScheduleFactory.create(playerComponent.scopeProvider, adTimelineProvider, adBreakControllerProvider, adPolicyProvider));
        this.taskQueueProvider = DoubleCheck.provider(TaskQueueFactory.create());
        this.thumbnailParserProvider = DoubleCheck.provider(ThumbnailParserFactory.create());
        this.previewLoaderProvider = DoubleCheck.provider(PreviewLoaderFactory.create(thumbnailParserProvider));
        // The offline source combines the player's offline manager, context, config service and
        // scope. Nothing in this playlist component reads it; source components do.
        this.offlineSourceProvider = DoubleCheck.provider(OfflineSourceFactory.create(playerComponent.offlineManagerProvider, playerComponent.contextProvider, playerComponent.configServiceProvider, playerComponent.scopeProvider));
      }

      /**
       * Returns the cached session, the same instance the other playlist bindings received.
       */
      @Override
      public PlaylistSession playlistSession() {
        return (PlaylistSession) playlistSessionProvider.get();
      }

      /**
       * The first call resolves the controller's full dependency set, and later calls return the
       * same instance.
       */
      @Override
      public PlaylistController playlistController() {
        return (PlaylistController) playlistControllerProvider.get();
      }

      /**
       * Each call returns a new factory. Every factory still targets this playlist and its player.
       */
      @Override
      public SourceComponent.SourceComponentFactory sourceComponentFactory() {
        return new SourceComponentFactoryImpl(playerComponent, playlistComponent);
      }

      /**
       * Binds the player and playlist pair so that ad components can be created without arguments.
       */
      private static final class LiveSourceComponentFactoryImpl implements LiveSourceComponent.LiveSourceComponentFactory {
        private final PlayerComponentImpl playerComponent;

        private final PlaylistComponentImpl playlistComponent;

        private LiveSourceComponentFactoryImpl(PlayerComponentImpl playerComponentImpl,
            PlaylistComponentImpl playlistComponentImpl) {
          this.playerComponent = playerComponentImpl;
          this.playlistComponent = playlistComponentImpl;
        }

        /**
         * Every call builds a new LiveSourceComponentImpl with its own ad context, view, relay and
         * controller. Only the playlist's ad schedule, ad player and ad tracking, plus the player
         * bindings, are shared between calls.
         */
        @Override
        public LiveSourceComponent create() {
          return new LiveSourceComponentImpl(playerComponent, playlistComponent);
        }
      }

      /**
       * Creates source components for one playlist, using that playlist's store and sources.
       */
      private static final class SourceComponentFactoryImpl implements SourceComponent.SourceComponentFactory {
        private final PlayerComponentImpl playerComponent;

        private final PlaylistComponentImpl playlistComponent;

        private SourceComponentFactoryImpl(PlayerComponentImpl playerComponentImpl,
            PlaylistComponentImpl playlistComponentImpl) {
          this.playerComponent = playerComponentImpl;
          this.playlistComponent = playlistComponentImpl;
        }

        @Override
        public SourceComponent createSource(String uid, SourceSettings sourceSettings,
            SourceLiveConfig liveConfig) {
          // All three inputs are rejected if null, so liveConfig must be supplied even though its
          // first use comes late in the source graph.
          Preconditions.checkNotNull(uid);
          Preconditions.checkNotNull(sourceSettings);
          Preconditions.checkNotNull(liveConfig);
          // Nothing here deduplicates by uid. Two calls with the same uid build two separate
          // source graphs, each with its own reducer, store and services.
          return new SourceComponentImpl(playerComponent, playlistComponent, uid, sourceSettings, liveConfig);
        }
      }

      /**
       * Ad-scoped graph. Its bindings are cached per instance, and it reads the player's and
       * playlist's provider fields for shared state.
       */
      private static final class LiveSourceComponentImpl implements LiveSourceComponent {
        private final LiveSourceComponentImpl liveSourceComponent = this;

        private final PlayerComponentImpl playerComponent;

        private final PlaylistComponentImpl playlistComponent;

        private Provider adContextProvider;

        private Provider adViewProvider;

        private Provider adEventRelayProvider;

        private Provider adTimeoutProvider;

        private Provider adPlaybackProvider;

        private Provider adPlayerBridgeProvider;

        private Provider adUiProvider;

        private Provider adControllerProvider;

        private LiveSourceComponentImpl(PlayerComponentImpl playerComponentImpl,
            PlaylistComponentImpl playlistComponentImpl) {
          this.playerComponent = playerComponentImpl;
          this.playlistComponent = playlistComponentImpl;
          initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
          // The ad context is the root of this scope. It combines the context, the config, the
          // playlist store and the playlist's ad player, and nearly every binding below takes it.
          this.adContextProvider = DoubleCheck.provider(AdContextFactory.create(playerComponent.contextProvider, playerComponent.playerConfigProvider, playlistComponent.playlistStoreProvider, playlistComponent.adPlayerProvider));
          this.adViewProvider = DoubleCheck.provider(AdViewFactory.create(playerComponent.contextProvider, adContextProvider, playerComponent.adContainerProvider));
          // The relay and the playback binding below both read the playlist's ad schedule, so they
          // act on the same schedule the playlist holds.
          this.adEventRelayProvider = DoubleCheck.provider(AdEventRelayFactory.create(adContextProvider, playerComponent.scopeProvider, playlistComponent.adScheduleProvider));
          this.adTimeoutProvider = DoubleCheck.provider(AdTimeoutFactory.create(playerComponent.scopeProvider));
          // The ad playback binding needs the timeout binding on the line above.
          this.adPlaybackProvider = DoubleCheck.provider(AdPlaybackFactory.create(adContextProvider, playerComponent.scopeProvider, playlistComponent.adScheduleProvider, adTimeoutProvider));
          // The bridge links the ad playback and relay bindings of this component with the
          // playlist's state machine and store.
          this.adPlayerBridgeProvider = DoubleCheck.provider(AdPlayerBridgeFactory.create(playlistComponent.playlistStoreProvider, playerComponent.scopeProvider, playerComponent.eventEmitterProvider, playerComponent.playerConfigProvider, playlistComponent.playbackStateMachineProvider, adPlaybackProvider, adEventRelayProvider, playerComponent.adContainerProvider));
          this.adUiProvider = DoubleCheck.provider(AdUiFactory.create(adContextProvider, playlistComponent.adTrackingProvider, playerComponent.adContainerProvider));
          // The controller needs all six ad bindings above, plus the playlist schedule, so it must
          // be assigned last.
          this.adControllerProvider = DoubleCheck.provider(AdControllerFactory.create(adContextProvider, adViewProvider, adEventRelayProvider, adPlaybackProvider, adPlayerBridgeProvider, adUiProvider, playlistComponent.adScheduleProvider));
        }

        /**
         * Returns the cached controller, resolving the whole ad graph on the first call.
         */
        @SuppressWarnings("unchecked")
        @Override
        public AdController sourceController() {
          return (AdController) adControllerProvider.get();
        }
      }

      /**
       * Source-scoped graph keyed by the uid given to createSource. Its store is layered on the
       * playlist store, and its services draw on both parent scopes.
       */
      private static final class SourceComponentImpl implements SourceComponent {
        private final SourceComponentImpl sourceComponent = this;

        private final PlayerComponentImpl playerComponent;

        private final PlaylistComponentImpl playlistComponent;

        private Provider sourceIdProvider;

        private Provider sourceReducerProvider;

        private Provider sourceStoreProvider;

        private Provider sourceSettingsProvider;

        private Provider sourceConfigProvider;

        private Provider sourceStatusProvider;

        private Provider sourcePlaybackProvider;

        private Provider trackFilterProvider;

        private Provider sourceHttpClientProvider;

        private Provider videoTrackParserProvider;

        private Provider trackIdGeneratorProvider;

        private Provider videoQualityParserProvider;

        private Provider audioTrackParserProvider;

        private Provider audioQualityIdProvider;

        private Provider audioQualityParserProvider;

        private Provider trackParserProvider;

        private Provider loadErrorPolicyProvider;

        private Provider liveTimeProvider;

        private Provider liveEdgeProvider;

        private Provider trackStateUpdaterProvider;

        private Provider mediaSourceLoaderProvider;

        private Provider thumbnailCacheProvider;

        private Provider thumbnailDownloaderProvider;

        private Provider spriteParserProvider;

        private Provider spriteSheetParserProvider;

        private Provider spriteSheetLoaderProvider;

        private Provider imageTrackLoaderProvider;

        private Provider bandwidthConfigProvider;

        private Provider bandwidthEstimatorProvider;

        private Provider thumbnailServiceProvider;

        private Provider vrMapperProvider;

        private Provider drmMapperProvider;

        private Provider vrConfigMapperProvider;

        private Provider mapperBundleProvider;

        private Provider castContextProvider;

        private Provider liveConfigProvider;

        private Provider castLoadControlProvider;

        private Provider castHttpProvider;

        private Provider trackSelectorProvider;

        private Provider cachePolicyProvider;

        private Provider castSourceProvider;

        private Provider videoTrackEventProvider;

        private Provider vrSourceProvider;

        private Provider vrRendererProvider;

        private Provider drmTaskProvider;

        private Provider drmKeyStoreProvider;

        private Provider drmSessionProvider;

        private Provider drmServiceProvider;

        private Provider sourceStateValidatorProvider;

        private Provider offlineContentProvider;

        private Provider loaderConfigProvider;

        private Provider timeShiftProvider;

        private Provider timeShiftServiceProvider;

        private Provider trackEventProvider;

        private Provider trackUpdaterProvider;

        private Provider videoCapabilityProvider;

        private Provider videoQualityListenerProvider;

        private Provider videoQualityFilterProvider;

        private Provider videoQualityStateProvider;

        private Provider audioQualityListenerProvider;

        private Provider audioQualityEventsProvider;

        private Provider audioQualityFilterProvider;

        private Provider audioTrackStateProvider;

        private Provider trackManagerProvider;

        private Provider sourceStateProvider;

        /**
         * As in the playlist component, both parent fields must be assigned before initialize
         * reads them.
         */
        private SourceComponentImpl(final PlayerComponentImpl playerComponentImpl,
            final PlaylistComponentImpl playlistComponentImpl, final String uid,
            final SourceSettings sourceSettingsParam, final SourceLiveConfig liveConfigParam) {
          this.playerComponent = playerComponentImpl;
          this.playlistComponent = playlistComponentImpl;
          initialize(uid, sourceSettingsParam, liveConfigParam);
        }

        /**
         * Dependency-ordered wiring. The three caller values become InstanceFactory bindings right
         * before their first reader.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final String uid, final SourceSettings sourceSettingsParam,
            final SourceLiveConfig liveConfigParam) {
          this.sourceIdProvider = InstanceFactory.create(uid);
          // The reducer is keyed by the source id. The store on the next line combines it with the
          // playlist store.
          this.sourceReducerProvider = DoubleCheck.provider(SourceReducerFactory.create(sourceIdProvider));
          this.sourceStoreProvider = DoubleCheck.provider(SourceStoreFactory.create(playlistComponent.playlistStoreProvider, sourceReducerProvider));
          this.sourceSettingsProvider = InstanceFactory.create(sourceSettingsParam);
          // The source config is derived from the settings and the player scope. Most source
          // bindings below read it.
          this.sourceConfigProvider = DoubleCheck.provider(SourceConfigFactory.create(sourceSettingsProvider, playerComponent.scopeProvider));
          this.sourceStatusProvider = DoubleCheck.provider(SourceStatusFactory.create(playerComponent.eventEmitterProvider, sourceStoreProvider, sourceConfigProvider));
          this.sourcePlaybackProvider = DoubleCheck.provider(SourcePlaybackFactory.create(sourceIdProvider, sourceConfigProvider, sourceStoreProvider, playlistComponent.playlistSourcesProvider));
          this.trackFilterProvider = DoubleCheck.provider(TrackFilterFactory.create(playerComponent.configServiceProvider));
          // Each source gets its own HTTP client built from its source config. The parsers,
          // thumbnail loaders, cast HTTP, DRM service and source state all use it.
          this.sourceHttpClientProvider = DoubleCheck.provider(SourceHttpClientFactory.create(playerComponent.contextProvider, sourceConfigProvider));
          this.videoTrackParserProvider = DoubleCheck.provider(VideoTrackParserFactory.create(sourceIdProvider, playlistComponent.playlistSourcesProvider, trackFilterProvider, sourceHttpClientProvider));
          this.trackIdGeneratorProvider = DoubleCheck.provider(TrackIdGeneratorFactory.create());
          this.videoQualityParserProvider = DoubleCheck.provider(VideoQualityParserFactory.create(playerComponent.playerConfigProvider, sourceIdProvider, playlistComponent.playlistSourcesProvider, trackIdGeneratorProvider));
          this.audioTrackParserProvider = DoubleCheck.provider(AudioTrackParserFactory.create(sourceIdProvider, playlistComponent.playlistSourcesProvider, trackFilterProvider, sourceHttpClientProvider));
          this.audioQualityIdProvider = DoubleCheck.provider(AudioQualityIdFactory.create());
          // The audio quality parser consumes the audio track parser and the audio quality id. The
          // track parser on the next line therefore reaches the audio track parser only through
          // it.
          this.audioQualityParserProvider = DoubleCheck.provider(AudioQualityParserFactory.create(sourceIdProvider, playlistComponent.playlistSourcesProvider, audioTrackParserProvider, sourceHttpClientProvider, audioQualityIdProvider));
          // The track parser aggregates the video track parser, video quality parser and audio
          // quality parser. The media source loader and track updater both share it.
          this.trackParserProvider = DoubleCheck.provider(TrackParserFactory.create(sourceIdProvider, sourceStoreProvider, videoTrackParserProvider, videoQualityParserProvider, audioQualityParserProvider, sourceConfigProvider));
          this.loadErrorPolicyProvider = DoubleCheck.provider(LoadErrorPolicyFactory.create(playerComponent.configServiceProvider));
          // Live time uses the load error policy, so that policy must be assigned on the line
          // before it.
          this.liveTimeProvider = DoubleCheck.provider(LiveTimeFactory.create(sourceIdProvider, sourceStoreProvider, loadErrorPolicyProvider));
          this.liveEdgeProvider = DoubleCheck.provider(LiveEdgeFactory.create(sourceIdProvider, sourceStoreProvider, playerComponent.eventEmitterProvider, liveTimeProvider, playerComponent.resourceManagerProvider, sourceConfigProvider, playerComponent.codecSelectorProvider));
          this.trackStateUpdaterProvider = DoubleCheck.provider(TrackStateUpdaterFactory.create(sourceIdProvider, sourceStoreProvider, audioQualityIdProvider));
          // The media source loader needs the source playback, track parser, live edge and track
          // state updater. It is later shared by the cast source and the source state.
          this.mediaSourceLoaderProvider = DoubleCheck.provider(MediaSourceLoaderFactory.create(sourceIdProvider, playerComponent.eventEmitterProvider, sourceStoreProvider, playerComponent.resourceManagerProvider, sourcePlaybackProvider, trackParserProvider, liveEdgeProvider, trackStateUpdaterProvider, playerComponent.capabilityServiceProvider, sourceConfigProvider));
          this.thumbnailCacheProvider = DoubleCheck.provider(ThumbnailCacheFactory.create());
          // One downloader per source. The sprite-sheet loader and the image track loader both
          // take it, so they share that instance.
          this.thumbnailDownloaderProvider = DoubleCheck.provider(ThumbnailDownloaderFactory.create(playerComponent.imageLoaderProvider, playerComponent.eventEmitterProvider));
          this.spriteParserProvider = DoubleCheck.provider(SpriteParserFactory.create());
          this.spriteSheetParserProvider = DoubleCheck.provider(SpriteSheetParserFactory.create(spriteParserProvider));
          this.spriteSheetLoaderProvider = DoubleCheck.provider(SpriteSheetLoaderFactory.create(thumbnailDownloaderProvider, spriteSheetParserProvider, sourceHttpClientProvider));
          this.imageTrackLoaderProvider = DoubleCheck.provider(ImageTrackLoaderFactory.create(playerComponent.eventEmitterProvider, thumbnailDownloaderProvider, sourceHttpClientProvider, playlistComponent.taskQueueProvider));
          this.bandwidthConfigProvider = DoubleCheck.provider(BandwidthConfigFactory.create());
          this.bandwidthEstimatorProvider = DoubleCheck.provider(BandwidthEstimatorFactory.create(bandwidthConfigProvider));
          // The thumbnail service takes fifteen providers from all three scopes, including the
          // playlist's preview loader and task queue.
          this.thumbnailServiceProvider = DoubleCheck.provider(ThumbnailServiceFactory.create(sourceIdProvider, playerComponent.eventEmitterProvider, sourceStoreProvider, sourceConfigProvider, playlistComponent.playlistSourcesProvider, playerComponent.playerConfigProvider, playerComponent.resourceManagerProvider, playerComponent.networkMonitorProvider, sourceHttpClientProvider, thumbnailCacheProvider, spriteSheetLoaderProvider, imageTrackLoaderProvider, playlistComponent.previewLoaderProvider, playlistComponent.taskQueueProvider, bandwidthEstimatorProvider));
          this.vrMapperProvider = DoubleCheck.provider(VrMapperFactory.create());
          this.drmMapperProvider = DoubleCheck.provider(DrmMapperFactory.create());
          this.vrConfigMapperProvider = DoubleCheck.provider(VrConfigMapperFactory.create());
          // The bundle holds the same mapper instances that the VR source, VR renderer and DRM
          // service receive on their own, because all of them take these DoubleCheck providers.
          this.mapperBundleProvider = DoubleCheck.provider(MapperBundleFactory.create(vrMapperProvider, drmMapperProvider, vrConfigMapperProvider));
          this.castContextProvider = DoubleCheck.provider(CastContextFactory.create(playerComponent.contextProvider, playerComponent.configServiceProvider, playerComponent.licenseProvider));
          // Assigned here, just before its first reader, the cast load control. It is also passed
          // directly to the source state at the end.
          this.liveConfigProvider = InstanceFactory.create(liveConfigParam);
          // The cast load control uses the player's bandwidth meter with this source's bandwidth
          // config. That config is the same instance the bandwidth estimator received.
          this.castLoadControlProvider = DoubleCheck.provider(CastLoadControlFactory.create(playerComponent.configServiceProvider, liveConfigProvider, playerComponent.bandwidthMeterProvider, loadErrorPolicyProvider, bandwidthConfigProvider, sourceConfigProvider));
          this.castHttpProvider = DoubleCheck.provider(CastHttpFactory.create(sourceHttpClientProvider, playerComponent.resourceManagerProvider));
          this.trackSelectorProvider = DoubleCheck.provider(TrackSelectorFactory.create(sourceIdProvider, sourceStoreProvider, sourceConfigProvider));
          this.cachePolicyProvider = DoubleCheck.provider(CachePolicyFactory.create(playerComponent.playerConfigProvider));
          // The cast source needs the media source loader, cast context, load control, cast HTTP,
          // track selector and cache policy, all of which are assigned above it.
          this.castSourceProvider = DoubleCheck.provider(CastSourceFactory.create(sourceIdProvider, playerComponent.playerConfigProvider, playerComponent.dispatcherProvider, playlistComponent.playlistSourcesProvider, mediaSourceLoaderProvider, castContextProvider, castLoadControlProvider, castHttpProvider, trackSelectorProvider, cachePolicyProvider, sourceStoreProvider));
          this.videoTrackEventProvider = DoubleCheck.provider(VideoTrackEventFactory.create(playerComponent.eventEmitterProvider, sourceStoreProvider, sourceConfigProvider));
          this.vrSourceProvider = DoubleCheck.provider(VrSourceFactory.create(playerComponent.eventEmitterProvider, sourceIdProvider, sourceStoreProvider, sourceConfigProvider, playerComponent.resourceManagerProvider, vrConfigMapperProvider));
          this.vrRendererProvider = DoubleCheck.provider(VrRendererFactory.create(sourceIdProvider, playerComponent.eventEmitterProvider, sourceStoreProvider, sourceConfigProvider, playerComponent.resourceManagerProvider, vrMapperProvider));
          // The DRM task takes the playlist task queue, so DRM work of all sources in a playlist
          // uses one queue.
          this.drmTaskProvider = DoubleCheck.provider(DrmTaskFactory.create(playlistComponent.taskQueueProvider));
          this.drmKeyStoreProvider = DoubleCheck.provider(DrmKeyStoreFactory.create());
          this.drmSessionProvider = DoubleCheck.provider(DrmSessionFactory.create(drmTaskProvider, drmKeyStoreProvider));
          // The DRM service needs the DRM session, which chains from the task and key store
          // bindings on the lines above.
          this.drmServiceProvider = DoubleCheck.provider(DrmServiceFactory.create(sourceIdProvider, playerComponent.eventEmitterProvider, sourceStoreProvider, sourceConfigProvider, playerComponent.resourceManagerProvider, drmMapperProvider, drmSessionProvider, sourceHttpClientProvider));
          this.sourceStateValidatorProvider = DoubleCheck.provider(SourceStateValidatorFactory.create(sourceIdProvider, sourceStoreProvider, sourceConfigProvider, playerComponent.resourceManagerProvider));
          this.offlineContentProvider = DoubleCheck.provider(OfflineContentFactory.create(sourceIdProvider, playerComponent.eventEmitterProvider, sourceStoreProvider, sourceConfigProvider, playerComponent.resourceManagerProvider));
          // The loader config is the only source binding that uses the playlist's offline source.
          this.loaderConfigProvider = DoubleCheck.provider(LoaderConfigFactory.create(sourceIdProvider, playerComponent.playerConfigProvider, playlistComponent.playlistStoreProvider, playlistComponent.playlistSourcesProvider, playlistComponent.offlineSourceProvider, sourceConfigProvider));
          this.timeShiftProvider = DoubleCheck.provider(TimeShiftFactory.create(sourceIdProvider, sourceStoreProvider, playerComponent.cacheIndexProvider));
          // The time-shift service wraps the time-shift binding on the line before it, which in
          // turn uses the player's cache index.
          this.timeShiftServiceProvider = DoubleCheck.provider(TimeShiftServiceFactory.create(sourceStoreProvider, timeShiftProvider));
          this.trackEventProvider = DoubleCheck.provider(TrackEventFactory.create(sourceIdProvider, sourceStoreProvider));
          this.trackUpdaterProvider = DoubleCheck.provider(TrackUpdaterFactory.create(sourceIdProvider, sourceStoreProvider, trackParserProvider, playerComponent.resourceManagerProvider));
          this.videoCapabilityProvider = DoubleCheck.provider(VideoCapabilityFactory.create(sourceStoreProvider, sourceConfigProvider, playerComponent.capabilityServiceProvider, playerComponent.eventEmitterProvider));
          this.videoQualityListenerProvider = DoubleCheck.provider(VideoQualityListenerFactory.create(playerComponent.eventEmitterProvider, sourceStoreProvider, sourceConfigProvider));
          this.videoQualityFilterProvider = DoubleCheck.provider(VideoQualityFilterFactory.create(sourceStoreProvider, sourceConfigProvider, playerComponent.capabilityServiceProvider, playerComponent.eventEmitterProvider));
          this.videoQualityStateProvider = DoubleCheck.provider(VideoQualityStateFactory.create(sourceIdProvider, sourceStoreProvider, playerComponent.eventEmitterProvider));
          this.audioQualityListenerProvider = DoubleCheck.provider(AudioQualityListenerFactory.create(playerComponent.eventEmitterProvider, sourceStoreProvider, sourceConfigProvider));
          this.audioQualityEventsProvider = DoubleCheck.provider(AudioQualityEventsFactory.create(playerComponent.eventEmitterProvider, sourceStoreProvider, sourceConfigProvider));
          this.audioQualityFilterProvider = DoubleCheck.provider(AudioQualityFilterFactory.create(sourceStoreProvider, playerComponent.capabilityServiceProvider, playerComponent.eventEmitterProvider));
          this.audioTrackStateProvider = DoubleCheck.provider(AudioTrackStateFactory.create(sourceIdProvider, sourceStoreProvider, playerComponent.eventEmitterProvider));
          this.trackManagerProvider = DoubleCheck.provider(TrackManagerFactory.create(sourceIdProvider, playerComponent.eventEmitterProvider, playlistComponent.playlistSourcesProvider, sourceStoreProvider, sourceConfigProvider, playerComponent.resourceManagerProvider));
          // The last assignment, because the source state reads almost every field above it plus
          // the playlist's output surface. Moving any of those assignments below this line would
          // pass it a null provider.
          this.sourceStateProvider = DoubleCheck.provider(SourceStateFactory.create(playerComponent.resourceManagerProvider, sourceStoreProvider, playlistComponent.outputSurfaceProvider, sourceStatusProvider, mediaSourceLoaderProvider, thumbnailServiceProvider, mapperBundleProvider, castSourceProvider, videoTrackEventProvider, vrSourceProvider, vrRendererProvider, drmServiceProvider, sourceStateValidatorProvider, offlineContentProvider, loaderConfigProvider, loadErrorPolicyProvider, timeShiftServiceProvider, trackSelectorProvider, trackEventProvider, trackUpdaterProvider, videoCapabilityProvider, videoQualityListenerProvider, videoQualityFilterProvider, videoQualityStateProvider, audioQualityIdProvider, audioQualityListenerProvider, audioQualityEventsProvider, audioQualityFilterProvider, audioTrackStateProvider, sourceHttpClientProvider, trackManagerProvider, liveConfigProvider));
        }

        /**
         * The first call builds the source state and, through it, most of this source graph, and
         * later calls return that same instance.
         */
        @SuppressWarnings("unchecked")
        @Override
        public SourceState sourceState() {
          return (SourceState) sourceStateProvider.get();
        }
      }
    }
  }
}
