/*
 * Callback that receives a clicked item, typed only as Object.
 */
package se.synenia.media.reader.screens.adapter.viewholder.listeners;

public interface ItemClickListener {
    void onClick(Object item);
}
