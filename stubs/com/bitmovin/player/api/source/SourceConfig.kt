// Stand-in for the video player SDK's source configuration (not the real SDK): what to play and
// how, as the player library fills it in. Parcelable, as the library parcels offline sources.
package com.bitmovin.player.api.source

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack

enum class SourceType { Dash, Hls, Smooth, Progressive }

enum class TimelineReferencePoint { Start, End }

/** Where playback starts: [startOffset] seconds from the [timelineReferencePoint]. */
data class SourceOptions(
    val startOffset: Double? = null,
    val timelineReferencePoint: TimelineReferencePoint? = null,
)

open class SourceConfig(val url: String, val type: SourceType) : Parcelable {
    var title: String? = null
    var description: String? = null
    var posterSource: String? = null
    var options: SourceOptions = SourceOptions()
    var drmConfig: DrmConfig? = null
    var subtitleTracks: List<SubtitleTrack> = emptyList()
    var thumbnailTrack: ThumbnailTrack? = null
    var metadata: Map<String, String?>? = null

    /** Copies everything but url and type onto [target]. */
    internal fun copyDetailsTo(target: SourceConfig): SourceConfig = target.also {
        it.title = title
        it.description = description
        it.posterSource = posterSource
        it.options = options
        it.drmConfig = drmConfig
        it.subtitleTracks = subtitleTracks
        it.thumbnailTrack = thumbnailTrack
        it.metadata = metadata
    }

    override fun describeContents() = 0

    /**
     * Only the fields written here go into the parcel. Of the DRM config, only its license URL and
     * headers are kept, and readFrom always rebuilds it as a WidevineConfig. Of each subtitle
     * track, only five fields are kept, and of the thumbnail track only its URL. The SDK's
     * parcelable SourceConfig, by contrast, keeps its whole DRM config, including its type.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(type.name)
        out.writeString(title)
        out.writeString(description)
        out.writeString(posterSource)
        out.writeValue(options.startOffset)
        out.writeString(options.timelineReferencePoint?.name)
        out.writeString(drmConfig?.licenseUrl)
        out.writeValue(drmConfig?.httpHeaders?.let { HashMap(it) })
        out.writeInt(subtitleTracks.size)
        subtitleTracks.forEach {
            out.writeString(it.url)
            out.writeInt(if (it.isDefault) 1 else 0)
            out.writeString(it.label)
            out.writeString(it.language)
            out.writeString(it.id)
        }
        out.writeString(thumbnailTrack?.url)
        out.writeValue(metadata?.let { HashMap(it) })
    }

    companion object {
        /** Infers the source type from the URL's file extension; throws when it cannot. */
        @JvmStatic
        fun fromUrl(url: String): SourceConfig {
            val path = url.substringBefore('#').substringBefore('?').lowercase()
            val type = when {
                path.endsWith(".mpd") -> SourceType.Dash
                path.endsWith(".m3u8") -> SourceType.Hls
                path.endsWith(".ism") || path.endsWith(".isml") || path.endsWith("/manifest") -> SourceType.Smooth
                PROGRESSIVE_EXTENSIONS.any { path.endsWith(".$it") } -> SourceType.Progressive
                else -> throw IllegalArgumentException("Cannot infer the source type of $url")
            }
            return SourceConfig(url, type)
        }

        internal val AUDIO_EXTENSIONS = listOf("mp3", "m4a", "aac", "ogg", "oga", "wav", "flac")
        private val PROGRESSIVE_EXTENSIONS = listOf("mp4", "m4v", "webm", "mkv", "mov") + AUDIO_EXTENSIONS

        /** Reads what [writeToParcel] wrote, into a config made by [create]. */
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        internal fun <T : SourceConfig> readFrom(parcel: Parcel, create: (String, SourceType) -> T): T {
            val loader = SourceConfig::class.java.classLoader
            val config = create(parcel.readString()!!, SourceType.valueOf(parcel.readString()!!))
            config.title = parcel.readString()
            config.description = parcel.readString()
            config.posterSource = parcel.readString()
            config.options = SourceOptions(
                parcel.readValue(loader) as Double?,
                parcel.readString()?.let { TimelineReferencePoint.valueOf(it) },
            )
            val licenseUrl = parcel.readString()
            val headers = parcel.readValue(loader) as Map<String, String>?
            if (licenseUrl != null || headers != null) {
                config.drmConfig = WidevineConfig(licenseUrl).also { it.httpHeaders = headers?.toMutableMap() }
            }
            config.subtitleTracks = List(parcel.readInt()) {
                SubtitleTrack(
                    url = parcel.readString(),
                    isDefault = parcel.readInt() == 1,
                    label = parcel.readString(),
                    language = parcel.readString(),
                    id = parcel.readString()!!,
                )
            }
            config.thumbnailTrack = parcel.readString()?.let { ThumbnailTrack(it) }
            config.metadata = parcel.readValue(loader) as Map<String, String?>?
            return config
        }

        @JvmField
        val CREATOR: Parcelable.Creator<SourceConfig> = object : Parcelable.Creator<SourceConfig> {
            override fun createFromParcel(parcel: Parcel) = readFrom(parcel) { url, type -> SourceConfig(url, type) }
            override fun newArray(size: Int) = arrayOfNulls<SourceConfig>(size)
        }
    }
}
