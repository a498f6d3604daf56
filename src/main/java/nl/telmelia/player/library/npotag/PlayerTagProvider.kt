/*
 * Keeps one NpoTag, one PlayerInfo and one CastingStatusProvider as process-wide state, set
 * through initializeDI, and wraps tag page trackers in PlayerPageTrackerImpl objects that carry
 * this state. initializeDI must run before getPageTracker or getPartyId, because reading an unset
 * lateinit property throws UninitializedPropertyAccessException.
 */
package nl.telmelia.player.library.npotag

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.telmelia.player.library.domain.analytics.model.PageConfiguration
import nl.telmelia.player.library.domain.analytics.model.PlayerPageTracker
import nl.telmelia.player.library.domain.analytics.model.TagProvider
import nl.telmelia.player.library.domain.player.cast.CastingStatusProvider
import nl.telmelia.player.library.domain.player.model.PlayerInfo
import nl.telmelia.player.library.npotag.model.PlayerPageTrackerImpl
import nl.telmelia.tag.sdk.NpoTag
import nl.telmelia.tag.sdk.tracker.PageTracker

internal object PlayerTagProvider : TagProvider {
   @Volatile
   private lateinit var npoTag: NpoTag

   @Volatile
   private lateinit var playerInfo: PlayerInfo

   @Volatile
   private lateinit var castingStatusProvider: CastingStatusProvider

   fun initializeDI(
      npoTag: NpoTag,
      playerInfo: PlayerInfo,
      castingStatusProvider: CastingStatusProvider
   ) {
      // Each field is assigned only while it is still unset, so a second call with other objects
      // keeps the first ones in place.
      if (!(this::npoTag.isInitialized)) {
         synchronized(this) {
            this.npoTag = npoTag
         }
      }

      if (!(this::playerInfo.isInitialized)) {
         synchronized(this) {
            this.playerInfo = playerInfo
         }
      }

      if (!(this::castingStatusProvider.isInitialized)) {
         synchronized(this) {
            this.castingStatusProvider = castingStatusProvider
         }
      }
   }

   fun getPageTracker(pageTracker: PageTracker): PlayerPageTracker =
      PlayerPageTrackerImpl(pageTracker, playerInfo, npoTag, castingStatusProvider)

   /**
    * Builds a new tag page tracker named after pageConfiguration.pageName, then wraps it the same
    * way as the other overload.
    */
   fun getPageTracker(pageConfiguration: PageConfiguration): PlayerPageTracker =
      npoTag.pageTrackerBuilder()
         .withPageName(pageConfiguration.pageName)
         .build()
         .run { PlayerPageTrackerImpl(this, playerInfo, npoTag, castingStatusProvider) }

   /**
    * Reads npoTag.partyId on the IO dispatcher, which keeps that read off the caller's thread.
    */
   override suspend fun getPartyId(): String = withContext(Dispatchers.IO) { npoTag.partyId }
}
