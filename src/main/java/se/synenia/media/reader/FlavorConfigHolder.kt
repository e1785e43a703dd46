package se.synenia.media.reader

/**
 * The build flavour's name, variant and version.
 */
object FlavorConfigHolder {
    class FlavorConfig(val versionName: String, val versionCode: String, val appName: String, val appVariant: String)

    val flavorConfig = FlavorConfig("1.0", "1", "Synenia Reader", "standard")
}
