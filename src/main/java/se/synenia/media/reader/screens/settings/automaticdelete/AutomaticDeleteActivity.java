/*
 * Settings screen for how many days downloaded issues are kept before automatic deletion, or off.
 * It builds a single-choice list from DAYS and checks the row matching the value in Preferences. A
 * tap stores that row's value and closes the screen.
 */
package se.synenia.media.reader.screens.settings.automaticdelete;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.BaseFragmentActivity;
import se.synenia.media.reader.utils.Preferences;

/**
 * Chooses after how many days downloaded issues are deleted, or off (-1).
 */
public class AutomaticDeleteActivity extends BaseFragmentActivity {
    /**
     * Row order. -1 is the off value, which Preferences.getAutoDeleteDays returns by default.
     */
    private static final int[] DAYS = {-1, 7, 14, 30};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] labels = new String[DAYS.length];
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (int i = 0; i < DAYS.length; i++) {
            labels[i] = DAYS[i] == -1 ? getString(R.string.status_off) : getString(R.string.automatic_delete_days, DAYS[i]);
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        // Checks the row equal to the stored setting, so 14 checks row 2. A stored value not in
        // DAYS leaves every row unchecked.
        for (int i = 0; i < DAYS.length; i++) {
            list.setItemChecked(i, DAYS[i] == Preferences.getAutoDeleteDays());
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            Preferences.setAutoDeleteDays(DAYS[position]);
            finish();
        });
        setContentView(list);
    }
}
