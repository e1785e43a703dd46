/*
 * Gives typed access to the connection-error dialog's message text and its two buttons. The start
 * page binding builds one from its included error holder, and ConnectionErrorViewUtil fills it in.
 * Each view is looked up once, in the constructor, so later reads are plain field accesses.
 */
package se.synenia.media.reader.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import se.synenia.media.reader.R;

/**
 * View binding of dialog_connection_error.xml (written by hand in the generated form).
 */
public final class DialogConnectionErrorBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView connectionErrorMessage;
    public final Button openMyContentButton;
    public final Button retryButton;

    private DialogConnectionErrorBinding(LinearLayout rootView) {
        this.rootView = rootView;
        connectionErrorMessage = rootView.findViewById(R.id.connection_error_message);
        openMyContentButton = rootView.findViewById(R.id.open_my_content_button);
        retryButton = rootView.findViewById(R.id.retry_button);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogConnectionErrorBinding bind(View rootView) {
        // The root of the dialog layout must be a LinearLayout, or this cast throws
        // ClassCastException.
        return new DialogConnectionErrorBinding((LinearLayout) rootView);
    }
}
