package nl.telmelia.tag.sdk.internal.domain.model

import com.squareup.moshi.JsonClass
import nl.telmelia.tag.sdk.model.EnvironmentType

/**
 * Data class containing information that is provided when the Tag is initialized.
 *
 * @property brand The NPO brand.
 * @property brandId The brand id.
 * @property platform The NPO platform.
 * @property platformVersion The version of the platform.
 * @property userId The id of the user when the user is logged in.
 * @property userProfile The profile id of the user when the user is logged in, or a visitor id.
 * @property userSubscription The subscription type of the user. Defaults to "anonymous".
 * @property userPseudoId The user pseudo id.
 * @property environment The environment type
 * @property isDebug Whether debug mode is enabled.
 */
@JsonClass(generateAdapter = true)
data class TagContext(
    val brand: String,
    val brandId: Int,
    val platform: String,
    val platformVersion: String,
    val environment: EnvironmentType?,
    val isDebug: Boolean,
    val userId: String? = null,
    val userProfile: String? = null,
    val userSubscription: String = DEFAULT_USER_SUBSCRIPTION,
    val userPseudoId: String? = null
) {

    /**
     * Default applies when userSubscription is not passed to the constructor, giving "anonymous"
     * for a user with no subscription set.
     */
    companion object {
        // region userSubscription
        /**
         * Default user subscription type.
         */
        const val DEFAULT_USER_SUBSCRIPTION = "anonymous"
        // endregion
    }
}
