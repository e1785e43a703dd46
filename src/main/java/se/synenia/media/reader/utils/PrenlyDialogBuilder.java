/*
 * Builds a confirmation AlertDialog with a title, a message, and OK and cancel buttons that each
 * pass the dialog to their DialogCallback. An optional content description for the OK button is
 * applied on show.
 */
package se.synenia.media.reader.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * The app's confirmation dialog: a title, a message, OK and cancel.
 */
public class PrenlyDialogBuilder {
    private final AlertDialog dialog;
    private String okButtonContentDescription = null;

    public PrenlyDialogBuilder(Context context, String title, String message, DialogCallback ok, DialogCallback cancel) {
        // Both listeners cast the DialogInterface to Dialog, which holds because it is the
        // AlertDialog built here.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> ok.onClick((Dialog) d))
                .setNegativeButton(android.R.string.cancel, (d, which) -> cancel.onClick((Dialog) d))
                .create();
    }

    public PrenlyDialogBuilder setOkButtonContentDescription(String description) {
        okButtonContentDescription = description;
        return this;
    }

    public void show() {
        dialog.show();
        // The button only exists once the dialog is shown, so the description is set after show.
        // Without one it is set to null.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setContentDescription(okButtonContentDescription);
    }

    /**
     * Called with the dialog when its button is pressed.
     */
    public interface DialogCallback {
        void onClick(Dialog dialog);
    }
}
