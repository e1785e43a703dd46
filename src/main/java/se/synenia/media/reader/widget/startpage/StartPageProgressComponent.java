package se.synenia.media.reader.widget.startpage;

import android.os.Bundle;

/**
 * A component that shows a placeholder until its content is set up. Components without state or
 * teardown keep the no-op defaults below.
 */
public abstract class StartPageProgressComponent implements StartPageComponent {
    private boolean finished = false;

    public abstract void setupContent();

    public abstract void hidePlaceholder();

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public void invalidate() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState, String entryPrefix) {
    }

    @Override
    public boolean shouldAddToScrollView() {
        return true;
    }

    @Override
    public void onDestroyEntry() {
    }
}
