/*
 * Runs the main screen: three tab buttons swap fragments into one container, a mini audio player
 * mirrors the shared player state, and the fetched app config is kept for the start page.
 * fetchAppConfig loads the config on a background thread; applyAppConfig then runs on the main
 * thread. It stores the config in persistentData, passes products, consent type and title count
 * onward, signals the view model when the start page must rebuild, and starts downloading the
 * page's background and logo files. Player and timing updates both arrive on the main thread and
 * end in updateMiniPlayer, which reads the shared playbackDetails and remaining fields. Choosing
 * an issue opens the article reader with the title and issue ids as extras.
 */
package se.synenia.media.reader.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import se.synenia.domain.model.AppConfig;
import se.synenia.domain.model.Article;
import se.synenia.domain.model.ArticleInfo;
import se.synenia.domain.model.Issue;
import se.synenia.domain.model.IssueIdentifier;
import se.synenia.domain.model.IssueInfo;
import se.synenia.domain.model.StartPageData;
import se.synenia.domain.model.net.DataResult;
import se.synenia.media.reader.R;
import se.synenia.media.reader.audio.MiniAudioPlayer;
import se.synenia.media.reader.audio.PlaybackDetails;
import se.synenia.media.reader.audio.PlaybackState;
import se.synenia.media.reader.audio.PlayerStateHolder;
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder;
import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.event.net.NoInternetCause;
import se.synenia.media.reader.event.net.NoInternetConnectionEvent;
import se.synenia.media.reader.imageloader.IssueMediaThumbnail;
import se.synenia.media.reader.screens.settings.SettingsFragment;
import se.synenia.media.reader.screens.startpage.StartPageFragment;
import se.synenia.media.reader.screens.startpage.StartPageViewModel;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.media.reader.utils.RepositoryFactory;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.media.reader.widget.startpage.HideSwipeToRefreshEvent;
import stubs.billing.BillingStandIn;
import unnamed.Logger;

/**
 * The main screen: tabs (start page, my content, settings) under the mini audio player. Holds the
 * last fetched app config, which the start page is built from.
 */
public class StartPageActivity extends BaseFragmentActivity {
    /**
     * Starts with an empty config, so the getters below work before the first fetch; until then
     * the start page and its checksum are null.
     */
    private final PersistentData persistentData = new PersistentData();
    /**
     * Holds both player subscriptions so onDestroy can end them together; otherwise updates would
     * keep reaching this destroyed activity.
     */
    private final CompositeDisposable playerSubscriptions = new CompositeDisposable();
    private StartPageViewModel viewModel;
    private MiniAudioPlayer miniAudioPlayer;
    /**
     * Starts as Released, which is not active, so updateMiniPlayer shows nothing until a real
     * player update arrives.
     */
    private PlaybackDetails playbackDetails = new PlaybackDetails(PlaybackState.Released, null, null, null);
    /**
     * Kept between updates: timing updates overwrite it, while player updates reset it only when
     * the article changes.
     */
    private String remaining = "0:00";
    /** Whether the start page has been told about the current config. */
    private boolean startPageUpdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        // The provider keeps the same view model for this activity across configuration changes,
        // so its flows outlive a recreation.
        viewModel = new ViewModelProvider(this).get(StartPageViewModel.class);
        findViewById(R.id.tab_start_page).setOnClickListener(v -> showTab(StartPageFragment.newInstance()));
        findViewById(R.id.tab_my_content).setOnClickListener(v -> openMyContentTab());
        findViewById(R.id.tab_settings).setOnClickListener(v -> showTab(new SettingsFragment()));
        // On recreation the fragment manager restores the tab that was shown; adding one here as
        // well would replace it with a fresh start page.
        if (savedInstanceState == null) {
            showTab(StartPageFragment.newInstance());
        }

        miniAudioPlayer = findViewById(R.id.mini_audio_player);
        miniAudioPlayer.applyThemeColor(R.color.normal_theme_mini_audio_player_background,
                R.color.normal_theme_mini_audio_player_foreground);
        // The single control button toggles: it pauses while playing and resumes in any other
        // state, including paused and stopped.
        miniAudioPlayer.setOnControlButtonClicked(() -> {
            if (playbackDetails.getState() == PlaybackState.Playing) {
                PlayerStateHolder.INSTANCE.pause();
            } else {
                PlayerStateHolder.INSTANCE.resume();
            }
            // The Kotlin callbacks return Unit, so each Java lambda has to return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        miniAudioPlayer.setOnCloseButtonClicked(() -> {
            PlayerStateHolder.INSTANCE.stop();
            return Unit.INSTANCE;
        });
        // Both streams are observed on the main thread because their handlers touch views and the
        // fields that updateMiniPlayer reads.
        playerSubscriptions.add(PlayerStateHolder.INSTANCE.getPlayerUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPlayerUpdate));
        playerSubscriptions.add(PlayerStateHolder.INSTANCE.getPlayerTimingUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timing -> {
                    remaining = formatTime(timing.getRemaining());
                    updateMiniPlayer();
                }));
    }

    @Override
    protected void onDestroy() {
        playerSubscriptions.dispose();
        super.onDestroy();
    }

    public PersistentData getPersistentData() {
        return persistentData;
    }

    public StartPageData getStartPageData() {
        return persistentData.appConfig.getStartPage();
    }

    public String getStartPageChecksum() {
        return persistentData.appConfig.getStartPageChecksum();
    }

    /**
     * The start page checksum combined with the user's title, so a new title gives a new page.
     */
    public String getStartPageWithTitlesChecksum() {
        // For example, checksum abc and user title 5 give abc_5; with no checksum yet, the null is
        // concatenated as the text null.
        return getStartPageChecksum() + "_" + Preferences.getUserTitleId();
    }

    public int getTabBarTintColor() {
        return Preferences.getTopbarColor();
    }

    public void setStartPageUpdated(boolean startPageUpdated) {
        this.startPageUpdated = startPageUpdated;
    }

    public void fetchAppConfig() {
        fetchAppConfig(false);
    }

    /**
     * Fetches the app config in the background and applies it on the main thread. Unless forced,
     * the start page is told only when the checksum changed or it has not seen the config yet.
     */
    public void fetchAppConfig(boolean force) {
        // The repository call runs off the main thread, and the result is handed back to the main
        // thread because applyAppConfig drives the view model and posts UI events.
        Dispatch.async.bg(() -> {
            DataResult<AppConfig> result = RepositoryFactory.obtainRepo().getAppConfig();
            Dispatch.async.main(() -> applyAppConfig(result, force));
        });
    }

    private void applyAppConfig(DataResult<AppConfig> result, boolean force) {
        // A failed fetch leaves the previous config in place and reports no internet, whatever the
        // error was.
        if (!result.indicatesSuccess()) {
            EventBus.getDefault().post(new NoInternetConnectionEvent(NoInternetCause.NO_INTERNET));
            return;
        }
        AppConfig config = result.getData();
        // Compared before the stored config is replaced below, because getStartPageChecksum reads
        // the stored one; Objects.equals treats two null checksums as unchanged.
        boolean changed = !Objects.equals(config.getStartPageChecksum(), getStartPageChecksum());
        persistentData.appConfig = config;
        // An empty product list stores false.
        Preferences.setHasProducts(!config.getProducts().isEmpty());
        ConsentManagementModuleHolder.configure(config.getCmpType());
        viewModel.setTitleCount(config.getTitles().size());
        // For example, with the same checksum, no force and startPageUpdated already true, no
        // signal is sent; a first fetch while the flag is still false does signal.
        if (force || changed || !startPageUpdated) {
            startPageUpdated = true;
            viewModel.updateStartPageFlow.onNext(Unit.INSTANCE);
        }
        // Posted after every successful fetch, whether or not the start page was signalled.
        EventBus.getDefault().post(new HideSwipeToRefreshEvent());
        // Runs after the view model signal, so the page may rebuild before its images exist; a
        // separate media signal follows once any file is written.
        downloadStartPageMedia(config);
    }

    /**
     * Fetches the page's background and logo files that are not yet in the checksum's directory,
     * where StartPageView reads them, then tells the start page its media changed.
     */
    private void downloadStartPageMedia(AppConfig config) {
        StartPageData data = config.getStartPage();
        // Without a checksum there is no directory to keep the files in, so nothing is fetched.
        if (data == null || config.getStartPageChecksum() == null) {
            return;
        }
        // The list may hold nulls for a missing background or logo; the loop skips them.
        List<String> names = new ArrayList<>();
        names.add(data.getBackgroundImage());
        names.add(data.getTopBar() != null ? data.getTopBar().getImage() : null);
        // Each checksum has its own directory, so a changed page never reuses files stored for an
        // older one.
        File dir = new File(StorageUtils.getStartpageDir(config.getStartPageChecksum()));
        Dispatch.async.bg(() -> {
            // Only written files count, so a run that finds every file present, or whose downloads
            // all fail, sends no signal.
            boolean downloaded = false;
            for (String name : names) {
                File file = name != null ? new File(dir, name) : null;
                // An existing file is taken as done and is not fetched again for this checksum.
                if (file == null || file.exists()) {
                    continue;
                }
                DataResult<byte[]> media = RepositoryFactory.obtainRepo().getMedia(name);
                // The directory is created only when there is data to write; if it can't be
                // created, the data is dropped with no log entry.
                if (media.indicatesSuccess() && (dir.isDirectory() || dir.mkdirs())) {
                    // try-with-resources closes the stream even when the write throws.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(media.getData());
                        downloaded = true;
                    } catch (IOException e) {
                        Logger.INSTANCE.error(e, "Failed to save start page media");
                    }
                }
            }
            if (downloaded) {
                // One signal per run, however many files were written, sent on the main thread for
                // the view model's observers.
                Dispatch.async.main(() -> viewModel.startPageMediaUpdatedFlow.onNext(Unit.INSTANCE));
            }
        });
    }

    /**
     * Passes the callback straight to BillingStandIn.queryPurchases.
     */
    public void queryPurchases(Consumer<List<String>> callback) {
        BillingStandIn.queryPurchases(callback);
    }

    public void refreshPurchases() {
        // Refreshing purchases forces a config fetch, so the start page is signalled even when its
        // checksum is unchanged.
        fetchAppConfig(true);
    }

    public void showInstructionsFragment() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.start_page_instructions)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void openMyContentTab() {
        showTab(new MyContentFragment());
    }

    private void showTab(Fragment fragment) {
        // replace removes whatever fragment the container holds, so only one tab is shown; the
        // transaction is not added to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.tab_content, fragment).commit();
    }

    /**
     * Static entry point that takes the activity explicitly and opens the reader for the chosen
     * issue.
     */
    public static void onIssueSelected(StartPageActivity activity, IssueIdentifier identifier) {
        activity.openIssue(identifier);
    }

    /**
     * Opens the reader for the identifier in the same way as onIssueSelected.
     */
    public static void onIssueReady(StartPageActivity activity, IssueIdentifier identifier, Issue issue, int i, int i2, int i3) {
        activity.openIssue(identifier);
    }

    /**
     * The reader receives the ids as extras named titleId and issueId, not the issue object.
     */
    private void openIssue(IssueIdentifier identifier) {
        startActivity(new Intent(this, ArticleReaderActivity.class)
                .putExtra("titleId", identifier.getTitleId())
                .putExtra("issueId", identifier.getIssueId()));
    }

    private void onPlayerUpdate(PlaybackDetails details) {
        // A new article starts with its whole duration remaining.
        if (!details.isSameArticle(playbackDetails.getIssue(), playbackDetails.getArticle())) {
            // A missing duration counts as zero, which shows as 0:00.
            Long duration = details.getDuration();
            remaining = formatTime(duration != null ? duration : 0);
        }
        // Stored only after the comparison above, because that check needs the previous article.
        playbackDetails = details;
        updateMiniPlayer();
    }

    private void updateMiniPlayer() {
        Issue issue = playbackDetails.getIssue();
        Article article = playbackDetails.getArticle();
        // Shown only while playing or paused and only when both issue and article are known;
        // Stopped or Released hides it.
        boolean visible = playbackDetails.getState().getActive() && issue != null && article != null;
        IssueMediaThumbnail thumbnail = null;
        if (visible) {
            // The thumbnail comes from the issue's info for the playing article; with no info or
            // no image, the thumbnail stays null.
            ArticleInfo info = issue.getArticleInfo(article.getId());
            if (info != null && info.getImageData() != null) {
                thumbnail = new IssueMediaThumbnail(issue.getIdentifier(), info.getImageData().getHash());
            }
        }
        // Read before the model update so that a change of visibility is detected and animated
        // once.
        boolean wasVisible = miniAudioPlayer.getVisibility() == View.VISIBLE;
        miniAudioPlayer.updatePlayerModel(new MiniAudioPlayer.MiniAudioPlayerModel(
                visible ? article.getName() : "", visible ? issue.getName() : "",
                playbackDetails.getState() == PlaybackState.Playing, visible, remaining, thumbnail));
        // Animations run only on a change, appearing or hiding; when visibility stays the same,
        // only the model is updated.
        if (visible && !wasVisible) {
            miniAudioPlayer.animateAppear();
        } else if (!visible && wasVisible) {
            miniAudioPlayer.animateHide();
        }
    }

    /**
     * Milliseconds as "m:ss", e.g. 200000 gives "3:20".
     */
    private static String formatTime(long millis) {
        // Negative input is clamped to zero and seconds are truncated: 59999 gives 0:59, -5 gives
        // 0:00, and minutes don't wrap, so 3720000 gives 62:00.
        long seconds = Math.max(0, millis) / 1000;
        // Locale.ROOT keeps ASCII digits whatever the device locale is.
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * What the activity keeps of the last app config; an empty config until one is fetched.
     */
    public static class PersistentData {
        /**
         * A cmpType of none is the value that ConsentManagementModuleHolder.configure treats as
         * having no CMP.
         */
        private AppConfig appConfig = new AppConfig(false, null, "none", Collections.emptyList(),
                Collections.emptyList(), null, null);

        public AppConfig getAppConfig() {
            return appConfig;
        }
    }

    /**
     * The my-content tab: the names of the issues downloaded for offline reading.
     */
    public static class MyContentFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout list = new LinearLayout(inflater.getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            // Titles follow TitleCache's insertion order and issues their cached order; a title
            // with no cached issues adds nothing.
            for (Integer titleId : TitleCache.getTitles().keySet()) {
                for (IssueInfo issue : IssueInfoCache.getIssueListCopy(titleId)) {
                    // Only availableOffline is checked; the media and text download flags play no
                    // part here.
                    if (issue.isAvailableOffline()) {
                        TextView name = new TextView(inflater.getContext());
                        name.setText(issue.getName());
                        list.addView(name);
                    }
                }
            }
            return list;
        }
    }
}
