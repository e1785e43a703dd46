package se.synenia.media.reader.screens.adapter.items;

/** A search-result article item. */
public class SearchArticleItem {
}
