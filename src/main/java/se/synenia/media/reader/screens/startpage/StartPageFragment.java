/*
 * Hosts the start page: a StartPageView, filled from the start page data and checksums held by the
 * attached StartPageActivity, or a connection-error panel when offline. onAttach keeps the
 * activity and onCreate fetches a view model shared at activity scope. onCreateView inflates the
 * binding and makes a first initialisation attempt. onStart and onResume subscribe to view model
 * flows under the AutoDispose scope, while onEventMainThread handlers react to bus events for
 * issue removal, lost connectivity and the end of swipe-to-refresh. Calls into the activity go
 * through call(), which does nothing once the fragment is detached.
 */
package se.synenia.media.reader.screens.startpage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import se.synenia.domain.model.IssueInfo;
import se.synenia.domain.model.StartPageData;
import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.StartPageActivity;
import se.synenia.media.reader.databinding.DialogConnectionErrorBinding;
import se.synenia.media.reader.databinding.FragmentStartPageBinding;
import se.synenia.media.reader.event.StartPageAskRemoveIssueEvent;
import se.synenia.media.reader.event.net.NoInternetCause;
import se.synenia.media.reader.event.net.NoInternetConnectionEvent;
import se.synenia.media.reader.fragment.BaseFragment;
import se.synenia.media.reader.issuemanager.IssueManager;
import se.synenia.media.reader.issuemanager.PrenlyIssueManager;
import se.synenia.media.reader.job.DeleteOldStartPagesJob;
import se.synenia.media.reader.screens.ConnectionErrorViewUtil;
import se.synenia.media.reader.screens.startpage.adapter.StartPageAdapter;
import se.synenia.media.reader.screens.usertitlepicker.UserTitlePickerDialog;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.ConnectivityUtils;
import se.synenia.media.reader.utils.PrenlyDialogBuilder;
import se.synenia.media.reader.widget.startpage.HideSwipeToRefreshEvent;
import se.synenia.media.reader.widget.startpage.StartPageView;
import se.synenia.media.reader.widget.startpage.UpdateBannerImageEvent;

import unnamed.Logger;
import io.reactivex.Observable;
import androidx.lifecycle.ViewModelProvider;
import com.uber.autodispose.AutoDisposeConverter;
import com.jakewharton.rxbinding3.view.RxView;
import kotlin.Unit;
import com.uber.autodispose.AutoDispose;
import io.reactivex.schedulers.Schedulers;
import androidx.lifecycle.viewmodel.CreationExtras;

public class StartPageFragment extends BaseFragment {
    private static final String TAG = StartPageFragment.class.getSimpleName();
    public static StartPageFragment newInstance() {
        return new StartPageFragment();
    }
    /**
     * Shared issue manager instance, used only to delete a downloaded issue from the remove
     * dialog.
     */
    private final IssueManager issueManager = PrenlyIssueManager.getInstance();
    private StartPageView startPageView = null;
    private Bundle savedInstanceState = null;
    private StartPageAdapter.OnStarPageFragmentContentScrolled onStarPageFragmentContentScrolled;
    private StartPageActivity activity;
    private StartPageViewModel viewModel;
    public FragmentStartPageBinding binding;
    private View userTitlePickerButton;
    private View buttonStartMargin;
    /**
     * Time of the last start page refresh; onCreate resets it and onResume compares it against 30
     * minutes to decide whether to fetch the app config again.
     */
    private long lastTimeUpdated = System.currentTimeMillis();

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Returns empty extras, so the view model is built without fragment arguments or a
        // saved-state handle.
        return CreationExtras.Empty.INSTANCE;
    }

    private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // When the host is not a StartPageActivity, only an error is logged and activity stays
        // null; onCreate then skips creating the view model and call() never reaches a host.
        if (context instanceof StartPageActivity) {
            activity = (StartPageActivity) context;
        } else {
            Logger.INSTANCE.error("Start page fragment must attach to StartPageActivity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        lastTimeUpdated = System.currentTimeMillis();

        if (activity == null) {
            return;
        }

        // Keyed to the activity, so this fragment and its activity share one StartPageViewModel
        // instance.
        viewModel = new ViewModelProvider(activity).get(StartPageViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentStartPageBinding.inflate(inflater, container, false);
        startPageView = binding.getRoot();
        // Forwards the scroll offset only while a listener is set and the fragment is resumed, so
        // scrolling in a paused fragment reaches no one.
        onScrollChangedListener = () -> {
            int scrollY = binding.scrollView.getScrollY();
            if (onStarPageFragmentContentScrolled != null && isResumed()) {
                onStarPageFragmentContentScrolled.onScrolled(scrollY);
            }
        };
        binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);
        // Runs after binding is assigned, because the offline branch reads
        // binding.noInternetHolder.
        tryToInitialize();
        return startPageView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        startPageView.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (onScrollChangedListener != null) {
            // Detaches the listener from the scroll view's tree observer so it does not outlive
            // the destroyed view hierarchy.
            binding.scrollView.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        startPageView.onDetach();
        // Clearing the activity turns later call() invocations and onOpenMyContentTab into no-ops.
        activity = null;
    }

    public void onEventMainThread(StartPageAskRemoveIssueEvent event) {
        if (startPageView != null) {
            openRemoveIssueDialog(event.issueInfo);
        }
    }

    public void onEventMainThread(NoInternetConnectionEvent event) {
        startPageView.viewRefreshed();

        if (startPageView != null) {
            // With no connection the displayed entries are emptied, so a later onResume sees zero
            // entries and starts a full reload.
            LinearLayout layout = startPageView.findViewById(R.id.content_layout);
            layout.removeAllViewsInLayout();
            startPageView.clearEntries();
        }
        showConnectionErrorView(event.cause, binding.noInternetHolder);
    }

    public void onEventMainThread(HideSwipeToRefreshEvent event) {
        if (startPageView != null) {
            startPageView.viewRefreshed();
        }
    }

    @Override
    public void onResume() {
        viewModel.startPageScreenResumed();
        // An empty start page counts as not loaded: the error panel is hidden, the refresh spinner
        // shown, the activity marked as not updated and a forced app-config fetch started. A
        // refresh does not reset lastTimeUpdated.
        if (startPageView != null && startPageView.getEntries().size() == 0) {
            hideConnectionErrorView();
            startPageView.showRefresh();
            call(activity -> activity.setStartPageUpdated(false));
            call(activity -> activity.fetchAppConfig(true));
        }

        // If more than 30 minutes have passed since the app config was last fetched
        boolean shouldRefreshStartPage = (System.currentTimeMillis() - lastTimeUpdated) > TimeUnit.MINUTES.toMillis(30);
        // Resuming 31 minutes after the last update, for example, triggers the no-argument
        // fetchAppConfig and restarts the 30-minute window from now.
        if (shouldRefreshStartPage) {
            call(StartPageActivity::fetchAppConfig);
            lastTimeUpdated = System.currentTimeMillis();
        }

        // Clicks on the user title picker button, throttled on the scheduler
        Observable<Unit> userTitlePickerClicks = RxView.clicks(userTitlePickerButton);
        // throttleFirst passes the first click and drops any others in the next second: clicks at
        // 0 s, 0.4 s and 1.2 s yield two events, at 0 s and 1.2 s.
        Observable<Unit> startPageFragmentUserTitleFlow = userTitlePickerClicks.throttleFirst(1, TimeUnit.SECONDS, Schedulers.computation());
        startPageFragmentUserTitleFlow.as(AutoDispose.autoDisposable(scope)).subscribe(this::onUserTitlePickerClicked);

        Observable<Object> openUserTitlePickerFlow = viewModel.openUserTitlePickerFlow;
        AutoDisposeConverter<Object> openUserTitlePickerConverter = AutoDispose.autoDisposable(scope);
        Objects.requireNonNull(openUserTitlePickerFlow);
        // A request from the view model to open the picker, for example after the throttled click
        // above, shows the title picker dialog.
        openUserTitlePickerConverter.apply(openUserTitlePickerFlow).subscribe(this::onShowTitlePicker);
        // The superclass is resumed only after the subscriptions above are made.
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        startPageView.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();

        // These four subscriptions are made on every start and are released through the shared
        // AutoDispose scope; each flow just calls the matching public method below.
        viewModel.showTitlePicker().as(AutoDispose.autoDisposable(scope))
                .subscribe(this::updateUserTitlePickerVisibility);
        viewModel.updateStartPageFlow.as(AutoDispose.autoDisposable(scope)).subscribe(this::onUpdateStartPage);
        viewModel.startPageMediaUpdatedFlow.as(AutoDispose.autoDisposable(scope)).subscribe(this::onStartPageMediaUpdated);
        viewModel.reloadThumbnailsIfNeededFlow.as(AutoDispose.autoDisposable(scope)).subscribe(this::onReloadThumbnailsIfNeeded);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupConnectionErrorView();
        // Both views must be found here, since onStart and onResume read them and onViewCreated
        // always runs before either.
        userTitlePickerButton = view.findViewById(R.id.user_title_picker_button);
        buttonStartMargin = view.findViewById(R.id.button_start_margin);
    }

    public void reloadThumbnailsIfNeeded() {
        startPageView.reloadThumbnailsIfNeeded();
    }

    public void setOnContentScrolledListener(StartPageAdapter.OnStarPageFragmentContentScrolled onStarPageFragmentContentScrolled) {
        this.onStarPageFragmentContentScrolled = onStarPageFragmentContentScrolled;
    }

    public void startPageMediaUpdated() {
        // Posted whether or not the view exists, so banner listeners update even when the start
        // page view is gone.
        EventBus.getDefault().post(new UpdateBannerImageEvent());
        if (startPageView != null) {
            startPageView.setDownloadedStartPageMedia();
        }
    }

    public void updateStartPage() {
        tryToInitialize();
    }

    // Private methods
    private void hideConnectionErrorView() {
        if (startPageView == null) {
            return;
        }
        // Posted to the main thread because it can be called from handlers other than the UI
        // thread.
        Dispatch.async.main(() -> startPageView.findViewById(R.id.no_internet_holder).setVisibility(View.GONE));
    }

    private void call(ActivityVoidCallback callback) {
        if (activity != null) {
            callback.run(activity);
        }
    }

    private void setupConnectionErrorView() {

    }

    private void showConnectionErrorView(NoInternetCause cause, DialogConnectionErrorBinding noInternetHolder) {
        // Skipped if the panel is already visible, so repeated offline events do not redraw it.
        if (startPageView != null && noInternetHolder.getRoot().getVisibility() != View.VISIBLE) {
            Dispatch.async.main(() -> displayConnectionError(cause, noInternetHolder));
        }
    }

    private void displayConnectionError(NoInternetCause cause, DialogConnectionErrorBinding noInternetHolder) {
        // A tint of 0 is passed when no activity is attached.
        final int tint = (activity != null) ? activity.getTabBarTintColor() : 0;

        ConnectionErrorViewUtil.INSTANCE.displayConnectionErrorView(cause, noInternetHolder,
                this::onOpenMyContentTab, this::onRetryConnection, tint);
    }

    /**
     * Offline, the error panel is shown. Online, the view is initialised only when the view and
     * activity both exist and the activity holds data and a checksum; otherwise nothing happens
     * and a later updateStartPage call retries. The titles checksum may be null.
     */
    private void tryToInitialize() {
        if (!ConnectivityUtils.isConnectedToInternet()) {
            showConnectionErrorView(NoInternetCause.NO_INTERNET, binding.noInternetHolder);
        } else {
            if (startPageView != null && activity != null) {
                StartPageData startPageData = activity.getStartPageData();
                String checksum = activity.getStartPageChecksum();
                String withTitlesChecksum = activity.getStartPageWithTitlesChecksum();
                if (startPageData != null && checksum != null) {
                    startPageView.init(checksum, withTitlesChecksum, startPageData, savedInstanceState);
                    // Deletes stored start pages other than the one just initialised, using its
                    // checksum.
                    new DeleteOldStartPagesJob(checksum).execute();
                }
            }
        }
    }

    private void onOpenMyContentTab(View view) {
        if (activity != null) {
            activity.openMyContentTab();
        }
    }

    private void onRetryConnection(View view) {
        // Forces a fresh app-config fetch and hides the error panel, so the start page can load
        // again once the fetch succeeds.
        call(activity -> activity.fetchAppConfig(true));
        hideConnectionErrorView();
    }

    private void onUserTitlePickerClicked(Object data) {
        viewModel.userTitlePickerClicked();
    }

    private void onShowTitlePicker(Object data) {
        showTitlePickerDialog();
    }

    private void updateUserTitlePickerVisibility(Boolean isVisible) {
        // When visible, the margin turns INVISIBLE so it keeps its space beside the button; when
        // hidden, both collapse with GONE.
        if (isVisible) {
            userTitlePickerButton.setVisibility(View.VISIBLE);
            buttonStartMargin.setVisibility(View.INVISIBLE);
        } else {
            userTitlePickerButton.setVisibility(View.GONE);
            buttonStartMargin.setVisibility(View.GONE);
        }
    }

    private void onUpdateStartPage(Object data) {
        updateStartPage();
    }

    private void onStartPageMediaUpdated(Object data) {
        startPageMediaUpdated();
    }

    private void onReloadThumbnailsIfNeeded(Object data) {
        reloadThumbnailsIfNeeded();
    }

    private void openRemoveIssueDialog(IssueInfo issueInfo) {
        // Without a context the getString calls below would fail, so the dialog is not opened.
        if (this.getContext() == null) {
            return;
        }

        // The OK action deletes the issue and closes the dialog; the cancel action only dismisses
        // it.
        PrenlyDialogBuilder dialogBuilder = new PrenlyDialogBuilder(activity,
            getString(se.synenia.media.reader.base.R.string.archive_delete_issue),
            getString(se.synenia.media.reader.base.R.string.archive_delete_issue_sub),
            dialog -> performDeleteIssue(issueInfo, dialog),
            Dialog::dismiss
        );

        dialogBuilder.setOkButtonContentDescription(getString(se.synenia.media.reader.base.R.string.ok_delete_download))
            .show();
    }

    private void performDeleteIssue(IssueInfo issueInfo, Dialog dialog) {
        // Deletes the issue's downloaded copy by its identifier before closing the dialog.
        issueManager.deleteDownloadedIssue(issueInfo.getIdentifier());
        dialog.dismiss();
    }

    private void showTitlePickerDialog() {
        UserTitlePickerDialog dialog = new UserTitlePickerDialog();
        // Shown through the child fragment manager under the tag "user_title", so it is tied to
        // this fragment.
        dialog.show(getChildFragmentManager(), "user_title");
    }

    /**
     * Action on the attached host activity, run by call() only while one is attached.
     */
    public interface ActivityVoidCallback {
        void run(StartPageActivity activity);
    }
}
