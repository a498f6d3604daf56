package nl.telmelia.player.library.data.offline.model

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.offline.OfflineSourceConfig
import java.io.Serializable
import nl.telmelia.player.library.domain.common.enums.AVType
import nl.telmelia.player.library.domain.common.enums.NPOSourceType
import nl.telmelia.player.library.domain.common.enums.UserType
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig
import nl.telmelia.player.library.domain.streamLink.model.Subtitle

/**
 * Wraps an NPO config together with the player's offline config so a downloaded item can be played
 * through the same NPOSourceConfig interface.
 */
class NPOOfflineSourceConfig(
    val npoSourceConfig: NPOSourceConfig,
    internal val offlineSourceConfig: OfflineSourceConfig,
) : NPOSourceConfig, Parcelable {

    // NPO items, always refer to the original ones.
    override fun getAutoPlay() = npoSourceConfig.autoPlay
    override fun getAvType(): AVType = npoSourceConfig.avType
    override fun getChromecastAutoplay() = npoSourceConfig.chromecastAutoplay
    override fun getDescription() = npoSourceConfig.description
    override fun getDrmExpirationInSeconds() = npoSourceConfig.drmExpirationInSeconds
    override fun getDrmToken() = npoSourceConfig.drmToken
    override fun getDurationInMillis() = npoSourceConfig.durationInMillis
    override fun getImageUrl() = npoSourceConfig.imageUrl
    override fun getMetadata() = npoSourceConfig.metadata
    override fun getPreRollAdUrl() = npoSourceConfig.preRollAdUrl
    override fun getSourceType(): NPOSourceType = npoSourceConfig.sourceType
    override fun getStartOffset() = npoSourceConfig.startOffset
    override fun getStreamUrl() = npoSourceConfig.streamUrl
    override fun getSubtitles(): List<Subtitle> = npoSourceConfig.subtitles
    override fun getThumbnailTrack() = npoSourceConfig.thumbnailTrack
    override fun getTitle() = npoSourceConfig.title
    override fun getUniqueId() = npoSourceConfig.uniqueId
    override fun getUserType(): UserType = npoSourceConfig.userType
    override fun isLiveStream() = npoSourceConfig.isLiveStream

    // Offline item, always true
    override fun isOfflineSource() = true

    // Parcelable implementation
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Both casts throw ClassCastException when the wrapped instances do not implement
        // Serializable or Parcelable.
        out.writeSerializable(npoSourceConfig as Serializable)
        out.writeParcelable(offlineSourceConfig as Parcelable, flags)
    }

    class Creator : Parcelable.Creator<NPOOfflineSourceConfig> {
        /**
         * Fields are read back in the order writeToParcel wrote them: the serializable NPO config
         * first, then the parcelable offline config.
         */
        override fun createFromParcel(parcel: Parcel) = NPOOfflineSourceConfig(
            parcel.readSerializable() as NPOSourceConfig,
            parcel.readParcelable<OfflineSourceConfig>(NPOOfflineSourceConfig::class.java.classLoader)!!,
        )
        override fun newArray(size: Int) = arrayOfNulls<NPOOfflineSourceConfig>(size)
    }

    /**
     * Parcelable requires a static CREATOR field, which JvmField exposes on the class.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NPOOfflineSourceConfig> = Creator()
    }
}
