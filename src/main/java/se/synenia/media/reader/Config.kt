/*
 * Holds a single compile-time string constant, privacyPolicyUrl.
 */
package se.synenia.media.reader

/**
 * App constants.
 */
object Config {
    const val privacyPolicyUrl = "https://example.com/privacy-policy"
}
