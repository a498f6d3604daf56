/*
 * Fixed set of three environment values, with ordinals in declaration order.
 */
package nl.telmelia.player.library.domain.common.enums

enum class Environment {
    TEST,
    ACC,
    PROD
}
