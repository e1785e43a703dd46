/*
 * Stores the user's chosen title id in Preferences and reads it back as a UserTitleSelection, with
 * 0 meaning none chosen.
 */
package se.synenia.media.reader.titlemanager;

import se.synenia.media.reader.titlemanager.model.UserTitleSelection;
import se.synenia.media.reader.utils.Preferences;

/**
 * The user's preferred title, kept in the preferences (0 = none chosen).
 */
public class TitleManagerImpl {
    private static final TitleManagerImpl instance = new TitleManagerImpl();

    public static TitleManagerImpl getInstance() {
        return instance;
    }

    public UserTitleSelection getUserTitle() {
        int titleId = Preferences.getUserTitleId();
        // A stored 5 gives Selected(5). Nothing stored, or setUserTitle(0), gives NotSelected.
        return titleId == 0 ? new UserTitleSelection.NotSelected() : new UserTitleSelection.Selected(titleId);
    }

    public void setUserTitle(int titleId) {
        Preferences.setUserTitleId(titleId);
    }
}
