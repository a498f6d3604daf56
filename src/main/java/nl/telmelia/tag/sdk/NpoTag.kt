/*
 * Public entry point of the tagging SDK. It exposes the party id and serialized session info, user
 * login and logout, and a staged page-tracker builder. Creation goes through builder(), which
 * begins a staged builder chain.
 */
package nl.telmelia.tag.sdk

import nl.telmelia.tag.sdk.builder.npotag.NpoTagFactoryImpl
import nl.telmelia.tag.sdk.builder.npotag.step.TagBuilderContextStep
import nl.telmelia.tag.sdk.builder.pagetracker.step.PageBuilderNameStep

public interface NpoTag {
    public val partyId: String

    public val serializedSessionInfo: String

    public fun login(
        userId: String,
        userProfile: String,
        userSubscription: String,
        userPseudoId: String,
    )

    public fun logout()

    public fun pageTrackerBuilder(): PageBuilderNameStep

    public companion object {
        /**
         * Each call wraps a fresh NpoTagFactoryImpl, so separate builder chains share no factory
         * instance.
         */
        public fun builder(): TagBuilderContextStep = TagBuilderContextStep(NpoTagFactoryImpl())
    }
}
