/*
 * Labels a media URL with a CDN name for analytics by checking a fixed table of host fragments
 * first and falling back to the URL's own host when none matches.
 */
package nl.telmelia.player.library.domain.analytics.extention

import java.net.URI

import nl.telmelia.player.library.domain.extensions.tryCatchOrNull

/**
 * Built on first lookup; entry order decides which label wins when several fragments occur in one
 * URL.
 */
private val CDN_PROVIDERS by lazy {
    mapOf(
        "nep.global.ssl.fastly.net" to "NEP-FASTLY",
        "npo-fsly.cdn.streamgate.io" to "NEP-FASTLY",
        "npo-fsly-2.cdn.streamgate.io" to "NEP-FASTLY",
        "cdn.streamgate.nl" to "NEP",
        "pr.lswcdn.net" to "NEP-LSW",
        "cdn.eurovisioncdn.net" to "EUROVISION",
        "npo.prd.cdn.bcms.kpn.com" to "KPN",
        "cdn.bcms.kpn.com" to "KPN",
        "Akamai" to "AKEMAI",
        "icecast.omroep.nl" to "OMROEP-ICECAST",
        "content.omroep.nl" to "OMROEP-CONTENT",
        "podcast.telmelia.nl" to "NPO-PODCAST",
        "video.omroep.nl" to "OMROEP-VIDEO",
        "download.omroep.nl" to "OMROEP-DOWNLOAD",
        "download.nos.nl" to "NOS",
        "entry.cdn.npoaudio.nl" to "NPOAUDIO",
        "file://" to "OFFLINE",
    )
}

internal fun String.getCDNFromURL(): String? =
    CDN_PROVIDERS
        .firstNotNullOfOrNull { (key, value) ->
            value.takeIf {
                this.contains(
                    other = key,
                    ignoreCase = true,
                )
            }
        }
        ?: this.getBaseDomain()

private fun String.getBaseDomain(): String? =
    tryCatchOrNull {
        URI(this).host.removePrefix("www.")
    }
