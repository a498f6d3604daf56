/*
 * Outcomes of a directory creation attempt: created, already present, or failed.
 */
package nl.telmelia.player.library.data.offline.enums

enum class FileCreationResults {
    SUCCESS,
    ALREADY_EXISTS,
    FAILED,
}
