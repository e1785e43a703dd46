/*
 * Gives typed access to one settings row: its label, a status text and an arrow.
 * FragmentSettingsBinding creates one for each included row by passing the row's root to bind.
 */
package se.synenia.media.reader.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import se.synenia.media.reader.R;

/**
 * View binding of settings_row.xml (written by hand in the form view binding generates).
 */
public final class SettingsRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView arrow;
    @NonNull
    public final TextView status;
    @NonNull
    public final TextView text;

    /**
     * The ids are looked up under this row's own root. Repeated rows with the same child ids
     * therefore resolve to their own children.
     */
    private SettingsRowBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        arrow = rootView.findViewById(R.id.arrow);
        status = rootView.findViewById(R.id.status);
        text = rootView.findViewById(R.id.text);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsRowBinding bind(@NonNull View rootView) {
        // The row's root must be a LinearLayout, or this cast throws ClassCastException.
        return new SettingsRowBinding((LinearLayout) rootView);
    }
}
