package se.synenia.media.reader.screens.replicaoverview.adapter.items;

import java.util.ArrayList;
import java.util.List;

public class IssueDataManager {
    public List<Object> items = new ArrayList<>();

    /** The adapter's items: the first list followed by the second. */
    public static Object combineItems(IssueDataManager manager, List first, List second) {
        List<Object> items = new ArrayList<>(first);
        items.addAll(second);
        manager.items = items;
        return items;
    }
}
