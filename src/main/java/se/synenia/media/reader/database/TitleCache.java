/*
 * Holds the titles by id in a static map ordered as the list given to setTitles; both methods are
 * synchronized, and getTitles returns a copy.
 */
package se.synenia.media.reader.database;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.synenia.domain.model.Title;

/**
 * The titles of the last app config, by title id.
 */
public final class TitleCache {
    private static Map<Integer, Title> titles = new LinkedHashMap<>();

    private TitleCache() {
    }

    public static synchronized Map<Integer, Title> getTitles() {
        return new LinkedHashMap<>(titles);
    }

    public static synchronized void setTitles(List<Title> newTitles) {
        // When an id repeats, the last title wins but stays at the first one's position.
        titles = new LinkedHashMap<>();
        for (Title title : newTitles) {
            titles.put(title.getId(), title);
        }
    }
}
