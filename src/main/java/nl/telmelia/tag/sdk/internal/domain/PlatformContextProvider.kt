/*
 * Declares the source of platform context for each event.
 */
package nl.telmelia.tag.sdk.internal.domain

import nl.telmelia.tag.sdk.internal.domain.model.PlatformContext

internal interface PlatformContextProvider {
    fun providePlatformContext(): PlatformContext
}
