/*
 * Settings screen listing every cached title with a checkbox for automatic offline download. Ticks
 * come from the stored offline-title ids, and each tap writes the updated id set back to storage
 * at once. The titles list fixes the row order, so index i means the same title for names, ticks
 * and clicks.
 */
package se.synenia.media.reader.screens.settings.automaticdownload;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import se.synenia.domain.model.Title;
import se.synenia.media.reader.activity.BaseFragmentActivity;
import se.synenia.media.reader.automaticdownloadmanager.storage.AutomaticDownloadPreferenceStorage;
import se.synenia.media.reader.database.TitleCache;

/**
 * Chooses the titles whose issues are downloaded automatically for offline use.
 */
public class AutomaticDownloadsActivity extends BaseFragmentActivity {
    private final AutomaticDownloadPreferenceStorage storage = new AutomaticDownloadPreferenceStorage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Title> titles = new ArrayList<>(TitleCache.getTitles().values());
        List<String> names = new ArrayList<>();
        for (Title title : titles) {
            names.add(title.getName());
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Ticks each row whose title id is in the stored set.
        Set<Integer> offlineTitles = storage.getOfflineTitles();
        for (int i = 0; i < titles.size(); i++) {
            list.setItemChecked(i, offlineTitles.contains(titles.get(i).getId()));
        }
        // In multiple-choice mode the ListView flips the row's checked state before calling this,
        // so isItemChecked already gives the new state. The set is read again here so that changes
        // made since onCreate are kept.
        list.setOnItemClickListener((parent, view, position, id) -> {
            Set<Integer> ids = storage.getOfflineTitles();
            if (list.isItemChecked(position)) {
                ids.add(titles.get(position).getId());
            } else {
                ids.remove(titles.get(position).getId());
            }
            storage.setOfflineTitles(ids);
        });
        setContentView(list);
    }
}
