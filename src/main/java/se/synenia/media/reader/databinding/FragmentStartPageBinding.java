/*
 * Gives typed access to the start page's views, rooted at a StartPageView. Views are looked up
 * once in the constructor. The included connection-error holder is wrapped in its own
 * DialogConnectionErrorBinding, so ConnectionErrorViewUtil can be handed noInternetHolder
 * directly. inflate builds the tree and, when asked, adds it to the parent itself before binding
 * it.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import se.synenia.media.reader.R;
import se.synenia.media.reader.widget.startpage.StartPageView;

/**
 * View binding of fragment_start_page.xml (written by hand in the generated form).
 */
public final class FragmentStartPageBinding implements ViewBinding {
    private final StartPageView rootView;
    public final ImageView backgroundImage;
    public final View buttonStartMargin;
    public final LinearLayout contentLayout;
    public final ImageView logotype;
    /**
     * A nested binding for the included error dialog, whose visibility and buttons are set through
     * this object.
     */
    public final DialogConnectionErrorBinding noInternetHolder;
    public final ScrollView scrollView;
    public final SwipeRefreshLayout swipeToRefresh;
    public final LinearLayout topBar;
    public final ImageView userTitlePickerButton;

    private FragmentStartPageBinding(StartPageView rootView) {
        this.rootView = rootView;
        backgroundImage = rootView.findViewById(R.id.background_image);
        buttonStartMargin = rootView.findViewById(R.id.button_start_margin);
        contentLayout = rootView.findViewById(R.id.content_layout);
        logotype = rootView.findViewById(R.id.logotype);
        // The holder's root must be a LinearLayout for DialogConnectionErrorBinding.bind to accept
        // it.
        noInternetHolder = DialogConnectionErrorBinding.bind(rootView.findViewById(R.id.no_internet_holder));
        scrollView = rootView.findViewById(R.id.scroll_view);
        swipeToRefresh = rootView.findViewById(R.id.swipe_to_refresh);
        topBar = rootView.findViewById(R.id.top_bar);
        userTitlePickerButton = rootView.findViewById(R.id.user_title_picker_button);
    }

    @Override
    public StartPageView getRoot() {
        return rootView;
    }

    /**
     * Passing parent with false lets the inflater build layout params from the parent without
     * attaching. The view is then added only when attachToParent is true, so parent must not be
     * null in that case.
     */
    public static FragmentStartPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_start_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentStartPageBinding bind(View rootView) {
        // Only a StartPageView root is accepted; any other root type throws ClassCastException.
        return new FragmentStartPageBinding((StartPageView) rootView);
    }
}
