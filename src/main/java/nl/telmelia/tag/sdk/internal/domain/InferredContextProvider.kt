/*
 * Contract for building the inferred context that goes with an event of a given type.
 */
package nl.telmelia.tag.sdk.internal.domain

import nl.telmelia.tag.sdk.internal.domain.model.InferredContext
import nl.telmelia.tag.sdk.model.EventType

interface InferredContextProvider {
    suspend fun provideInferredContext(eventType: EventType): InferredContext
}
