/*
 * Callback for a tapped page, identifying it by issue, page and part number.
 */
package se.synenia.media.reader.screens.replicaoverview.adapter.viewholder;

import se.synenia.domain.model.IssueIdentifier;

public interface PageClickListener {
    void onPageClick(IssueIdentifier issue, int page, int part);
}
