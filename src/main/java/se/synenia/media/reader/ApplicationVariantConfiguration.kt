package se.synenia.media.reader

/**
 * Switches of this app variant.
 */
object ApplicationVariantConfiguration {
    /** When true, downloaded issues are cleared by the variant and the automatic download/delete rows are hidden. */
    val shouldClearIssues = false
}
