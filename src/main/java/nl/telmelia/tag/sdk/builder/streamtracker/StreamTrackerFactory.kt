/*
 * Turns a collected stream builder context into a stream tracker.
 */
package nl.telmelia.tag.sdk.builder.streamtracker

import nl.telmelia.tag.sdk.tracker.StreamTracker

public interface StreamTrackerFactory {

    fun create(builderContext: StreamTrackerBuilderContext): StreamTracker
}
