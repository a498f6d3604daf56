package nl.telmelia.player.library.domain.common.enums

/** Enum type which reflects the actual sub levels of users.  */
enum class UserType(val key: String) {
    ANONYMOUS("anonymous"),
    REGISTERED("registered"),
    PLUS("plus"),
    OTHER("other");

    companion object {

        /** Find the enum value by the given [key]  */
        fun findByKey(key: String?): UserType {
            // Matching is exact and case-sensitive; null or an unknown key falls back to OTHER.
            return values().firstOrNull { it.key == key } ?: OTHER
        }
    }
}
