package se.synenia.media.reader.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import se.synenia.media.reader.FlavorConfigHolder
import se.synenia.media.reader.activity.SyneniaReaderApplication

/**
 * Debug settings, opened by a tap on the version label: shows the build and connection values.
 */
class DebugUtil {
    fun openDebugSettings(context: Context) {
        val config = FlavorConfigHolder.flavorConfig
        AlertDialog.Builder(context)
            .setTitle("Debug")
            .setMessage(
                "Variant: ${config.appVariant}\nVersion: ${config.versionName} (${config.versionCode})\n" +
                    "Device id: ${SyneniaReaderApplication.getDeviceUuidString()}\nAPI: ${Preferences.getApiBaseUrl()}"
            )
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
