package se.synenia.media.reader.screens.replicaoverview;

import se.synenia.domain.model.net.DataResult;

public class ReplicaOverviewViewModel {
    public Object data;
    public Throwable error;

    /** Keeps the loaded data, or the error when loading failed. */
    public static void onDataResult(ReplicaOverviewViewModel viewModel, DataResult result) {
        if (result.indicatesSuccess()) {
            viewModel.data = result.getData();
        } else {
            viewModel.error = result.getError();
        }
    }
}
