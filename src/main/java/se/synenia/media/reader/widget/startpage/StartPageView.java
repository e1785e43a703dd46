/*
 * Hosts the start page: a scrolling column of component views inside a swipe-to-refresh layout,
 * under a top bar with a logo and a user-title picker button, all over a background image.
 * onFinishInflate must run first, because it binds the child views that every other method uses.
 * init rebuilds the column from the layout parts of a StartPageData, and skips the rebuild when
 * both checksums, the user title and a non-empty column are all unchanged. It also attaches a
 * scroll listener that fades in the top bar colour over a leading header. The entries list is
 * shared with the save-state, invalidate and teardown calls, which walk it in order using
 * one-based key prefixes.
 */
package se.synenia.media.reader.widget.startpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import se.synenia.domain.model.StartPageData;
import se.synenia.domain.model.StartPageLayout;
import se.synenia.domain.model.startpage.StartPagePart;
import se.synenia.domain.model.startpage.StartPageTopBar;
import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.StartPageActivity;
import se.synenia.media.reader.databinding.FragmentStartPageBinding;
import se.synenia.media.reader.drawable.CustomBitmapDrawable;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.titlemanager.TitleManagerImpl;
import se.synenia.media.reader.titlemanager.model.UserTitleSelection;
import se.synenia.media.reader.utils.BitmapUtils;
import se.synenia.media.reader.utils.ColorMapperKt;
import se.synenia.media.reader.utils.ColorUtils;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.media.reader.utils.StorageUtils;

import unnamed.Logger;
import unnamed.StringFormatter;

public class StartPageView extends ConstraintLayout implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onFinishInflate; the view fields below are taken from it there.
     */
    private FragmentStartPageBinding startPageBinding;

    private SwipeRefreshLayout swipeToRefresh = null;
    private LinearLayout startPageComponentsContainer = null;
    private ViewGroup topBarLayout = null;
    private ImageView topBarLogoView = null;
    private ImageView backgroundImageView = null;
    private ImageView userTitlePickerButton = null;

    /**
     * Copied from the top bar data in setupTopBar. When true, the scroll listener derives the
     * bar's alpha from the scroll position; when false, the listener makes the bar fully opaque.
     */
    private boolean backgroundRevealOnScroll = true;
    /**
     * Top bar colour from setupTopBar; the scroll listener reapplies it with a new alpha on each
     * scroll.
     */
    private int topBarBackgroundColor = 0;
    /**
     * Kept so a later init can unregister the previous listener before adding a new one, leaving a
     * single listener on the scroll view.
     */
    private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = null;

    /**
     * The title in effect at the last rebuild; init compares it with the current one to decide
     * whether to rebuild.
     */
    private UserTitleSelection userPreferredTitle = new UserTitleSelection.NotSelected();
    private StartPageData startPageData = null;

    /**
     * Besides the change check in init, this names the directory that loadBitmap reads start page
     * media from.
     */
    private String startPageChecksum = null;
    private String startPageWithTitlesChecksum = null;

    /**
     * Components in the same order as their views in the container; entry i (zero-based) uses the
     * key prefix for i + 1.
     */
    private List<StartPageComponent> entries = new ArrayList<>();

    public StartPageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public StartPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearEntries() {
        entries.clear();
    }

    public String getChecksum() {
        return startPageChecksum;
    }

    public List<StartPageComponent> getEntries() {
        return entries;
    }

    /**
     * Empties the container and drops both bitmaps before each entry tears down its own views. The
     * list itself is kept, so clearEntries must be called separately.
     */
    public void destroy() {
        startPageComponentsContainer.removeAllViews();
        backgroundImageView.setImageBitmap(null);
        topBarLogoView.setImageBitmap(null);
        for (StartPageComponent entry: entries) {
            entry.onDestroyView();
        }
    }

    /**
     * The index is one-based and becomes a key prefix, so the component can find its own values in
     * a bundle shared by all entries.
     */
    private View addComponentView(StartPageComponent component, Bundle savedInstanceState, int indexOfEntry) {
        View componentView = component.create(getContext(), startPageComponentsContainer, this, savedInstanceState, getEntryPrefix(indexOfEntry));
        startPageComponentsContainer.addView(componentView);
        return componentView;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // When the no-internet holder is visible, moving down from the top bar lands on it; every
        // other case goes to the default search.
        if (focused != null && focused.getId() == R.id.top_bar && direction == FOCUS_DOWN) {
            View view = startPageBinding.noInternetHolder.getRoot();
            if (view.getVisibility() == VISIBLE) {
                view.requestFocus();
                return view;
            }
        }
        return super.focusSearch(focused, direction);
    }

    public void init(String checksum, String checksumWithTitle, StartPageData startPageData, Bundle savedInstanceState) {
        final UserTitleSelection userTitle = TitleManagerImpl.getInstance().getUserTitle();

        // If we're currently displaying the same start page with the same user title and component views as before,
        // no reason to do it all again.
        final boolean unchanged = Objects.equals(startPageChecksum, checksum) &&
                Objects.equals(startPageWithTitlesChecksum, checksumWithTitle) &&
                startPageComponentsContainer.getChildCount() > 0 &&
                Objects.equals(userPreferredTitle, userTitle);

        if (unchanged) {
            return;
        }

        // The checksum is stored before setDownloadedStartPageMedia, because loadBitmap builds
        // file paths from startPageChecksum.
        userPreferredTitle = userTitle;

        startPageChecksum = checksum;
        startPageWithTitlesChecksum = checksumWithTitle;
        this.startPageData = startPageData;
        setDownloadedStartPageMedia();

        setupTopBar();

        // This colour shows behind the background image, and wherever the image has no pixels.
        backgroundImageView.setBackgroundColor(ColorMapperKt.parsedBackgroundColor(startPageData));

        StartPageLayout layout = startPageData.getLayout();

        // Old views and entries are cleared first, so the parts are not appended a second time
        // after the earlier ones.
        startPageComponentsContainer.removeAllViews();
        entries.clear();

        for (StartPagePart part: layout.getParts()) {
            addEntryForPart(savedInstanceState, layout, part);
        }

        // Registered again on every rebuild, so the listener reads the new first entry and the top
        // bar settings just applied.
        addOnScrollChangedListener(startPageBinding.scrollView);

        // Post an empty progress event once all entries have been created.
        EventBus.getDefault().post(new ComponentProgressEvent(null));
    }

    /**
     * A part the factory cannot build is logged and skipped. In that case entries is shorter than
     * the parts list, and prefixes count only the components that were built.
     */
    private void addEntryForPart(Bundle savedInstanceState, StartPageLayout layout, StartPagePart part) {
        StartPageProgressComponent component = StartPageComponentFactory.INSTANCE.createComponentFromPart(part);
        if (component == null) {
            Logger.INSTANCE.error("Failed to create StartPageComponent for part: %s", part);
            return;
        }

        entries.add(component);

        // The size is read after the add, so the first built component gets 1, matching the
        // numbering in onSaveInstanceState.
        View view = addComponentView(component, savedInstanceState, entries.size());

        // Give last entry's bottom padding special treatment.
        if (part == layout.getParts().get(layout.getParts().size() - 1)) {
            // The check compares by identity against the last part, so if that part failed to
            // build, no view has its bottom padding zeroed.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
        }
    }

    private void addOnScrollChangedListener(ScrollView scrollView) {
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
        onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {

            private void updateTopBarTransparency() {
                // Only a LatestIssueHeaderStartPageComponent in first place changes the bar; any
                // other first entry leaves the colour as it is.
                StartPageComponent startPageComponent = entries.get(0);

                if (startPageComponent instanceof LatestIssueHeaderStartPageComponent) {
                    float alpha = 1;

                    if (backgroundRevealOnScroll) {
                        View container = startPageComponentsContainer.getChildAt(0);
                        if (container == null) return;
                        container = container.findViewById(R.id.header_container);
                        if (container == null) return;

                        // Example: a scrollY of 150 over a 300-pixel header gives 0.5. Scrolling
                        // past the header clamps to 1, and a negative value clamps to 0.
                        alpha = (float) scrollView.getScrollY() / container.getHeight();
                    }

                    if (alpha < 0) {
                        alpha = 0;
                    } else if (alpha > 1) {
                        alpha = 1;
                    }

                    topBarLayout.setBackgroundColor(ColorUtils.setAlpha(topBarBackgroundColor, alpha));
                }
            }

            @Override
            public void onScrollChanged() {
                // The guard is needed because updateTopBarTransparency reads entries.get(0).
                if (entries.size() > 0) updateTopBarTransparency();
            }
        };
        scrollView.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);
    }

    /**
     * Returns null when there is no data or no file name. BitmapFactory also yields null for a
     * file it cannot decode. The options come from BitmapUtils, which bounds the size by the
     * target path.
     */
    private Bitmap loadBitmap(String filename) {
        if (startPageData != null && filename != null) {
            String targetPath = StorageUtils.getStartpageDir(startPageChecksum) + filename;
            BitmapFactory.Options options = BitmapUtils.createGLMaxSizedOptions(targetPath);
            return BitmapFactory.decodeFile(targetPath, options);
        }
        return null;
    }

    @Override
    public void invalidate() {
        // Forwarding lets each component redraw whatever it manages outside this view's own
        // drawing.
        super.invalidate();
        for (StartPageComponent component : entries) {
            component.invalidate();
        }
    }

    /**
     * Lets entries release their views on detach while keeping the container's views and bitmaps,
     * unlike destroy.
     */
    public void onDetach() {
        for (StartPageComponent entry : entries) {
            entry.onDestroyView();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        startPageBinding = FragmentStartPageBinding.bind(this);

        userTitlePickerButton = startPageBinding.userTitlePickerButton;
        swipeToRefresh = startPageBinding.swipeToRefresh;
        startPageComponentsContainer = startPageBinding.contentLayout;
        swipeToRefresh.setOnRefreshListener(this);

        // Consume clicks on the top bar
        topBarLayout = startPageBinding.topBar;
        // A no-op listener makes the bar clickable, so touches on it stop there instead of
        // reaching content scrolled beneath it.
        topBarLayout.setOnClickListener(v -> {
            // Dummy listener
        });

        topBarLogoView = startPageBinding.logotype;
        backgroundImageView = startPageBinding.backgroundImage;
        // This has no effect on first inflation, since startPageData is still null until init
        // runs.
        setDownloadedStartPageMedia();
    }

    @Override
    public void onRefresh() {
        // Fetch the app config again
        if (getContext() instanceof StartPageActivity) {
            ((StartPageActivity) getContext()).fetchAppConfig(true);
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Numbering starts at 1, the same as addEntryForPart, so each component saves under the
        // prefix it restores from.
        int indexOfEntry = 1;
        for (StartPageComponent component: entries) {
            component.onSaveInstanceState(savedInstanceState, getEntryPrefix(indexOfEntry));
            indexOfEntry++;
        }
    }

    private String getEntryPrefix(int indexOfEntry) {
        // Built from "entry_", the one-based index and "_".
        return StringFormatter.format("entry_", indexOfEntry, "_");
    }

    public void reloadThumbnailsIfNeeded() {
        // Only carousel components take part; all other entry types are skipped.
        for (StartPageComponent component: entries) {
            if (component instanceof CarouselStartPageComponent) {
                ((CarouselStartPageComponent)component).reloadThumbnailsIfNeeded();
            }
        }
    }

    public void setDownloadedStartPageMedia() {
        // Does nothing before init has supplied data. A missing top bar or file name gives a null
        // bitmap, which is passed on to CustomBitmapDrawable.create.
        if (startPageData == null) return;

        Bitmap backgroundBitmap = loadBitmap(startPageData.getBackgroundImage());
        backgroundImageView.setImageDrawable(CustomBitmapDrawable.create(backgroundBitmap));

        Bitmap logoBitmap = loadBitmap(startPageData.getTopBar() != null ? startPageData.getTopBar().getImage() : null);
        topBarLogoView.setImageDrawable(CustomBitmapDrawable.create(logoBitmap));
    }

    private void setupTopBar() {
        // Without top bar data nothing changes, so visibility and colour stay as an earlier call
        // left them.
        StartPageTopBar topBarData = startPageData.getTopBar();
        if (topBarData != null) {
            if (topBarData.isHidden()) {
                topBarLayout.setVisibility(GONE);
                return;
            }
            topBarLayout.setVisibility(VISIBLE);

            // White is the fallback color when the top bar gives none. MULTIPLY tints the picker icon
            // with it.
            userTitlePickerButton.setColorFilter(ColorMapperKt.parsedTextColor(topBarData, Color.WHITE), PorterDuff.Mode.MULTIPLY);

            // Preferences supplies the colour used when the top bar data gives none.
            topBarBackgroundColor = ColorMapperKt.parsedBackgroundColor(topBarData, Preferences.getTopbarColor());
            backgroundRevealOnScroll = topBarData.isBackgroundRevealOnScroll();
            if (backgroundRevealOnScroll) {
                // Fully transparent to begin with, background color slowly appears as the entries list is scrolled
                topBarBackgroundColor = ColorUtils.setAlpha(topBarBackgroundColor, 0);

                // Let the content start at the top of the parent, beneath the top bar.
                ConstraintSet constraintSet = new ConstraintSet();
                // Cloning first keeps every existing constraint, so applyTo changes only the swipe
                // layout's top.
                constraintSet.clone(this);
                constraintSet.connect(swipeToRefresh.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                constraintSet.applyTo(this);
            }
            topBarLayout.setBackgroundColor(topBarBackgroundColor);
        }
    }

    public void setSwipeToRefreshEnabled(boolean enabled) {
        // The null check allows this call before inflation has finished.
        if (swipeToRefresh != null) {
            swipeToRefresh.setEnabled(enabled);
        }
    }

    public void showRefresh() {
        // Unlike the other refresh calls, this one needs onFinishInflate to have run first.
        swipeToRefresh.setRefreshing(true);
    }

    public void viewRefreshed() {
        if (swipeToRefresh != null) {
            swipeToRefresh.setRefreshing(false);
        }
    }
}
