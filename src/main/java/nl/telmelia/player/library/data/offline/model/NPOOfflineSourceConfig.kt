/*
 * Presents a downloaded item as an NPOSourceConfig by pairing the original online config with the
 * player library's OfflineSourceConfig. Every interface property is read from the wrapped config
 * on each access, so changes to it show through, and only isOfflineSource is overridden, to true.
 * The offline config stays internal to the module, and the pair can be passed between Android
 * components as a Parcelable.
 */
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

class NPOOfflineSourceConfig(
    val npoSourceConfig: NPOSourceConfig,
    internal val offlineSourceConfig: OfflineSourceConfig,
) : NPOSourceConfig, Parcelable {

    // NPO items, always refer to the original ones.
    override val autoPlay get() = npoSourceConfig.autoPlay
    override val avType: AVType? get() = npoSourceConfig.avType
    override val chromecastAutoplay get() = npoSourceConfig.chromecastAutoplay
    override val description get() = npoSourceConfig.description
    override val drmExpirationInSeconds get() = npoSourceConfig.drmExpirationInSeconds
    override val drmToken get() = npoSourceConfig.drmToken
    override val durationInMillis get() = npoSourceConfig.durationInMillis
    override val imageUrl get() = npoSourceConfig.imageUrl
    override val metadata get() = npoSourceConfig.metadata
    override val preRollAdUrl get() = npoSourceConfig.preRollAdUrl
    override val sourceType: NPOSourceType get() = npoSourceConfig.sourceType
    override val startOffset get() = npoSourceConfig.startOffset
    override val streamUrl get() = npoSourceConfig.streamUrl
    override val subtitles: List<Subtitle> get() = npoSourceConfig.subtitles
    override val thumbnailTrack get() = npoSourceConfig.thumbnailTrack
    override val title get() = npoSourceConfig.title
    override val uniqueId get() = npoSourceConfig.uniqueId
    override val userType: UserType? get() = npoSourceConfig.userType
    override val isLiveStream get() = npoSourceConfig.isLiveStream

    // Offline item, always true
    override val isOfflineSource get() = true

    // Parcelable implementation
    override fun describeContents() = 0
    /**
     * Writes the wrapped config first and the offline config second; createFromParcel reads them
     * in the same order, so reordering either side breaks unparcelling.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The cast throws ClassCastException when the wrapped config does not implement
        // Serializable.
        out.writeSerializable(npoSourceConfig as Serializable)
        out.writeParcelable(offlineSourceConfig, flags)
    }

    class Creator : Parcelable.Creator<NPOOfflineSourceConfig> {
        /**
         * Reads with this class's class loader so the OfflineSourceConfig type resolves; the !!
         * throws NullPointerException if a null was parcelled.
         */
        override fun createFromParcel(parcel: Parcel) = NPOOfflineSourceConfig(
            parcel.readSerializable() as NPOSourceConfig,
            parcel.readParcelable<OfflineSourceConfig>(NPOOfflineSourceConfig::class.java.classLoader)!!,
        )
        /**
         * Yields an array of nulls of the requested length for the framework to fill.
         */
        override fun newArray(size: Int) = arrayOfNulls<NPOOfflineSourceConfig>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NPOOfflineSourceConfig> = Creator()
    }
}
