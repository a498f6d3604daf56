package nl.telmelia.player.library.presentation.extension

import java.util.Locale

/**
 * Translates an ISO-639 language code to full label using [Locale] parsing, if not possible to derive from the ISO-639
 * code, the [fallbackLabel] will be returned, which may be null.
 */
fun String?.isoToLanguageLabel(fallbackLabel: String?): String? {
    // An empty code or an unknown code yielding an empty display name falls back to fallbackLabel;
    // the label is in the language itself, e.g. "nl" gives "Nederlands".
    return this?.takeUnless { it.isEmpty() }
        ?.let { Locale(it) }
        ?.let { it.getDisplayLanguage(it) }
        ?.takeUnless { it.isEmpty() }
        ?: fallbackLabel
}
