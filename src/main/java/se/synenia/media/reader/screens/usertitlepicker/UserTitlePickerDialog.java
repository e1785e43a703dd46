/*
 * Dialog that lists the titles from the host activity's app config and makes the tapped one the
 * user's title. A pick stores the id through TitleManagerImpl, then signals StartPageViewModel's
 * updateStartPageFlow so the start page rebuilds.
 */
package se.synenia.media.reader.screens.usertitlepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import kotlin.Unit;
import se.synenia.domain.model.Title;
import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.StartPageActivity;
import se.synenia.media.reader.screens.startpage.StartPageViewModel;
import se.synenia.media.reader.titlemanager.TitleManagerImpl;

/**
 * Lists the app config's titles; a pick becomes the user's title.
 */
public class UserTitlePickerDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host activity must be a StartPageActivity, or this cast fails.
        List<Title> titles = ((StartPageActivity) requireActivity()).getPersistentData().getAppConfig().getTitles();
        String[] names = new String[titles.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = titles.get(i).getName();
        }
        // Row i is titles.get(i). The id is passed on as text and parsed back to an int in
        // onTitlePicked.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.user_title_picker_title)
                .setItems(names, (dialog, which) -> onTitlePicked(this, String.valueOf(titles.get(which).getId())))
                .create();
    }

    /**
     * Makes titleId the user's title and builds the start page again for it.
     */
    public static void onTitlePicked(UserTitlePickerDialog dialog, String titleId) {
        TitleManagerImpl.getInstance().setUserTitle(Integer.parseInt(titleId));
        // Uses the host activity's ViewModel scope, so the start page gets the same
        // StartPageViewModel instance.
        new ViewModelProvider(dialog.requireActivity()).get(StartPageViewModel.class).updateStartPageFlow.onNext(Unit.INSTANCE);
    }
}
