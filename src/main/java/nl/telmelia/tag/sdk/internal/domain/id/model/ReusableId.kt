/*
 * Holds a TagId together with a Boolean isNew flag.
 */
package nl.telmelia.tag.sdk.internal.domain.id.model

data class ReusableId(
    val tagId: TagId,
    val isNew: Boolean,
)
