package nl.telmelia.tag.sdk.throttler

import nl.telmelia.tag.sdk.model.TagEvent

/**
 * Lets callers pass events through a throttling step without knowing its rules; the action may run
 * zero or one time for each event.
 */
interface EventThrottler {
    /**
     * Applies throttling to an incoming event to determine
     * whether it meets criteria related to stream playback and
     * frequency control.
     *
     * @param event the TagEvent to be evaluated for throttling.
     * @param action the action to be executed if the event passes through the throttling mechanism.
     * The action receives the event as a parameter and completes without returning a value.
     */
    fun throttleIfNecessary(event: TagEvent, action: (TagEvent) -> Unit)
}
