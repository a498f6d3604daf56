/*
 * Contract every analytics plugin implements: start and stop for its lifecycle, submit for each
 * tag event, and a callback that may be invoked later with session info.
 */
package nl.telmelia.tag.sdk

import nl.telmelia.tag.sdk.model.TagEvent

public interface TagPlugin {
    public fun start()
    public fun stop()
    public fun submit(event: TagEvent)

    public fun getSerializedSessionInfo(onSessionInfoRetrieved: (Map<String, Any>) -> Unit)
}
