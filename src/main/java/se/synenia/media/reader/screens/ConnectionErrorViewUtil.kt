/*
 * Fills the connection-error dialog for a cause and shows it. It sets the message, attaches the
 * two click handlers, tints both buttons, and finally makes the root visible.
 */
package se.synenia.media.reader.screens

import android.content.res.ColorStateList
import android.view.View
import se.synenia.media.reader.R
import se.synenia.media.reader.databinding.DialogConnectionErrorBinding
import se.synenia.media.reader.event.net.NoInternetCause

object ConnectionErrorViewUtil {
    /** Shows the error for cause, with its Retry and Open my content buttons tinted with tint. */
    fun displayConnectionErrorView(
        cause: NoInternetCause,
        binding: DialogConnectionErrorBinding,
        openMyContent: View.OnClickListener,
        retry: View.OnClickListener,
        tint: Int
    ) {
        // when must cover every NoInternetCause to compile, so a new cause needs its own message
        // here.
        binding.connectionErrorMessage.setText(when (cause) {
            NoInternetCause.NO_INTERNET -> R.string.connection_error_no_internet
        })
        binding.retryButton.setOnClickListener(retry)
        binding.openMyContentButton.setOnClickListener(openMyContent)
        binding.retryButton.backgroundTintList = ColorStateList.valueOf(tint)
        binding.openMyContentButton.backgroundTintList = ColorStateList.valueOf(tint)
        // The root is shown only after the text, listeners and tints are set.
        binding.root.visibility = View.VISIBLE
    }
}
