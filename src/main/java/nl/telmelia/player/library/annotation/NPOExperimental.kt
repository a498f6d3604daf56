package nl.telmelia.player.library.annotation

/**
 * Marker used to annotate public declarations that are considered experimental for NPO library. Meaning
 * the API's are still premature and might be changed.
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
annotation class NPOExperimental
