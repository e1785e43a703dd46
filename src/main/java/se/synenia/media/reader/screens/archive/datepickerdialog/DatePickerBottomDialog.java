/*
 * Holds the callback a date picker fires when its selection is cleared.
 */
package se.synenia.media.reader.screens.archive.datepickerdialog;

public class DatePickerBottomDialog {
    public interface ClearListener {
        void onClear();
    }
}
