package se.synenia.media.reader.fragment;

import androidx.fragment.app.Fragment;

import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import se.synenia.media.reader.thread.EventBus;

/**
 * Base fragment: registers with the event bus while started, and gives the scope that ends
 * subscriptions with the fragment's lifecycle.
 */
public class BaseFragment extends Fragment {
    protected ScopeProvider scope = AndroidLifecycleScopeProvider.from(this);

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
