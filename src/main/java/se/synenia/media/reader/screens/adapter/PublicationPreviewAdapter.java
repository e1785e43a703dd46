/*
 * Records the last clicked search article item. It also declares the preview action types,
 * including an open-my-content action.
 */
package se.synenia.media.reader.screens.adapter;

import se.synenia.media.reader.screens.adapter.items.SearchArticleItem;

public class PublicationPreviewAdapter {
    public SearchArticleItem clickedItem;

    /**
     * A later click replaces the stored item.
     */
    public static void onItemClick(PublicationPreviewAdapter adapter, SearchArticleItem item) {
        adapter.clickedItem = item;
    }

    public interface PublicationPreviewActions {
        final class OpenMyContentClickAction implements PublicationPreviewActions {
        }
    }
}
