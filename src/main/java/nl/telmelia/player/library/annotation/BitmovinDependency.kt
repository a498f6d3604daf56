package nl.telmelia.player.library.annotation

/**
 * Marker used to annotate public declarations that depend on some Bitmovin APIs. Meaning changes to
 * Bitmovin APIs might break the API of these functions.
 */
@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
)
/**
 * Binary retention keeps this marker in the compiled classes that consumers link against, but it
 * is not visible to runtime reflection.
 */
annotation class BitmovinDependency
