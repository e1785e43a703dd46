package unnamed

import android.util.Log

/**
 * The app's logger: formats messages and writes them, with any throwable, to the Android log.
 */
object Logger {
    private const val TAG = "SyneniaReader"

    fun error(format: String, vararg args: Any?) {
        Log.e(TAG, String.format(format, *args))
    }

    fun error(throwable: Throwable?, message: String) {
        Log.e(TAG, message, throwable)
    }

    fun error(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }

    fun warn(message: String) {
        Log.w(TAG, message)
    }

    fun debug(message: String) {
        Log.d(TAG, message)
    }
}
