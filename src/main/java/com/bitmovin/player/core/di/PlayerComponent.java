/*
 * Wires the player's object graph with Dagger. PlayerComponentFactory.create builds one
 * player-wide component, which hands out factories for playlist components. Those in turn hand out
 * factories for per-source components and for the ad components built through
 * LiveSourceComponentFactory. Each child keeps its parents and passes the parents' providers into
 * its own factories, so objects held by a parent are shared by all its children, while each child
 * gets its own copies of what it declares. Each component class fills its provider fields in one
 * initialize call from its constructor. Most providers are wrapped in DoubleCheck, which builds
 * the object on the first get() and returns that same object afterwards.
 */
package com.bitmovin.player.core.di;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.adcache.AdCacheFactory;
import com.bitmovin.player.core.adconfig.AdConfigResolverFactory;
import com.bitmovin.player.core.adloading.AdLoaderFactory;
import com.bitmovin.player.core.adloading.AdLoaderRegistryFactory;
import com.bitmovin.player.core.adloading.AdRequestBuilderFactory;
import com.bitmovin.player.core.adloading.AdRequestLoaderFactory;
import com.bitmovin.player.core.adloading.AdResponseParserFactory;
import com.bitmovin.player.core.adloading.AdTrackerFactory;
import com.bitmovin.player.core.adscheduling.AdBreakLoaderFactory;
import com.bitmovin.player.core.adscheduling.AdBreakRepositoryFactory;
import com.bitmovin.player.core.adscheduling.AdScheduleFactory;
import com.bitmovin.player.core.adscheduling.AdSchedulerFactory;
import com.bitmovin.player.core.adtiming.AdTimingFactory;
import com.bitmovin.player.core.adtracking.AdTrackingServiceFactory;
import com.bitmovin.player.core.advertising.AdEventsFactory;
import com.bitmovin.player.core.advertising.AdHandlerRegistryFactory;
import com.bitmovin.player.core.advertising.AdPlayerFactory;
import com.bitmovin.player.core.advertising.AdSourceHandler;
import com.bitmovin.player.core.advertising.AdSourceHandlerFactory;
import com.bitmovin.player.core.advertising.AdTimeoutHandlerFactory;
import com.bitmovin.player.core.advertising.AdvertisingServiceFactory;
import com.bitmovin.player.core.analytics.AnalyticsConfigFactory;
import com.bitmovin.player.core.analytics.AnalyticsServiceFactory;
import com.bitmovin.player.core.audio.AudioEventsFactory;
import com.bitmovin.player.core.audio.AudioFormatMapperFactory;
import com.bitmovin.player.core.audio.AudioQualityServiceFactory;
import com.bitmovin.player.core.audio.AudioTrackServiceFactory;
import com.bitmovin.player.core.audio.AudioTrackTranslatorFactory;
import com.bitmovin.player.core.bandwidth.BandwidthConfigFactory;
import com.bitmovin.player.core.bandwidth.BandwidthEstimatorFactory;
import com.bitmovin.player.core.bandwidth.BandwidthMeterFactory;
import com.bitmovin.player.core.bandwidth.BandwidthServiceFactory;
import com.bitmovin.player.core.buffer.BufferConfigFactory;
import com.bitmovin.player.core.buffer.BufferHandlerFactory;
import com.bitmovin.player.core.buffer.BufferLevelCalculatorFactory;
import com.bitmovin.player.core.buffer.BufferServiceFactory;
import com.bitmovin.player.core.bufferlevel.PlaylistBufferLevelsFactory;
import com.bitmovin.player.core.cast.CastServiceFactory;
import com.bitmovin.player.core.clock.ClockFactory;
import com.bitmovin.player.core.device.DeviceInfoFactory;
import com.bitmovin.player.core.drm.DrmConfigFactory;
import com.bitmovin.player.core.drm.DrmSessionManagerFactory;
import com.bitmovin.player.core.drm.PlaylistDrmServiceFactory;
import com.bitmovin.player.core.event.EventBusFactory;
import com.bitmovin.player.core.event.EventEmitterFactory;
import com.bitmovin.player.core.event.EventFilterFactory;
import com.bitmovin.player.core.event.EventLoggerFactory;
import com.bitmovin.player.core.event.EventQueueFactory;
import com.bitmovin.player.core.event.EventSchedulerFactory;
import com.bitmovin.player.core.event.EventTimeFactory;
import com.bitmovin.player.core.event.PlaylistEventRouterFactory;
import com.bitmovin.player.core.event.PlaylistEventTranslatorFactory;
import com.bitmovin.player.core.event.SourceEventEmitterFactory;
import com.bitmovin.player.core.event.SourceEventTranslatorFactory;
import com.bitmovin.player.core.http.HttpClientFactory;
import com.bitmovin.player.core.http.HttpRequestFactory;
import com.bitmovin.player.core.lifecycle.LifecycleServiceFactory;
import com.bitmovin.player.core.live.LiveClockFactory;
import com.bitmovin.player.core.live.LiveEdgeTrackerFactory;
import com.bitmovin.player.core.live.LiveOffsetFactory;
import com.bitmovin.player.core.live.LiveServiceFactory;
import com.bitmovin.player.core.lowlatency.LowLatencyConfigFactory;
import com.bitmovin.player.core.lowlatency.LowLatencyServiceFactory;
import com.bitmovin.player.core.media.MediaCodecInfoFactory;
import com.bitmovin.player.core.media.MediaFormatFilterFactory;
import com.bitmovin.player.core.media.MediaPeriodServiceFactory;
import com.bitmovin.player.core.media.MediaSourceHolderFactory;
import com.bitmovin.player.core.media.MediaStreamServiceFactory;
import com.bitmovin.player.core.media.MediaTrackMapperFactory;
import com.bitmovin.player.core.media.MediaTrackServiceFactory;
import com.bitmovin.player.core.media.MediaTrackTranslatorFactory;
import com.bitmovin.player.core.media.MediaTracksEventsFactory;
import com.bitmovin.player.core.metadata.MetadataServiceFactory;
import com.bitmovin.player.core.metadata.PlaylistMetadataServiceFactory;
import com.bitmovin.player.core.modules.AdConfigFactory;
import com.bitmovin.player.core.modules.AdPlaybackControllerFactory;
import com.bitmovin.player.core.modules.AdPlaybackEventsFactory;
import com.bitmovin.player.core.modules.AdPlaybackTimeoutFactory;
import com.bitmovin.player.core.modules.AdPlayerContextFactory;
import com.bitmovin.player.core.modules.AdSettingsFactory;
import com.bitmovin.player.core.modules.AdTimingHandlerFactory;
import com.bitmovin.player.core.modules.AdViewFactory;
import com.bitmovin.player.core.modules.AdsManagerFactory;
import com.bitmovin.player.core.modules.AndroidAudioManagerFactory;
import com.bitmovin.player.core.modules.AndroidConnectivityFactory;
import com.bitmovin.player.core.modules.AndroidDispatcherFactory;
import com.bitmovin.player.core.modules.AndroidHandlerFactory;
import com.bitmovin.player.core.modules.AndroidModule;
import com.bitmovin.player.core.modules.BandwidthSettingsFactory;
import com.bitmovin.player.core.modules.CoreModule;
import com.bitmovin.player.core.modules.CoreTimeSourceFactory;
import com.bitmovin.player.core.modules.ExtensionConfigFactory;
import com.bitmovin.player.core.modules.ExtensionLoaderFactory;
import com.bitmovin.player.core.modules.ExtensionModule;
import com.bitmovin.player.core.modules.ExtensionRegistryFactory;
import com.bitmovin.player.core.modules.InitialPlayerStateFactory;
import com.bitmovin.player.core.modules.LowLatencyControllerFactory;
import com.bitmovin.player.core.modules.PlayerEventHubFactory;
import com.bitmovin.player.core.modules.PlaylistEventSinkFactory;
import com.bitmovin.player.core.modules.PlaylistInitialStateFactory;
import com.bitmovin.player.core.modules.PlaylistMetadataLoaderFactory;
import com.bitmovin.player.core.modules.PlaylistModule;
import com.bitmovin.player.core.modules.PlaylistPreloadConfigFactory;
import com.bitmovin.player.core.modules.PlaylistSourceEventsFactory;
import com.bitmovin.player.core.modules.PlaylistSourceLoaderFactory;
import com.bitmovin.player.core.modules.PlaylistSourceRegistryFactory;
import com.bitmovin.player.core.modules.PlaylistSourcesFactory;
import com.bitmovin.player.core.modules.PlaylistTimeLoaderFactory;
import com.bitmovin.player.core.modules.PlaylistTrackLoaderFactory;
import com.bitmovin.player.core.modules.SeekConfigFactory;
import com.bitmovin.player.core.modules.SeekHandlerConfigFactory;
import com.bitmovin.player.core.modules.SourceConfigBundleFactory;
import com.bitmovin.player.core.modules.SourceScopeFactory;
import com.bitmovin.player.core.modules.ThumbnailCacheFactory;
import com.bitmovin.player.core.modules.TrackSelectionConfigFactory;
import com.bitmovin.player.core.network.HttpRequestHandlerFactory;
import com.bitmovin.player.core.network.NetworkCallbacks;
import com.bitmovin.player.core.network.NetworkConfigFactory;
import com.bitmovin.player.core.network.NetworkServiceFactory;
import com.bitmovin.player.core.network.SourceNetworkConfigFactory;
import com.bitmovin.player.core.offline.OfflineConfigFactory;
import com.bitmovin.player.core.offline.OfflineServiceFactory;
import com.bitmovin.player.core.offline.OfflineSourceFactory;
import com.bitmovin.player.core.playback.PlaybackConfigFactory;
import com.bitmovin.player.core.playback.PlaybackController;
import com.bitmovin.player.core.playback.PlaybackEngineFactory;
import com.bitmovin.player.core.playback.PlaybackHandlerFactory;
import com.bitmovin.player.core.playback.PlaybackPositionFactory;
import com.bitmovin.player.core.playback.PlaybackPositionSyncFactory;
import com.bitmovin.player.core.playback.PlaybackQueueFactory;
import com.bitmovin.player.core.playback.PlaybackServiceFactory;
import com.bitmovin.player.core.playback.PlaybackSessionFactory;
import com.bitmovin.player.core.playback.PlaybackSourceListFactory;
import com.bitmovin.player.core.playback.PlaybackSpeedFactory;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.playback.PlaybackStateFactory;
import com.bitmovin.player.core.playback.PlaybackStateHolderFactory;
import com.bitmovin.player.core.playback.PlaybackTimeFactory;
import com.bitmovin.player.core.playback.PlaybackTransitionFactory;
import com.bitmovin.player.core.playback.PlaylistEvents;
import com.bitmovin.player.core.playback.PlaylistEventsFactory;
import com.bitmovin.player.core.playback.SourceEvents;
import com.bitmovin.player.core.playback.SourceEventsFactory;
import com.bitmovin.player.core.playback.SourcePlaybackFactory;
import com.bitmovin.player.core.player.PlayerImplFactory;
import com.bitmovin.player.core.quality.QualityConfigFactory;
import com.bitmovin.player.core.quality.QualityEventsFactory;
import com.bitmovin.player.core.quality.QualityRendererFactory;
import com.bitmovin.player.core.quality.QualityServiceFactory;
import com.bitmovin.player.core.quality.QualityTrackTranslatorFactory;
import com.bitmovin.player.core.renderer.RendererCapabilitiesFactory;
import com.bitmovin.player.core.renderer.RendererConfigFactory;
import com.bitmovin.player.core.renderer.RendererServiceFactory;
import com.bitmovin.player.core.renderer.RendererSourceFactory;
import com.bitmovin.player.core.scope.ScopeRegistryFactory;
import com.bitmovin.player.core.scope.SourceContext;
import com.bitmovin.player.core.seek.SeekEventsFactory;
import com.bitmovin.player.core.seek.SeekHandlerFactory;
import com.bitmovin.player.core.seek.SeekServiceFactory;
import com.bitmovin.player.core.store.ActionDispatcherFactory;
import com.bitmovin.player.core.store.PlayerStoreFactory;
import com.bitmovin.player.core.store.PlaylistStoreFactory;
import com.bitmovin.player.core.store.SourceStateFactory;
import com.bitmovin.player.core.store.SourceStoreFactory;
import com.bitmovin.player.core.subtitle.SubtitleRendererFactory;
import com.bitmovin.player.core.subtitle.SubtitleTrackServiceFactory;
import com.bitmovin.player.core.subtitle.SubtitleTrackTranslatorFactory;
import com.bitmovin.player.core.system.SourceSystemInfoFactory;
import com.bitmovin.player.core.system.SystemInfoFactory;
import com.bitmovin.player.core.thumbnail.PlaylistThumbnailServiceFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailParserFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailServiceFactory;
import com.bitmovin.player.core.time.PlaylistTimeFactory;
import com.bitmovin.player.core.time.PlaylistTimeServiceFactory;
import com.bitmovin.player.core.time.PlaylistTimelineFactory;
import com.bitmovin.player.core.time.SourceTimeFactory;
import com.bitmovin.player.core.time.SourceTimeServiceFactory;
import com.bitmovin.player.core.time.SourceTimelineFactory;
import com.bitmovin.player.core.time.SourceTimelineServiceFactory;
import com.bitmovin.player.core.time.TimeServiceFactory;
import com.bitmovin.player.core.track.TrackServiceFactory;
import com.bitmovin.player.core.trackselection.TrackSelectionServiceFactory;
import com.bitmovin.player.core.trackselection.TrackSelectorFactory;
import com.bitmovin.player.core.video.VideoEventsFactory;
import com.bitmovin.player.core.video.VideoQualityServiceFactory;
import com.bitmovin.player.core.video.VideoRendererFactory;
import com.bitmovin.player.core.video.VideoSizeServiceFactory;
import com.bitmovin.player.core.video.VideoTrackServiceFactory;
import com.bitmovin.player.core.video.VideoTrackTranslatorFactory;
import com.bitmovin.player.core.view.SurfaceHolderFactory;
import com.bitmovin.player.core.view.ViewHolderFactory;
import com.bitmovin.player.core.view.ViewStateFactory;
import com.bitmovin.player.core.view.ViewportFactory;
import com.bitmovin.player.core.vr.VrRendererFactory;
import com.bitmovin.player.core.vr.VrServiceFactory;
import com.bitmovin.player.core.vr.VrSourceServiceFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Abstract holder for the nested component types and the static createFactory entry point. The
 * nested classes are private, so outside code reaches them only through the interfaces they
 * implement.
 */
public abstract class PlayerComponent {

    /**
     * Stateless factory for the top-level component. Each create call allocates fresh modules and
     * a fresh PlayerComponentImpl, so one factory instance can produce any number of independent
     * player graphs.
     */
    private static final class PlayerComponentFactory implements PlayerComponentApi.Factory {

        private PlayerComponentFactory() {
        }

        /**
         * Builds the player-scoped graph lazily: the constructor only assigns providers, so no
         * player service is instantiated here. Calling create twice yields two components that
         * share no memoized objects, for example two separate player stores and two network
         * services.
         */
        @Override
        public PlayerComponentApi create(Context context, PlayerConfig playerConfig, PlaybackController playbackController, NetworkCallbacks networkCallbacks) {
            // All four arguments are checked up front with Dagger's Preconditions, which throws
            // NullPointerException on null, so a null is rejected before any component or provider
            // is created.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(playerConfig);
            Preconditions.checkNotNull(playbackController);
            Preconditions.checkNotNull(networkCallbacks);
            // The three modules are created here rather than passed in, so each player graph gets
            // its own module instances. They are handed to initialize and are not kept as fields.
            return new PlayerComponentImpl(new AndroidModule(), new CoreModule(), new ExtensionModule(), context, playerConfig, playbackController, networkCallbacks);
        }
    }

    /**
     * Public entry point. It returns a new factory on each call, but factories hold no state, so
     * any of them behaves the same.
     */
    public static PlayerComponentApi.Factory createFactory() {
        return new PlayerComponentFactory();
    }

    /**
     * Creates playlist-scoped children of one player component. Every playlist component it makes
     * is bound to the same PlayerComponentImpl and so shares that player's memoized objects.
     */
    private static final class PlaylistComponentFactory implements PlaylistComponentApi.Factory {
        /**
         * The parent whose provider fields each new playlist component reads directly.
         */
        private final PlayerComponentImpl playerComponent;

        @Override
        public PlaylistComponentApi create(PlaylistConfig playlistConfig) {
            // A null config is rejected before any playlist provider is assigned.
            Preconditions.checkNotNull(playlistConfig);
            // Each call builds a new PlaylistComponentImpl with its own PlaylistModule. Two
            // playlists created from the same player therefore get separate playlist stores,
            // playback states and event routers, while sharing one network service and one event
            // hub.
            return new PlaylistComponentImpl(this.playerComponent, new PlaylistModule(), playlistConfig);
        }

        /**
         * In the shown code, this is called only from createPlaylistComponentFactory, on a player
         * component whose initialize has already run.
         */
        private PlaylistComponentFactory(PlayerComponentImpl playerComponent) {
            this.playerComponent = playerComponent;
        }
    }

    /**
     * Per-ad-source graph built on demand through LiveSourceComponentFactory. Its eight providers
     * are scoped to this instance, so each create call yields a new ad player context and new ad
     * handlers. Shared objects such as the scope registry and the ad handler registry are read
     * from the player's and the playlist's providers.
     */
    private static final class SourceEventComponentImpl implements LiveSourceComponent {
        private final SourceEventComponentImpl sourceEventComponent;
        /**
         * Both parents must have finished their own initialize before this constructor runs,
         * because initialize reads their provider fields. That holds because this class is built
         * only through the playlist's factory provider.
         */
        private final PlayerComponentImpl playerComponent;
        private final PlaylistComponentImpl playlistComponent;
        private Provider adPlayerContextProvider;
        private Provider adViewProvider;
        private Provider adPlaybackControllerProvider;
        private Provider adTimeoutHandlerProvider;
        private Provider adPlaybackTimeoutProvider;
        private Provider adPlaybackEventsProvider;
        private Provider adTimingHandlerProvider;
        private Provider adSourceHandlerProvider;

        /**
         * Returns the memoized handler: the first call creates it, and later calls on this
         * component return the same instance. The cast is needed because the provider fields use
         * the raw Provider type.
         */
        @Override
        public AdSourceHandler getSourceEventHandler() {
            return (AdSourceHandler)this.adSourceHandlerProvider.get();
        }

        /**
         * All wiring happens in initialize, so once the constructor returns every provider field
         * is non-null and the getter can be used.
         */
        private SourceEventComponentImpl(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent) {
            this.sourceEventComponent = this;
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
            this.initialize();
        }

        /**
         * Order matters here. The factories capture the Provider object itself, so a field that is
         * still null when a later line passes it on would be captured as null. Each provider must
         * be assigned above every line that uses it.
         */
        private void initialize() {
            // Root of this ad graph. It combines player context and config with the playlist's
            // store and the playlist's memoized ad player, so all ad source components of one
            // playlist see the same ad player, while this context object is new per component. The
            // same memoized context goes to the view, controller, playback timeout, timing handler
            // and source handler below.
            this.adPlayerContextProvider = DoubleCheck.provider(AdPlayerContextFactory.create(this.playerComponent.contextProvider, this.playerComponent.playerConfigProvider, this.playlistComponent.playlistStoreProvider, this.playlistComponent.adPlayerProvider));
            // Takes the player-wide core time source, the same memoized instance that ad playback
            // events and the ad timing handler below receive.
            this.adViewProvider = DoubleCheck.provider(AdViewFactory.create(this.playerComponent.contextProvider, this.adPlayerContextProvider, this.playerComponent.coreTimeSourceProvider));
            // Uses the playlist's ad handler registry, which is memoized at playlist level, so
            // every ad source component of that playlist gets the same registry.
            this.adPlaybackControllerProvider = DoubleCheck.provider(AdPlaybackControllerFactory.create(this.adPlayerContextProvider, this.playerComponent.scopeRegistryProvider, this.playlistComponent.adHandlerRegistryProvider));
            // Must stay above the playback timeout on the next line, which captures this provider.
            this.adTimeoutHandlerProvider = DoubleCheck.provider(AdTimeoutHandlerFactory.create(this.playerComponent.scopeRegistryProvider));
            // Receives the same context and registry as the controller above, plus the timeout
            // handler, so both objects work with one shared context and one registry.
            this.adPlaybackTimeoutProvider = DoubleCheck.provider(AdPlaybackTimeoutFactory.create(this.adPlayerContextProvider, this.playerComponent.scopeRegistryProvider, this.playlistComponent.adHandlerRegistryProvider, this.adTimeoutHandlerProvider));
            // Depends on both the playback timeout and the controller, so those two lines must
            // stay above it. The event emitter comes from the playlist, so ad playback events
            // receive the same memoized emitter as the playlist's own services.
            this.adPlaybackEventsProvider = DoubleCheck.provider(AdPlaybackEventsFactory.create(this.playlistComponent.playlistStoreProvider, this.playerComponent.scopeRegistryProvider, this.playerComponent.playerEventHubProvider, this.playerComponent.playerConfigProvider, this.playlistComponent.eventEmitterProvider, this.adPlaybackTimeoutProvider, this.adPlaybackControllerProvider, this.playerComponent.coreTimeSourceProvider));
            // Reads the playlist's memoized ad timing. The playlist also hands that same instance
            // to its ad cache, advertising service, ad break loader and ad scheduler.
            this.adTimingHandlerProvider = DoubleCheck.provider(AdTimingHandlerFactory.create(this.adPlayerContextProvider, this.playlistComponent.adTimingProvider, this.playerComponent.coreTimeSourceProvider));
            // Top of this graph and the object getSourceEventHandler returns. It takes every local
            // provider directly except the timeout handler, which it reaches only through the
            // playback timeout, so it has to be assigned last.
            this.adSourceHandlerProvider = DoubleCheck.provider(AdSourceHandlerFactory.create(this.adPlayerContextProvider, this.adViewProvider, this.adPlaybackControllerProvider, this.adPlaybackTimeoutProvider, this.adPlaybackEventsProvider, this.adTimingHandlerProvider, this.playlistComponent.adHandlerRegistryProvider));
        }
    }

    /**
     * Creates per-source components for one playlist. It holds both parents so each new component
     * can read player-wide and playlist-wide providers.
     */
    private static final class SourceComponentFactory implements SourceComponent.SourceComponentFactory {
        private final PlayerComponentImpl playerComponent;
        private final PlaylistComponentImpl playlistComponent;

        /**
         * Each call builds a new SourceComponentImpl. Calling it twice with the same sourceId
         * gives two independent source graphs, each with its own source store, both built on the
         * same playlist store.
         */
        @Override
        public SourceComponent create(String sourceId, SourceContext sourceContext, SourceLiveConfig sourceLiveConfig) {
            // The three arguments are checked before construction. They are then wrapped with
            // InstanceFactory, so each becomes a fixed value that every get() of its provider
            // returns unchanged.
            Preconditions.checkNotNull(sourceId);
            Preconditions.checkNotNull(sourceContext);
            Preconditions.checkNotNull(sourceLiveConfig);
            return new SourceComponentImpl(this.playerComponent, this.playlistComponent, sourceId, sourceContext, sourceLiveConfig);
        }

        /**
         * In the shown code, this is called only from createSourceComponentFactory, with the
         * playlist component that owns it and that playlist's player parent.
         */
        private SourceComponentFactory(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
        }
    }

    /**
     * Per-source graph. Every provider declared here is either a fixed value or memoized per
     * instance, so each source gets its own store, translators, renderer service, buffer service
     * and live service. Player and playlist objects come from the parents' providers.
     */
    private static final class SourceComponentImpl implements SourceComponent {
        private final SourceComponentImpl sourceComponent;
        private final PlayerComponentImpl playerComponent;
        private final PlaylistComponentImpl playlistComponent;
        /**
         * Raw Provider fields, each assigned once by initialize and not reassigned afterwards in
         * the shown code. Values read from them must be cast, as getSourceEvents does.
         */
        private Provider sourceIdProvider;
        private Provider sourceStateProvider;
        private Provider sourceStoreProvider;
        private Provider sourceContextProvider;
        private Provider sourceScopeProvider;
        private Provider sourceEventEmitterProvider;
        private Provider sourcePlaybackProvider;
        private Provider mediaCodecInfoProvider;
        private Provider sourceSystemInfoProvider;
        private Provider qualityTrackTranslatorProvider;
        private Provider mediaFormatFilterProvider;
        private Provider videoTrackTranslatorProvider;
        private Provider subtitleTrackTranslatorProvider;
        private Provider audioFormatMapperProvider;
        private Provider audioTrackTranslatorProvider;
        private Provider mediaTrackTranslatorProvider;
        private Provider rendererCapabilitiesProvider;
        private Provider sourceTimeProvider;
        private Provider sourceTimeServiceProvider;
        private Provider mediaTrackMapperProvider;
        private Provider rendererServiceProvider;
        private Provider bufferLevelCalculatorProvider;
        private Provider bufferHandlerProvider;
        private Provider trackSelectionConfigProvider;
        private Provider trackSelectorProvider;
        private Provider trackSelectionServiceProvider;
        private Provider trackServiceProvider;
        private Provider lowLatencyControllerProvider;
        private Provider lowLatencyConfigProvider;
        private Provider bufferServiceProvider;
        private Provider seekConfigProvider;
        private Provider bandwidthSettingsProvider;
        private Provider seekHandlerConfigProvider;
        private Provider sourceConfigBundleProvider;
        private Provider liveClockProvider;
        private Provider sourceLiveConfigProvider;
        private Provider liveEdgeTrackerProvider;
        private Provider liveOffsetProvider;
        private Provider mediaStreamServiceProvider;
        private Provider sourceNetworkConfigProvider;
        private Provider liveServiceProvider;
        private Provider qualityServiceProvider;
        private Provider seekHandlerProvider;
        private Provider seekEventsProvider;
        private Provider bandwidthConfigProvider;
        private Provider bandwidthMeterProvider;
        private Provider bandwidthEstimatorProvider;
        private Provider bandwidthServiceProvider;
        private Provider sourceEventTranslatorProvider;
        private Provider offlineSourceProvider;
        private Provider rendererSourceProvider;
        private Provider sourceTimelineProvider;
        private Provider sourceTimelineServiceProvider;
        private Provider mediaSourceHolderProvider;
        private Provider mediaPeriodServiceProvider;
        private Provider qualityEventsProvider;
        private Provider videoTrackServiceProvider;
        private Provider videoQualityServiceProvider;
        private Provider videoEventsProvider;
        private Provider audioTrackServiceProvider;
        private Provider audioQualityServiceProvider;
        private Provider audioEventsProvider;
        private Provider subtitleTrackServiceProvider;
        private Provider mediaTracksEventsProvider;
        private Provider sourceEventsProvider;

        /**
         * Returns the memoized SourceEvents: the first call creates it, and later calls on this
         * component return the same object.
         */
        @Override
        public SourceEvents getSourceEvents() {
            return (SourceEvents)this.sourceEventsProvider.get();
        }

        /**
         * The parents are stored before initialize runs because initialize reads their provider
         * fields throughout.
         */
        private SourceComponentImpl(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent, String sourceId, SourceContext sourceContext, SourceLiveConfig sourceLiveConfig) {
            this.sourceComponent = this;
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
            this.initialize(sourceId, sourceContext, sourceLiveConfig);
        }

        /**
         * Assignment order follows dependencies: the id and the source state come first, then the
         * store built on them, then the scope. Most later factories take the store and the scope.
         * Moving a line above a provider it receives would capture a null field.
         */
        private void initialize(String sourceId, SourceContext sourceContext, SourceLiveConfig sourceLiveConfig) {
            // Fixed value for the source's id, passed to many of the factories below, so all of
            // them see the same string.
            this.sourceIdProvider = InstanceFactory.create(sourceId);
            // The id provider is the only input to the source state.
            this.sourceStateProvider = DoubleCheck.provider(SourceStateFactory.create(this.sourceIdProvider));
            // Links this source's store to the playlist's memoized store, so all sources of one
            // playlist build on the same playlist store instance. A playlist with three sources
            // has one playlist store and three source stores.
            this.sourceStoreProvider = DoubleCheck.provider(SourceStoreFactory.create(this.playlistComponent.playlistStoreProvider, this.sourceStateProvider));
            // Fixed SourceContext from the factory call. Only the source scope on the next line
            // uses it.
            this.sourceContextProvider = InstanceFactory.create(sourceContext);
            // Combines the source context with the player-wide scope registry. Every service of
            // this source that takes sourceScopeProvider receives this one memoized scope.
            this.sourceScopeProvider = DoubleCheck.provider(SourceScopeFactory.create(this.sourceContextProvider, this.playerComponent.scopeRegistryProvider));
            // Joins the player-wide event hub with this source's store and scope. SourceEvents
            // receives this same emitter at the end of initialize.
            this.sourceEventEmitterProvider = DoubleCheck.provider(SourceEventEmitterFactory.create(this.playerComponent.playerEventHubProvider, this.sourceStoreProvider, this.sourceScopeProvider));
            // Takes the playlist's playback state holder, which every source of that playlist
            // shares.
            this.sourcePlaybackProvider = DoubleCheck.provider(SourcePlaybackFactory.create(this.sourceIdProvider, this.sourceScopeProvider, this.sourceStoreProvider, this.playlistComponent.playbackStateHolderProvider));
            // The player-wide playback config feeds a per-source codec info object. That same
            // instance reaches both the quality and the subtitle track translators.
            this.mediaCodecInfoProvider = DoubleCheck.provider(MediaCodecInfoFactory.create(this.playerComponent.playbackConfigProvider));
            // Per-source system info built from the player context and this source's scope. The
            // same memoized object goes to several translators, track selection, the track
            // service, the buffer service, live offset, bandwidth service and SourceEvents.
            this.sourceSystemInfoProvider = DoubleCheck.provider(SourceSystemInfoFactory.create(this.playerComponent.contextProvider, this.sourceScopeProvider));
            this.qualityTrackTranslatorProvider = DoubleCheck.provider(QualityTrackTranslatorFactory.create(this.sourceIdProvider, this.playlistComponent.playbackStateHolderProvider, this.mediaCodecInfoProvider, this.sourceSystemInfoProvider));
            // Has no inputs and is passed only to the video track translator.
            this.mediaFormatFilterProvider = DoubleCheck.provider(MediaFormatFilterFactory.create());
            // Unlike the other translators, this one takes the player config, and it does not take
            // the codec info or the system info.
            this.videoTrackTranslatorProvider = DoubleCheck.provider(VideoTrackTranslatorFactory.create(this.playerComponent.playerConfigProvider, this.sourceIdProvider, this.playlistComponent.playbackStateHolderProvider, this.mediaFormatFilterProvider));
            this.subtitleTrackTranslatorProvider = DoubleCheck.provider(SubtitleTrackTranslatorFactory.create(this.sourceIdProvider, this.playlistComponent.playbackStateHolderProvider, this.mediaCodecInfoProvider, this.sourceSystemInfoProvider));
            // Placed before the audio track translator because three providers capture it: that
            // translator, the media track mapper and SourceEvents. All three share one mapper per
            // source.
            this.audioFormatMapperProvider = DoubleCheck.provider(AudioFormatMapperFactory.create());
            // Receives the subtitle track translator, so that line has to stay above this one.
            this.audioTrackTranslatorProvider = DoubleCheck.provider(AudioTrackTranslatorFactory.create(this.sourceIdProvider, this.playlistComponent.playbackStateHolderProvider, this.subtitleTrackTranslatorProvider, this.sourceSystemInfoProvider, this.audioFormatMapperProvider));
            // Aggregates the quality, video and audio translators. The subtitle translator is not
            // passed here directly; only the audio translator captures it.
            this.mediaTrackTranslatorProvider = DoubleCheck.provider(MediaTrackTranslatorFactory.create(this.sourceIdProvider, this.sourceStoreProvider, this.qualityTrackTranslatorProvider, this.videoTrackTranslatorProvider, this.audioTrackTranslatorProvider, this.sourceScopeProvider));
            // Depends only on the player-wide playback config but is memoized per source, so each
            // source has its own capabilities object. Source time, the live edge tracker and
            // SourceEvents share it.
            this.rendererCapabilitiesProvider = DoubleCheck.provider(RendererCapabilitiesFactory.create(this.playerComponent.playbackConfigProvider));
            this.sourceTimeProvider = DoubleCheck.provider(SourceTimeFactory.create(this.sourceIdProvider, this.sourceStoreProvider, this.rendererCapabilitiesProvider));
            // Takes the player-wide surface holder, which is assigned near the end of the player's
            // initialize. That works because source components are created only after the player
            // component is fully built.
            this.sourceTimeServiceProvider = DoubleCheck.provider(SourceTimeServiceFactory.create(this.sourceIdProvider, this.sourceStoreProvider, this.playerComponent.playerEventHubProvider, this.sourceTimeProvider, this.playerComponent.networkServiceProvider, this.sourceScopeProvider, this.playerComponent.surfaceHolderProvider));
            this.mediaTrackMapperProvider = DoubleCheck.provider(MediaTrackMapperFactory.create(this.sourceIdProvider, this.sourceStoreProvider, this.audioFormatMapperProvider));
            // Depends on source playback, the media track translator, the source time service and
            // the track mapper, so all of those must be assigned above it. The live service and
            // SourceEvents capture it afterwards.
            this.rendererServiceProvider = DoubleCheck.provider(RendererServiceFactory.create(this.sourceIdProvider, this.playerComponent.playerEventHubProvider, this.sourceStoreProvider, this.playerComponent.networkServiceProvider, this.sourcePlaybackProvider, this.mediaTrackTranslatorProvider, this.sourceTimeServiceProvider, this.mediaTrackMapperProvider, this.playerComponent.drmSessionManagerProvider, this.sourceScopeProvider));
            this.bufferLevelCalculatorProvider = DoubleCheck.provider(BufferLevelCalculatorFactory.create());
            // Uses the player-wide Android connectivity provider together with the event hub. The
            // resulting buffer handler is shared by the track selection service and the track
            // service.
            this.bufferHandlerProvider = DoubleCheck.provider(BufferHandlerFactory.create(this.playerComponent.androidConnectivityProvider, this.playerComponent.playerEventHubProvider));
            this.trackSelectionConfigProvider = DoubleCheck.provider(TrackSelectionConfigFactory.create());
            // The selector is built from its own per-source config, which no other provider
            // receives.
            this.trackSelectorProvider = DoubleCheck.provider(TrackSelectorFactory.create(this.trackSelectionConfigProvider));
            this.trackSelectionServiceProvider = DoubleCheck.provider(TrackSelectionServiceFactory.create(this.bufferHandlerProvider, this.trackSelectorProvider, this.sourceSystemInfoProvider));
            // Reads the playlist's viewport, which is assigned at the end of the playlist's
            // initialize and shared by all sources of that playlist. The buffer service and
            // bandwidth config take the same viewport.
            this.trackServiceProvider = DoubleCheck.provider(TrackServiceFactory.create(this.playerComponent.playerEventHubProvider, this.bufferHandlerProvider, this.sourceSystemInfoProvider, this.playlistComponent.viewportProvider));
            // One controller per source. Both the low-latency config on the next line and the live
            // edge tracker capture it, so the two work on the same controller object.
            this.lowLatencyControllerProvider = DoubleCheck.provider(LowLatencyControllerFactory.create());
            this.lowLatencyConfigProvider = DoubleCheck.provider(LowLatencyConfigFactory.create(this.lowLatencyControllerProvider));
            // Besides local providers, this takes the playlist's buffer levels and viewport, so
            // every source of one playlist receives the same buffer levels object. All local
            // inputs, including the track selection service, track service and low-latency config,
            // must be assigned above.
            this.bufferServiceProvider = DoubleCheck.provider(BufferServiceFactory.create(this.sourceIdProvider, this.playerComponent.playerEventHubProvider, this.sourceStoreProvider, this.sourceScopeProvider, this.playlistComponent.playbackStateHolderProvider, this.playerComponent.playerConfigProvider, this.playerComponent.networkServiceProvider, this.playerComponent.viewHolderProvider, this.sourceSystemInfoProvider, this.bufferLevelCalculatorProvider, this.trackSelectionServiceProvider, this.trackServiceProvider, this.playlistComponent.playlistBufferLevelsProvider, this.playlistComponent.viewportProvider, this.lowLatencyConfigProvider));
            this.seekConfigProvider = DoubleCheck.provider(SeekConfigFactory.create());
            this.bandwidthSettingsProvider = DoubleCheck.provider(BandwidthSettingsFactory.create());
            this.seekHandlerConfigProvider = DoubleCheck.provider(SeekHandlerConfigFactory.create());
            // Bundles three configs whose same instances are also handed out separately: the seek
            // config to seek events, the bandwidth settings to the bandwidth service, and the seek
            // handler config to the seek handler.
            this.sourceConfigBundleProvider = DoubleCheck.provider(SourceConfigBundleFactory.create(this.seekConfigProvider, this.bandwidthSettingsProvider, this.seekHandlerConfigProvider));
            // The player-wide clock and playback config feed a per-source live clock.
            this.liveClockProvider = DoubleCheck.provider(LiveClockFactory.create(this.playerComponent.contextProvider, this.playerComponent.playbackConfigProvider, this.playerComponent.clockProvider));
            // The live config from the factory call is wrapped here, just before the live edge
            // tracker that first needs it. SourceEvents also receives it.
            this.sourceLiveConfigProvider = InstanceFactory.create(sourceLiveConfig);
            // Combines the player-wide low-latency service with this source's capabilities,
            // low-latency controller and scope.
            this.liveEdgeTrackerProvider = DoubleCheck.provider(LiveEdgeTrackerFactory.create(this.playerComponent.playbackConfigProvider, this.sourceLiveConfigProvider, this.playerComponent.lowLatencyServiceProvider, this.rendererCapabilitiesProvider, this.lowLatencyControllerProvider, this.sourceScopeProvider));
            this.liveOffsetProvider = DoubleCheck.provider(LiveOffsetFactory.create(this.sourceSystemInfoProvider, this.playerComponent.networkServiceProvider));
            this.mediaStreamServiceProvider = DoubleCheck.provider(MediaStreamServiceFactory.create(this.sourceIdProvider, this.sourceStoreProvider, this.sourceScopeProvider));
            this.sourceNetworkConfigProvider = DoubleCheck.provider(SourceNetworkConfigFactory.create(this.playerComponent.playerConfigProvider));
            // Gathers the live clock, edge tracker, offset, media stream service and source
            // network config assigned above, plus the renderer service. The Android dispatcher
            // comes from the player.
            this.liveServiceProvider = DoubleCheck.provider(LiveServiceFactory.create(this.sourceIdProvider, this.playerComponent.playerConfigProvider, this.playerComponent.androidDispatcherProvider, this.playlistComponent.playbackStateHolderProvider, this.rendererServiceProvider, this.liveClockProvider, this.liveEdgeTrackerProvider, this.liveOffsetProvider, this.mediaStreamServiceProvider, this.sourceNetworkConfigProvider, this.sourceStoreProvider));
            this.qualityServiceProvider = DoubleCheck.provider(QualityServiceFactory.create(this.playerComponent.playerEventHubProvider, this.sourceStoreProvider, this.sourceScopeProvider));
            // The seek handler gets the seek handler config, while seek events on the next line
            // get the seek config. Both instances are the ones inside the config bundle.
            this.seekHandlerProvider = DoubleCheck.provider(SeekHandlerFactory.create(this.playerComponent.playerEventHubProvider, this.sourceIdProvider, this.sourceStoreProvider, this.sourceScopeProvider, this.playerComponent.networkServiceProvider, this.seekHandlerConfigProvider));
            this.seekEventsProvider = DoubleCheck.provider(SeekEventsFactory.create(this.sourceIdProvider, this.playerComponent.playerEventHubProvider, this.sourceStoreProvider, this.sourceScopeProvider, this.playerComponent.networkServiceProvider, this.seekConfigProvider));
            // Bandwidth config depends on the playlist's viewport.
            this.bandwidthConfigProvider = DoubleCheck.provider(BandwidthConfigFactory.create(this.playlistComponent.viewportProvider));
            this.bandwidthMeterProvider = DoubleCheck.provider(BandwidthMeterFactory.create());
            // The estimator combines that config with a per-source meter. The bandwidth service
            // below takes the estimator together with the bandwidth settings that sit in the
            // config bundle.
            this.bandwidthEstimatorProvider = DoubleCheck.provider(BandwidthEstimatorFactory.create(this.bandwidthConfigProvider, this.bandwidthMeterProvider));
            this.bandwidthServiceProvider = DoubleCheck.provider(BandwidthServiceFactory.create(this.sourceIdProvider, this.playerComponent.playerEventHubProvider, this.sourceStoreProvider, this.sourceScopeProvider, this.playerComponent.networkServiceProvider, this.bandwidthSettingsProvider, this.bandwidthEstimatorProvider, this.sourceSystemInfoProvider));
            this.sourceEventTranslatorProvider = DoubleCheck.provider(SourceEventTranslatorFactory.create(this.sourceIdProvider, this.sourceStoreProvider, this.sourceScopeProvider, this.playerComponent.networkServiceProvider));
            this.offlineSourceProvider = DoubleCheck.provider(OfflineSourceFactory.create(this.sourceIdProvider, this.playerComponent.playerEventHubProvider, this.sourceStoreProvider, this.sourceScopeProvider, this.playerComponent.networkServiceProvider));
            // Reads the playlist's offline service, which the playlist assigns last in its
            // initialize. This works because this code runs only after the playlist component
            // exists.
            this.rendererSourceProvider = DoubleCheck.provider(RendererSourceFactory.create(this.sourceIdProvider, this.playerComponent.playerConfigProvider, this.playlistComponent.playlistStoreProvider, this.playlistComponent.playbackStateHolderProvider, this.playlistComponent.offlineServiceProvider, this.sourceScopeProvider));
            // Uses the player-wide network config. The timeline service on the next line receives
            // this same timeline object.
            this.sourceTimelineProvider = DoubleCheck.provider(SourceTimelineFactory.create(this.sourceIdProvider, this.sourceStoreProvider, this.playerComponent.networkConfigProvider));
            this.sourceTimelineServiceProvider = DoubleCheck.provider(SourceTimelineServiceFactory.create(this.sourceStoreProvider, this.sourceTimelineProvider));
            this.mediaSourceHolderProvider = DoubleCheck.provider(MediaSourceHolderFactory.create(this.sourceIdProvider, this.sourceStoreProvider));
            this.mediaPeriodServiceProvider = DoubleCheck.provider(MediaPeriodServiceFactory.create(this.sourceIdProvider, this.sourceStoreProvider, this.mediaTrackTranslatorProvider, this.playerComponent.networkServiceProvider));
            // Quality events, video quality service and audio events all take the player-wide DRM
            // session manager, which the renderer service also receives, so one session manager is
            // shared by every source of the player.
            this.qualityEventsProvider = DoubleCheck.provider(QualityEventsFactory.create(this.sourceStoreProvider, this.sourceScopeProvider, this.playerComponent.drmSessionManagerProvider, this.playerComponent.playerEventHubProvider));
            this.videoTrackServiceProvider = DoubleCheck.provider(VideoTrackServiceFactory.create(this.playerComponent.playerEventHubProvider, this.sourceStoreProvider, this.sourceScopeProvider));
            this.videoQualityServiceProvider = DoubleCheck.provider(VideoQualityServiceFactory.create(this.sourceStoreProvider, this.sourceScopeProvider, this.playerComponent.drmSessionManagerProvider, this.playerComponent.playerEventHubProvider));
            this.videoEventsProvider = DoubleCheck.provider(VideoEventsFactory.create(this.sourceIdProvider, this.sourceStoreProvider, this.playerComponent.playerEventHubProvider));
            this.audioTrackServiceProvider = DoubleCheck.provider(AudioTrackServiceFactory.create(this.playerComponent.playerEventHubProvider, this.sourceStoreProvider, this.sourceScopeProvider));
            this.audioQualityServiceProvider = DoubleCheck.provider(AudioQualityServiceFactory.create(this.playerComponent.playerEventHubProvider, this.sourceStoreProvider, this.sourceScopeProvider));
            this.audioEventsProvider = DoubleCheck.provider(AudioEventsFactory.create(this.sourceStoreProvider, this.playerComponent.drmSessionManagerProvider, this.playerComponent.playerEventHubProvider));
            this.subtitleTrackServiceProvider = DoubleCheck.provider(SubtitleTrackServiceFactory.create(this.sourceIdProvider, this.sourceStoreProvider, this.playerComponent.playerEventHubProvider));
            // Reads the playlist's playback state holder along with this source's store, scope and
            // the player's network service.
            this.mediaTracksEventsProvider = DoubleCheck.provider(MediaTracksEventsFactory.create(this.sourceIdProvider, this.playerComponent.playerEventHubProvider, this.playlistComponent.playbackStateHolderProvider, this.sourceStoreProvider, this.sourceScopeProvider, this.playerComponent.networkServiceProvider));
            // Top of the source graph and the object getSourceEvents returns. It captures most
            // providers above, plus the playlist's source events and the live config, so it must
            // stay last. A provider added above is reachable from a SourceComponent only if it is
            // passed here or to something that is.
            this.sourceEventsProvider = DoubleCheck.provider(SourceEventsFactory.create(this.playerComponent.networkServiceProvider, this.sourceStoreProvider, this.playlistComponent.playlistSourceEventsProvider, this.sourceEventEmitterProvider, this.rendererServiceProvider, this.bufferServiceProvider, this.sourceConfigBundleProvider, this.liveServiceProvider, this.qualityServiceProvider, this.seekHandlerProvider, this.seekEventsProvider, this.bandwidthServiceProvider, this.sourceEventTranslatorProvider, this.offlineSourceProvider, this.rendererSourceProvider, this.rendererCapabilitiesProvider, this.sourceTimelineServiceProvider, this.mediaStreamServiceProvider, this.mediaSourceHolderProvider, this.mediaPeriodServiceProvider, this.qualityEventsProvider, this.videoTrackServiceProvider, this.videoQualityServiceProvider, this.videoEventsProvider, this.audioFormatMapperProvider, this.audioTrackServiceProvider, this.audioQualityServiceProvider, this.audioEventsProvider, this.subtitleTrackServiceProvider, this.sourceSystemInfoProvider, this.mediaTracksEventsProvider, this.sourceLiveConfigProvider));
        }
    }

    /**
     * Playlist-scoped graph, one instance per PlaylistComponentFactory.create call. It holds the
     * memoized playlist store, playback state, event plumbing, renderers and ad services, and
     * hands out factories for per-source components. It reads player-wide providers from its
     * parent, and the source and ad source components it creates read its providers in turn.
     */
    private static final class PlaylistComponentImpl implements PlaylistComponentApi {
        /**
         * Alias of this that is handed to child factories.
         */
        private final PlaylistComponentImpl playlistComponent;
        private final PlayerComponentImpl playerComponent;
        private Provider playlistConfigProvider;
        private Provider playlistInitialStateProvider;
        private Provider playlistStoreProvider;
        private Provider playbackStateProvider;
        private Provider playbackStateHolderProvider;
        private Provider playlistDrmServiceProvider;
        private Provider playbackSessionProvider;
        private Provider eventBusProvider;
        private Provider playlistTimeProvider;
        private Provider eventTimeProvider;
        private Provider eventLoggerProvider;
        private Provider eventEmitterProvider;
        private Provider eventFilterProvider;
        private Provider eventSchedulerProvider;
        private Provider playbackPositionProvider;
        private Provider eventQueueProvider;
        private Provider playbackSourceListProvider;
        private Provider playlistSourceRegistryProvider;
        private Provider videoRendererProvider;
        private Provider qualityRendererProvider;
        private Provider subtitleRendererProvider;
        private Provider adTimingProvider;
        private Provider adConfigProvider;
        private Provider adConfigResolverProvider;
        private Provider adsManagerProvider;
        private Provider adCacheProvider;
        private Provider sourceEventComponentFactoryProvider;
        private Provider advertisingServiceProvider;
        private Provider adEventsProvider;
        private Provider qualityConfigProvider;
        private Provider playbackTimeProvider;
        private Provider playlistMetadataServiceProvider;
        private Provider playlistThumbnailServiceProvider;
        private Provider playbackEngineProvider;
        private Provider castServiceProvider;
        private Provider vrRendererProvider;
        private Provider playbackSpeedProvider;
        private Provider playlistSourcesProvider;
        private Provider playlistEventSinkProvider;
        private Provider playlistEventRouterProvider;
        private Provider playbackQueueProvider;
        private Provider playlistEventTranslatorProvider;
        private Provider playlistPreloadConfigProvider;
        private Provider vrSourceServiceProvider;
        private Provider playlistTimeServiceProvider;
        private Provider playlistTimelineProvider;
        private Provider seekServiceProvider;
        private Provider rendererConfigProvider;
        private Provider mediaTrackServiceProvider;
        private Provider videoSizeServiceProvider;
        private Provider playbackPositionSyncProvider;
        private Provider playbackTransitionProvider;
        private Provider playlistSourceLoaderProvider;
        private Provider playlistMetadataLoaderProvider;
        private Provider playlistTrackLoaderProvider;
        private Provider playlistTimeLoaderProvider;
        private Provider playlistEventsProvider;
        private Provider adPlayerProvider;
        private Provider adTrackingServiceProvider;
        private Provider adScheduleProvider;
        private Provider adBreakLoaderProvider;
        private Provider adBreakRepositoryProvider;
        private Provider adSchedulerProvider;
        private Provider adSettingsProvider;
        private Provider adRequestBuilderProvider;
        private Provider adRequestLoaderProvider;
        private Provider adResponseParserProvider;
        private Provider adTrackerProvider;
        private Provider adLoaderProvider;
        private Provider adHandlerRegistryProvider;
        private Provider playlistSourceEventsProvider;
        private Provider viewportProvider;
        private Provider bufferConfigProvider;
        private Provider playlistBufferLevelsProvider;
        private Provider offlineServiceProvider;

        /**
         * Returns a new factory on each call, but every one points to this playlist, so sources
         * made from any of them share the same playlist-scoped objects.
         */
        @Override
        public SourceComponent.SourceComponentFactory createSourceComponentFactory() {
            return new SourceComponentFactory(this.playerComponent, this.playlistComponent);
        }

        /**
         * Returns the memoized playback state. The playback state holder wraps this same instance.
         */
        @Override
        public PlaybackState getPlaybackState() {
            return (PlaybackState)this.playbackStateProvider.get();
        }

        /**
         * Returns the memoized top-level playlist events object, which captures most playlist
         * providers.
         */
        @Override
        public PlaylistEvents getPlaylistEvents() {
            return (PlaylistEvents)this.playlistEventsProvider.get();
        }

        /**
         * The module is passed to initialize only and is not kept as a field.
         */
        private PlaylistComponentImpl(PlayerComponentImpl playerComponent, PlaylistModule playlistModule, PlaylistConfig playlistConfig) {
            this.playlistComponent = this;
            this.playerComponent = playerComponent;
            this.initialize(playlistModule, playlistConfig);
        }

        /**
         * Order follows dependencies, starting from the config and the store that most later
         * providers take. The last providers assigned (ad handler registry, playlist source
         * events, viewport, buffer levels, offline service) are read only by child components,
         * which exist only after this method returns. A factory above must not take one of them
         * unless that provider is moved up first.
         */
        private void initialize(PlaylistModule playlistModule, PlaylistConfig playlistConfig) {
            // Fixed value for the playlist config, read by the initial state, the playback state
            // and the top-level playlist events.
            this.playlistConfigProvider = InstanceFactory.create(playlistConfig);
            // Initial playlist state depends on both the player config and the playlist config.
            this.playlistInitialStateProvider = DoubleCheck.provider(PlaylistInitialStateFactory.create(this.playerComponent.playerConfigProvider, this.playlistConfigProvider));
            // Built on the player-wide store, so each playlist gets a separate memoized store, and
            // all of them are tied to the one store of their player.
            this.playlistStoreProvider = DoubleCheck.provider(PlaylistStoreFactory.create(this.playerComponent.playerStoreProvider, this.playlistInitialStateProvider));
            this.playbackStateProvider = DoubleCheck.provider(PlaybackStateFactory.create(this.playerComponent.scopeRegistryProvider, this.playlistStoreProvider, this.playlistConfigProvider, this.playerComponent.playerConfigProvider));
            // Wraps the store and the memoized playback state. This holder is passed to most
            // playlist services and to each source component of this playlist.
            this.playbackStateHolderProvider = DoubleCheck.provider(PlaybackStateHolderFactory.create(this.playlistStoreProvider, this.playbackStateProvider));
            this.playlistDrmServiceProvider = DoubleCheck.provider(PlaylistDrmServiceFactory.create(this.playerComponent.playerStoreProvider, this.playbackStateHolderProvider));
            // Joins the player-wide context, config, DRM session manager and network service with
            // this playlist's holder and DRM service.
            this.playbackSessionProvider = DoubleCheck.provider(PlaybackSessionFactory.create(this.playerComponent.scopeRegistryProvider, this.playerComponent.contextProvider, this.playerComponent.playerConfigProvider, this.playbackStateHolderProvider, this.playerComponent.drmSessionManagerProvider, this.playlistDrmServiceProvider, this.playerComponent.networkServiceProvider));
            this.eventBusProvider = DoubleCheck.provider(EventBusFactory.create(this.playlistStoreProvider, this.playerComponent.networkServiceProvider, this.playerComponent.viewStateProvider, this.playerComponent.playerEventHubProvider, this.playerComponent.playerConfigProvider, this.playbackStateHolderProvider));
            this.playlistTimeProvider = DoubleCheck.provider(PlaylistTimeFactory.create(this.playbackStateHolderProvider));
            // Event time is derived from the playlist time on the line above.
            this.eventTimeProvider = DoubleCheck.provider(EventTimeFactory.create(this.playlistTimeProvider));
            this.eventLoggerProvider = DoubleCheck.provider(EventLoggerFactory.create(this.playerComponent.networkServiceProvider));
            // Needs the bus, event time and logger, so those lines must stay above it. The same
            // emitter goes to playback position, the source registry, metadata service, playback
            // engine, transition, ad tracking, schedule, scheduler and loader, and to each ad
            // source component's playback events.
            this.eventEmitterProvider = DoubleCheck.provider(EventEmitterFactory.create(this.playerComponent.playerEventHubProvider, this.playlistStoreProvider, this.playerComponent.scopeRegistryProvider, this.playerComponent.playbackConfigProvider, this.playerComponent.networkServiceProvider, this.eventBusProvider, this.eventTimeProvider, this.eventLoggerProvider, this.playbackStateHolderProvider));
            this.eventFilterProvider = DoubleCheck.provider(EventFilterFactory.create(this.playlistStoreProvider, this.playbackStateHolderProvider, this.playerComponent.networkServiceProvider));
            this.eventSchedulerProvider = DoubleCheck.provider(EventSchedulerFactory.create(this.playerComponent.playerEventHubProvider, this.playlistStoreProvider, this.playerComponent.playerConfigProvider, this.playerComponent.scopeRegistryProvider));
            // Takes the emitter. The source list, the transition and the position sync below all
            // reuse this same position object.
            this.playbackPositionProvider = DoubleCheck.provider(PlaybackPositionFactory.create(this.playlistStoreProvider, this.playbackStateHolderProvider, this.eventEmitterProvider));
            this.eventQueueProvider = DoubleCheck.provider(EventQueueFactory.create(this.playlistStoreProvider));
            this.playbackSourceListProvider = DoubleCheck.provider(PlaybackSourceListFactory.create(this.playerComponent.playerEventHubProvider, this.playlistStoreProvider, this.playerComponent.scopeRegistryProvider, this.playerComponent.playbackConfigProvider, this.playerComponent.networkServiceProvider, this.playbackStateHolderProvider, this.playbackPositionProvider, this.eventQueueProvider));
            // The source registry wraps the source list and the emitter. The playback engine,
            // playback queue, vrSourceService and several ad providers share it.
            this.playlistSourceRegistryProvider = DoubleCheck.provider(PlaylistSourceRegistryFactory.create(this.playbackSourceListProvider, this.eventEmitterProvider));
            this.videoRendererProvider = DoubleCheck.provider(VideoRendererFactory.create(this.playlistStoreProvider, this.playerComponent.scopeRegistryProvider, this.playerComponent.networkServiceProvider));
            // The quality and subtitle renderers take the player-wide DRM config, DRM session
            // manager and Android dispatcher. The video renderer above has no DRM inputs and also
            // feeds the video size service.
            this.qualityRendererProvider = DoubleCheck.provider(QualityRendererFactory.create(this.playerComponent.scopeRegistryProvider, this.playerComponent.viewHolderProvider, this.playbackStateHolderProvider, this.playerComponent.playbackConfigProvider, this.playerComponent.networkServiceProvider, this.playerComponent.drmSessionManagerProvider, this.playerComponent.drmConfigProvider, this.playerComponent.androidDispatcherProvider));
            this.subtitleRendererProvider = DoubleCheck.provider(SubtitleRendererFactory.create(this.playerComponent.scopeRegistryProvider, this.playbackStateHolderProvider, this.playerComponent.playbackConfigProvider, this.playerComponent.networkServiceProvider, this.playerComponent.drmSessionManagerProvider, this.playerComponent.drmConfigProvider, this.playerComponent.androidDispatcherProvider));
            // Has no inputs, but memoizing it here gives one ad timing object per playlist. The ad
            // cache, advertising service, ad break loader, ad scheduler and each ad source
            // component's timing handler all share it.
            this.adTimingProvider = DoubleCheck.provider(AdTimingFactory.create());
            // Ad config comes from the player config. The resolver and ads manager form a chain on
            // top of it, and the ads manager reaches both the ad cache and the ad scheduler.
            this.adConfigProvider = DoubleCheck.provider(AdConfigFactory.create(this.playerComponent.playerConfigProvider));
            this.adConfigResolverProvider = DoubleCheck.provider(AdConfigResolverFactory.create(this.adConfigProvider));
            this.adsManagerProvider = DoubleCheck.provider(AdsManagerFactory.create(this.adConfigResolverProvider));
            this.adCacheProvider = DoubleCheck.provider(AdCacheFactory.create(this.playerComponent.playerEventHubProvider, this.adsManagerProvider, this.adTimingProvider));
            // A plain Provider without DoubleCheck: each get() returns a new
            // SourceEventComponentFactory, and each create on that factory builds a new
            // SourceEventComponentImpl. The playlist fields are read only when create runs, so
            // adPlayerProvider and adHandlerRegistryProvider, assigned later in this method, are
            // set by then as long as nothing calls create before initialize returns.
            this.sourceEventComponentFactoryProvider = new Provider() {
                @Override
                public LiveSourceComponent.LiveSourceComponentFactory get() {
                    // Qualified with PlaylistComponentImpl.this because inside the anonymous class
                    // plain this is the provider itself.
                    return new SourceEventComponentFactory(PlaylistComponentImpl.this.playerComponent, PlaylistComponentImpl.this.playlistComponent);
                }
            };
            // Receives the factory provider rather than a component, so ad source components can
            // be created later on demand. Ad events on the next line depend on this service.
            this.advertisingServiceProvider = DoubleCheck.provider(AdvertisingServiceFactory.create(this.playerComponent.scopeRegistryProvider, this.playerComponent.playerConfigProvider, this.playerComponent.coreTimeSourceProvider, this.adTimingProvider, this.adCacheProvider, this.sourceEventComponentFactoryProvider));
            this.adEventsProvider = DoubleCheck.provider(AdEventsFactory.create(this.playerComponent.playerEventHubProvider, this.playlistStoreProvider, this.advertisingServiceProvider));
            // Quality config combines the player's HTTP request handler and view state.
            this.qualityConfigProvider = DoubleCheck.provider(QualityConfigFactory.create(this.playerComponent.httpRequestHandlerProvider, this.playerComponent.viewStateProvider));
            this.playbackTimeProvider = DoubleCheck.provider(PlaybackTimeFactory.create(this.playerComponent.systemInfoProvider, this.playerComponent.networkServiceProvider, this.playbackStateHolderProvider));
            this.playlistMetadataServiceProvider = DoubleCheck.provider(PlaylistMetadataServiceFactory.create(this.eventEmitterProvider));
            this.playlistThumbnailServiceProvider = DoubleCheck.provider(PlaylistThumbnailServiceFactory.create(this.playerComponent.scopeRegistryProvider, this.playbackStateHolderProvider, this.playerComponent.deviceInfoProvider, this.playerComponent.thumbnailServiceProvider, this.playerComponent.thumbnailParserProvider));
            // Aggregates the event plumbing, source registry, three renderers, advertising service
            // and ad events, quality config, playback time, metadata and thumbnail services, so
            // all of these must be assigned above it. It also takes the player thumbnail service
            // directly, which the playlist thumbnail service receives as well.
            this.playbackEngineProvider = DoubleCheck.provider(PlaybackEngineFactory.create(this.playlistStoreProvider, this.playerComponent.scopeRegistryProvider, this.playerComponent.playbackConfigProvider, this.eventEmitterProvider, this.eventFilterProvider, this.eventSchedulerProvider, this.playlistSourceRegistryProvider, this.videoRendererProvider, this.qualityRendererProvider, this.subtitleRendererProvider, this.advertisingServiceProvider, this.adEventsProvider, this.qualityConfigProvider, this.playbackTimeProvider, this.playlistMetadataServiceProvider, this.playlistThumbnailServiceProvider, this.playerComponent.thumbnailServiceProvider, this.playerComponent.drmSessionManagerProvider, this.playerComponent.networkServiceProvider));
            // Takes the player's playback controller, the fixed instance passed to
            // PlayerComponentFactory.create.
            this.castServiceProvider = DoubleCheck.provider(CastServiceFactory.create(this.playerComponent.playerEventHubProvider, this.playlistStoreProvider, this.playerComponent.scopeRegistryProvider, this.playerComponent.playbackControllerProvider, this.playerComponent.playbackConfigProvider, this.playerComponent.androidAudioManagerProvider, this.playerComponent.playbackHandlerProvider, this.playerComponent.viewStateProvider));
            this.vrRendererProvider = DoubleCheck.provider(VrRendererFactory.create(this.playlistStoreProvider, this.playerComponent.networkServiceProvider, this.playerComponent.scopeRegistryProvider, this.playbackStateHolderProvider));
            this.playbackSpeedProvider = DoubleCheck.provider(PlaybackSpeedFactory.create(this.playlistStoreProvider, this.playerComponent.scopeRegistryProvider, this.playerComponent.networkServiceProvider));
            // Module-backed providers like this one are used as given, without DoubleCheck, so
            // this component adds no memoization to them. Whatever the factory returns on each
            // get() is what consumers receive.
            this.playlistSourcesProvider = PlaylistSourcesFactory.create(playlistModule);
            this.playlistEventSinkProvider = PlaylistEventSinkFactory.create(playlistModule);
            // The router uses the unmemoized event sink but is itself memoized. The playback
            // queue, the event translator and the top-level playlist events share it.
            this.playlistEventRouterProvider = DoubleCheck.provider(PlaylistEventRouterFactory.create(this.playerComponent.playerEventHubProvider, this.playlistStoreProvider, this.eventFilterProvider, this.playlistEventSinkProvider));
            this.playbackQueueProvider = DoubleCheck.provider(PlaybackQueueFactory.create(this.playerComponent.playerEventHubProvider, this.playlistStoreProvider, this.playerComponent.scopeRegistryProvider, this.playlistSourceRegistryProvider, this.playlistSourcesProvider, this.playlistEventRouterProvider));
            this.playlistEventTranslatorProvider = DoubleCheck.provider(PlaylistEventTranslatorFactory.create(this.playerComponent.playerEventHubProvider, this.playlistStoreProvider, this.playerComponent.scopeRegistryProvider, this.playbackStateHolderProvider, this.playerComponent.networkServiceProvider, this.playlistEventRouterProvider));
            // Another module-backed provider. It reaches vrSourceService and the top-level
            // playlist events.
            this.playlistPreloadConfigProvider = PlaylistPreloadConfigFactory.create(playlistModule);
            this.vrSourceServiceProvider = DoubleCheck.provider(VrSourceServiceFactory.create(this.playlistStoreProvider, this.playbackStateProvider, this.playbackStateHolderProvider, this.playerComponent.scopeRegistryProvider, this.playbackSessionProvider, this.playlistPreloadConfigProvider, this.playlistSourceRegistryProvider, this.playlistSourcesProvider));
            // Joins this playlist's holder with the player-wide time service, which reads the
            // player store.
            this.playlistTimeServiceProvider = DoubleCheck.provider(PlaylistTimeServiceFactory.create(this.playbackStateHolderProvider, this.playerComponent.timeServiceProvider));
            this.playlistTimelineProvider = DoubleCheck.provider(PlaylistTimelineFactory.create(this.playerComponent.playerEventHubProvider, this.playlistStoreProvider, this.playerComponent.networkConfigProvider));
            this.seekServiceProvider = DoubleCheck.provider(SeekServiceFactory.create(this.playerComponent.playerEventHubProvider, this.playlistStoreProvider, this.playerComponent.scopeRegistryProvider, this.playbackStateHolderProvider, this.playerComponent.networkServiceProvider, this.playerComponent.httpRequestHandlerProvider));
            this.rendererConfigProvider = DoubleCheck.provider(RendererConfigFactory.create(this.playlistStoreProvider, this.playbackStateHolderProvider, this.playerComponent.networkServiceProvider));
            this.mediaTrackServiceProvider = DoubleCheck.provider(MediaTrackServiceFactory.create(this.playerComponent.playerEventHubProvider, this.playlistStoreProvider, this.playbackStateHolderProvider, this.playerComponent.scopeRegistryProvider, this.playerComponent.networkServiceProvider));
            this.videoSizeServiceProvider = DoubleCheck.provider(VideoSizeServiceFactory.create(this.playlistStoreProvider, this.playerComponent.playerEventHubProvider, this.videoRendererProvider));
            // Built on the same playback position object and the player config. The transition on
            // the next line combines it with the queue, bus and emitter.
            this.playbackPositionSyncProvider = DoubleCheck.provider(PlaybackPositionSyncFactory.create(this.playbackPositionProvider, this.playerComponent.playerConfigProvider));
            this.playbackTransitionProvider = DoubleCheck.provider(PlaybackTransitionFactory.create(this.playlistStoreProvider, this.playbackStateHolderProvider, this.playerComponent.playerEventHubProvider, this.playbackPositionProvider, this.eventQueueProvider, this.eventBusProvider, this.eventEmitterProvider, this.playbackPositionSyncProvider));
            // These four loader providers come straight from the module and are passed only to the
            // top-level playlist events.
            this.playlistSourceLoaderProvider = PlaylistSourceLoaderFactory.create(playlistModule);
            this.playlistMetadataLoaderProvider = PlaylistMetadataLoaderFactory.create(playlistModule);
            this.playlistTrackLoaderProvider = PlaylistTrackLoaderFactory.create(playlistModule);
            this.playlistTimeLoaderProvider = PlaylistTimeLoaderFactory.create(playlistModule);
            // Top of the playlist's main graph and the object getPlaylistEvents returns. It
            // captures the providers above plus the player's extension config, so it stays below
            // everything it needs. The ad providers that follow are not passed to it.
            this.playlistEventsProvider = DoubleCheck.provider(PlaylistEventsFactory.create(this.playlistConfigProvider, this.playlistStoreProvider, this.playerComponent.scopeRegistryProvider, this.playbackStateProvider, this.playbackStateHolderProvider, this.playbackSessionProvider, this.playbackEngineProvider, this.castServiceProvider, this.vrRendererProvider, this.playbackSpeedProvider, this.playbackQueueProvider, this.playlistEventTranslatorProvider, this.vrSourceServiceProvider, this.playlistTimeServiceProvider, this.playlistTimelineProvider, this.seekServiceProvider, this.rendererConfigProvider, this.mediaTrackServiceProvider, this.videoSizeServiceProvider, this.playlistEventRouterProvider, this.playbackTransitionProvider, this.playerComponent.extensionConfigProvider, this.playlistPreloadConfigProvider, this.playlistSourceLoaderProvider, this.playlistMetadataLoaderProvider, this.playlistTrackLoaderProvider, this.playlistTimeLoaderProvider));
            // Memoized per playlist and read only by ad source components, where it feeds the ad
            // player context.
            this.adPlayerProvider = DoubleCheck.provider(AdPlayerFactory.create(this.playerComponent.scopeRegistryProvider));
            this.adTrackingServiceProvider = DoubleCheck.provider(AdTrackingServiceFactory.create(this.playerComponent.scopeRegistryProvider, this.eventEmitterProvider, this.playlistStoreProvider, this.playerComponent.playerEventHubProvider, this.playlistSourceRegistryProvider, this.playerComponent.androidDispatcherProvider, this.playerComponent.playerConfigProvider));
            this.adScheduleProvider = DoubleCheck.provider(AdScheduleFactory.create(this.playlistStoreProvider, this.playerComponent.scopeRegistryProvider, this.eventEmitterProvider, this.playlistSourceRegistryProvider));
            // The ad break loader uses ad timing, and the repository wraps that loader. The
            // scheduler needs the schedule, ads manager, ad timing and repository, so those are
            // assigned first.
            this.adBreakLoaderProvider = DoubleCheck.provider(AdBreakLoaderFactory.create(this.adTimingProvider, this.playerComponent.scopeRegistryProvider));
            this.adBreakRepositoryProvider = DoubleCheck.provider(AdBreakRepositoryFactory.create(this.adBreakLoaderProvider));
            this.adSchedulerProvider = DoubleCheck.provider(AdSchedulerFactory.create(this.playerComponent.playerEventHubProvider, this.eventEmitterProvider, this.playerComponent.scopeRegistryProvider, this.adScheduleProvider, this.playlistStoreProvider, this.adsManagerProvider, this.adTimingProvider, this.playerComponent.playerConfigProvider, this.adBreakRepositoryProvider));
            this.adSettingsProvider = DoubleCheck.provider(AdSettingsFactory.create(this.playerComponent.playerConfigProvider));
            this.adRequestBuilderProvider = DoubleCheck.provider(AdRequestBuilderFactory.create(this.playerComponent.playerEventHubProvider));
            // Takes the request builder from the line above. The ad loader receives both the
            // builder and this loader.
            this.adRequestLoaderProvider = DoubleCheck.provider(AdRequestLoaderFactory.create(this.playerComponent.playerEventHubProvider, this.playerComponent.scopeRegistryProvider, this.adRequestBuilderProvider));
            this.adResponseParserProvider = DoubleCheck.provider(AdResponseParserFactory.create());
            this.adTrackerProvider = DoubleCheck.provider(AdTrackerFactory.create(this.playlistStoreProvider, this.playerComponent.playerEventHubProvider, this.playerComponent.playerConfigProvider));
            // Draws on the player-wide loader registry and core time source, as well as the
            // playlist's ad settings, request builder, request loader, response parser and
            // tracker.
            this.adLoaderProvider = DoubleCheck.provider(AdLoaderFactory.create(this.playerComponent.adLoaderRegistryProvider, this.playerComponent.playerEventHubProvider, this.playerComponent.contextProvider, this.playlistStoreProvider, this.playerComponent.scopeRegistryProvider, this.playerComponent.playerConfigProvider, this.adSettingsProvider, this.eventEmitterProvider, this.playlistSourceRegistryProvider, this.playerComponent.coreTimeSourceProvider, this.adRequestBuilderProvider, this.adRequestLoaderProvider, this.adResponseParserProvider, this.adTrackerProvider));
            // Combines ad tracking, scheduler and loader. It is memoized per playlist and handed
            // to the controller, playback timeout and source handler of every ad source component.
            this.adHandlerRegistryProvider = DoubleCheck.provider(AdHandlerRegistryFactory.create(this.playerComponent.scopeRegistryProvider, this.adTrackingServiceProvider, this.adSchedulerProvider, this.adLoaderProvider));
            // Module-backed and read only by source components, which pass it into their
            // SourceEvents.
            this.playlistSourceEventsProvider = PlaylistSourceEventsFactory.create(playlistModule);
            // One viewport per playlist, shared by the track service, buffer service and bandwidth
            // config of each source in it.
            this.viewportProvider = DoubleCheck.provider(ViewportFactory.create());
            this.bufferConfigProvider = DoubleCheck.provider(BufferConfigFactory.create());
            // Built from a per-playlist buffer config. The buffer services of all this playlist's
            // sources receive this same object.
            this.playlistBufferLevelsProvider = DoubleCheck.provider(PlaylistBufferLevelsFactory.create(this.bufferConfigProvider));
            // Combines the player's offline config, context, playback config and scope registry.
            // Only the renderer source of each source component reads it.
            this.offlineServiceProvider = DoubleCheck.provider(OfflineServiceFactory.create(this.playerComponent.offlineConfigProvider, this.playerComponent.contextProvider, this.playerComponent.playbackConfigProvider, this.playerComponent.scopeRegistryProvider));
        }
    }

    /**
     * The unmemoized provider above returns this factory to the advertising service. create takes
     * no arguments because the ad source component gets everything it needs from its two parents.
     */
    private static final class SourceEventComponentFactory implements LiveSourceComponent.LiveSourceComponentFactory {
        private final PlayerComponentImpl playerComponent;
        private final PlaylistComponentImpl playlistComponent;

        /**
         * Builds a fresh component on each call, so each ad source gets its own context, view and
         * handlers.
         */
        @Override
        public LiveSourceComponent create() {
            return new SourceEventComponentImpl(this.playerComponent, this.playlistComponent);
        }

        private SourceEventComponentFactory(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
        }
    }

    /**
     * Player-wide root, one instance per PlayerComponentFactory.create call. Its providers hold
     * the objects shared by every playlist and source built under it, such as the scope registry,
     * player store, event hub, network service and DRM session manager. getPlayer exposes the
     * memoized Player.
     */
    private static final class PlayerComponentImpl implements PlayerComponentApi {
        /**
         * Alias of this that is passed to PlaylistComponentFactory.
         */
        private final PlayerComponentImpl playerComponent;
        /**
         * These fields are private, but the nested child components read them directly, because
         * nested classes of one top-level class can access each other's private members.
         */
        private Provider playerConfigProvider;
        private Provider contextProvider;
        private Provider androidHandlerProvider;
        private Provider androidDispatcherProvider;
        private Provider scopeRegistryProvider;
        private Provider actionDispatcherProvider;
        private Provider initialPlayerStateProvider;
        private Provider playerStoreProvider;
        private Provider playbackConfigProvider;
        private Provider systemInfoProvider;
        private Provider playerEventHubProvider;
        private Provider playbackControllerProvider;
        private Provider playbackHandlerProvider;
        private Provider lifecycleServiceProvider;
        private Provider timeServiceProvider;
        private Provider drmConfigProvider;
        private Provider drmSessionManagerProvider;
        private Provider networkConfigProvider;
        private Provider httpClientProvider;
        private Provider httpRequestProvider;
        private Provider httpRequestHandlerProvider;
        private Provider clockProvider;
        private Provider networkCallbacksProvider;
        private Provider networkServiceProvider;
        private Provider analyticsConfigProvider;
        private Provider analyticsServiceProvider;
        private Provider playbackServiceProvider;
        private Provider offlineConfigProvider;
        private Provider deviceInfoProvider;
        private Provider thumbnailCacheProvider;
        private Provider thumbnailParserProvider;
        private Provider thumbnailServiceProvider;
        private Provider vrServiceProvider;
        private Provider metadataServiceProvider;
        private Provider coreTimeSourceProvider;
        private Provider extensionRegistryProvider;
        private Provider extensionConfigProvider;
        private Provider extensionLoaderProvider;
        private Provider playerProvider;
        private Provider viewStateProvider;
        private Provider viewHolderProvider;
        private Provider androidAudioManagerProvider;
        private Provider adLoaderRegistryProvider;
        private Provider surfaceHolderProvider;
        private Provider androidConnectivityProvider;
        private Provider lowLatencyServiceProvider;

        /**
         * Returns the memoized Player. Repeated calls on one component yield the same object, and
         * the first call creates it.
         */
        @Override
        public Player getPlayer() {
            return (Player)this.playerProvider.get();
        }

        /**
         * Returns a new factory on each call. Every playlist made through any of them shares this
         * component's player-wide objects.
         */
        @Override
        public PlaylistComponentApi.Factory createPlaylistComponentFactory() {
            return new PlaylistComponentFactory(this.playerComponent);
        }

        /**
         * The modules are passed to initialize and are not stored as fields.
         */
        private PlayerComponentImpl(AndroidModule androidModule, CoreModule coreModule, ExtensionModule extensionModule, Context context, PlayerConfig playerConfig, PlaybackController playbackController, NetworkCallbacks networkCallbacks) {
            this.playerComponent = this;
            this.initialize(androidModule, coreModule, extensionModule, context, playerConfig, playbackController, networkCallbacks);
        }

        /**
         * Order follows dependencies: config and context first, then the handler, dispatcher and
         * scope registry chain that many services take. Providers from the view state onward are
         * assigned after the Player and are used only by child components, so a player-level
         * factory above must not take one of them unless it is moved up first.
         */
        private void initialize(AndroidModule androidModule, CoreModule coreModule, ExtensionModule extensionModule, Context context, PlayerConfig playerConfig, PlaybackController playbackController, NetworkCallbacks networkCallbacks) {
            // Fixed values for the config and context. The same objects reach every factory that
            // takes them, including those in child components.
            this.playerConfigProvider = InstanceFactory.create(playerConfig);
            this.contextProvider = InstanceFactory.create(context);
            // The handler, dispatcher and scope registry form a chain, each built from the one
            // before. The memoized scope registry is then passed to a large share of services at
            // player, playlist and source level.
            this.androidHandlerProvider = DoubleCheck.provider(AndroidHandlerFactory.create(androidModule, this.contextProvider));
            this.androidDispatcherProvider = DoubleCheck.provider(AndroidDispatcherFactory.create(androidModule, this.androidHandlerProvider));
            this.scopeRegistryProvider = DoubleCheck.provider(ScopeRegistryFactory.create(this.androidDispatcherProvider));
            this.actionDispatcherProvider = DoubleCheck.provider(ActionDispatcherFactory.create());
            this.initialPlayerStateProvider = DoubleCheck.provider(InitialPlayerStateFactory.create(this.playerConfigProvider));
            // Combines an action dispatcher with an initial state derived from the player config.
            // Every playlist store is built on top of this single store.
            this.playerStoreProvider = DoubleCheck.provider(PlayerStoreFactory.create(this.actionDispatcherProvider, this.initialPlayerStateProvider));
            this.playbackConfigProvider = DoubleCheck.provider(PlaybackConfigFactory.create(this.contextProvider, this.playerConfigProvider));
            this.systemInfoProvider = DoubleCheck.provider(SystemInfoFactory.create(this.contextProvider, this.scopeRegistryProvider));
            // Has no inputs. Because it is memoized here, this one hub is passed to services at
            // every level of the graph.
            this.playerEventHubProvider = DoubleCheck.provider(PlayerEventHubFactory.create());
            // Fixed instance from the create call. The lifecycle service and, in each playlist,
            // the cast service use it.
            this.playbackControllerProvider = InstanceFactory.create(playbackController);
            this.playbackHandlerProvider = DoubleCheck.provider(PlaybackHandlerFactory.create(this.playerEventHubProvider));
            this.lifecycleServiceProvider = DoubleCheck.provider(LifecycleServiceFactory.create(this.playerEventHubProvider, this.scopeRegistryProvider, this.playbackControllerProvider, this.playbackConfigProvider, this.systemInfoProvider, this.playbackHandlerProvider));
            this.timeServiceProvider = DoubleCheck.provider(TimeServiceFactory.create(this.playerStoreProvider));
            this.drmConfigProvider = DoubleCheck.provider(DrmConfigFactory.create(this.playerConfigProvider));
            // The DRM session manager is player-wide, so all playlists and sources of one player
            // share it.
            this.drmSessionManagerProvider = DoubleCheck.provider(DrmSessionManagerFactory.create(this.contextProvider, this.drmConfigProvider, this.playerConfigProvider));
            this.networkConfigProvider = DoubleCheck.provider(NetworkConfigFactory.create());
            // The HTTP client, request and request handler form a chain. Both the request and the
            // handler go to the network service, and the handler also goes to quality config and
            // the seek service in each playlist.
            this.httpClientProvider = DoubleCheck.provider(HttpClientFactory.create());
            this.httpRequestProvider = DoubleCheck.provider(HttpRequestFactory.create(this.httpClientProvider));
            this.httpRequestHandlerProvider = DoubleCheck.provider(HttpRequestHandlerFactory.create(this.playerEventHubProvider, this.httpRequestProvider, this.systemInfoProvider));
            this.clockProvider = DoubleCheck.provider(ClockFactory.create());
            // Fixed callbacks from the create call. Only the network service receives them.
            this.networkCallbacksProvider = InstanceFactory.create(networkCallbacks);
            // Gathers the context, store, event hub, scope registry, DRM session manager, network
            // config, HTTP request pieces, clock and callbacks. This player-wide instance is the
            // one that many playlist and source services receive.
            this.networkServiceProvider = DoubleCheck.provider(NetworkServiceFactory.create(this.contextProvider, this.playerStoreProvider, this.playerEventHubProvider, this.scopeRegistryProvider, this.drmSessionManagerProvider, this.networkConfigProvider, this.httpRequestProvider, this.httpRequestHandlerProvider, this.clockProvider, this.networkCallbacksProvider));
            this.analyticsConfigProvider = DoubleCheck.provider(AnalyticsConfigFactory.create());
            // Depends on its own config. The low-latency service at the end of this method also
            // takes it.
            this.analyticsServiceProvider = DoubleCheck.provider(AnalyticsServiceFactory.create(this.scopeRegistryProvider, this.playbackConfigProvider, this.analyticsConfigProvider));
            this.playbackServiceProvider = DoubleCheck.provider(PlaybackServiceFactory.create(this.playerEventHubProvider, this.playerStoreProvider, this.scopeRegistryProvider, this.networkServiceProvider));
            this.offlineConfigProvider = DoubleCheck.provider(OfflineConfigFactory.create());
            this.deviceInfoProvider = DoubleCheck.provider(DeviceInfoFactory.create(this.contextProvider, this.scopeRegistryProvider));
            // The thumbnail cache feeds the parser, and the parser feeds the service. Each
            // playlist's thumbnail service also receives the parser and the service.
            this.thumbnailCacheProvider = DoubleCheck.provider(ThumbnailCacheFactory.create());
            this.thumbnailParserProvider = DoubleCheck.provider(ThumbnailParserFactory.create(this.thumbnailCacheProvider));
            this.thumbnailServiceProvider = DoubleCheck.provider(ThumbnailServiceFactory.create(this.scopeRegistryProvider, this.deviceInfoProvider, this.thumbnailParserProvider));
            this.vrServiceProvider = DoubleCheck.provider(VrServiceFactory.create(this.scopeRegistryProvider));
            this.metadataServiceProvider = DoubleCheck.provider(MetadataServiceFactory.create(this.scopeRegistryProvider));
            // The core time source and the three extension providers come from the module
            // instances created in PlayerComponentFactory.create. Wrapping them in DoubleCheck
            // here means each is built at most once per player component.
            this.coreTimeSourceProvider = DoubleCheck.provider(CoreTimeSourceFactory.create(coreModule));
            this.extensionRegistryProvider = DoubleCheck.provider(ExtensionRegistryFactory.create(extensionModule));
            this.extensionConfigProvider = DoubleCheck.provider(ExtensionConfigFactory.create(extensionModule));
            this.extensionLoaderProvider = DoubleCheck.provider(ExtensionLoaderFactory.create(extensionModule));
            // Takes most player-level services above, so it must be assigned after them. It is
            // created only when getPlayer is first called.
            this.playerProvider = DoubleCheck.provider(PlayerImplFactory.create(this.playerConfigProvider, this.androidDispatcherProvider, this.scopeRegistryProvider, this.playerStoreProvider, this.playbackConfigProvider, this.systemInfoProvider, this.lifecycleServiceProvider, this.timeServiceProvider, this.networkServiceProvider, this.analyticsServiceProvider, this.playbackServiceProvider, this.offlineConfigProvider, this.thumbnailServiceProvider, this.vrServiceProvider, this.metadataServiceProvider, this.coreTimeSourceProvider, this.extensionRegistryProvider, this.extensionConfigProvider, this.extensionLoaderProvider));
            // View state and view holder are player-wide, but only playlist and source providers
            // read them.
            this.viewStateProvider = DoubleCheck.provider(ViewStateFactory.create());
            this.viewHolderProvider = DoubleCheck.provider(ViewHolderFactory.create(this.contextProvider));
            // The Android audio manager comes from the Android module and the context, and only
            // each playlist's cast service uses it.
            this.androidAudioManagerProvider = DoubleCheck.provider(AndroidAudioManagerFactory.create(androidModule, this.contextProvider));
            // The ad loader registry has no inputs. Memoized here, it is the one registry every
            // playlist's ad loader receives.
            this.adLoaderRegistryProvider = DoubleCheck.provider(AdLoaderRegistryFactory.create());
            // Only each source's time service reads the surface holder.
            this.surfaceHolderProvider = DoubleCheck.provider(SurfaceHolderFactory.create());
            // Built from the Android module and context. Only each source's buffer handler reads
            // it.
            this.androidConnectivityProvider = DoubleCheck.provider(AndroidConnectivityFactory.create(androidModule, this.contextProvider));
            // Depends on the analytics service and is read by each source's live edge tracker.
            this.lowLatencyServiceProvider = DoubleCheck.provider(LowLatencyServiceFactory.create(this.analyticsServiceProvider));
        }
    }
}
