/*
 * Launches StartPageActivity against a local ApiServer and checks the start page fragment against
 * the appconfig.json each test writes. The tests cover which parts become components, top bar and
 * background colours, rebuilding only on a new checksum, the offline error view with its retry and
 * My content buttons, the remove-issue dialog, the title picker, and falling back to the stored
 * config. Helpers build the config JSON from string pieces. launch() sets up the activity and
 * settles, and page() reads the start page binding from R.id.tab_content. Teardown destroys the
 * activity before stopping the server.
 */
package se.synenia.media.reader.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import se.synenia.domain.model.IssueInfo;
import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.StartPageActivity;
import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.databinding.FragmentStartPageBinding;
import se.synenia.media.reader.event.StartPageAskRemoveIssueEvent;
import se.synenia.media.reader.event.net.NoInternetCause;
import se.synenia.media.reader.event.net.NoInternetConnectionEvent;
import se.synenia.media.reader.screens.startpage.StartPageFragment;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.titlemanager.TitleManagerImpl;
import se.synenia.media.reader.titlemanager.model.UserTitleSelection;
import se.synenia.media.reader.utils.IssueInfoUtil;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.media.reader.widget.startpage.CarouselStartPageComponent;
import se.synenia.media.reader.widget.startpage.LatestIssueHeaderStartPageComponent;
import se.synenia.media.reader.widget.startpage.StartPageComponent;
import se.synenia.media.reader.widget.startpage.TextStartPageComponent;
import stubs.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {
    /**
     * Issue order matters: the tests expect "Daily 1 Jan" at index 0 and "Daily 2 Jan" at index 1
     * and as the latest issue.
     */
    private static final String DAILY = "{\"id\":1,\"name\":\"Daily\",\"issues\":[{\"id\":\"2024-01-01\",\"name\":\"Daily 1 Jan\"},"
            + "{\"id\":\"2024-01-02\",\"name\":\"Daily 2 Jan\"}]}";
    private static final String WEEKLY = "{\"id\":2,\"name\":\"Weekly\",\"issues\":[{\"id\":\"2024-w1\",\"name\":\"Weekly 1\"}]}";
    /**
     * The two %s take hidden and background_reveal_on_scroll; the background is green #00FF00.
     */
    private static final String BAR = "{\"hidden\":%s,\"text_color\":\"#000000\",\"background_color\":\"#00FF00\",\"background_reveal_on_scroll\":%s}";
    private static final String HEADER = "{\"component\":\"issue-header\",\"params\":{\"titles\":[1]}}";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private ApiServer server;
    private ActivityController<StartPageActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0, dir.getRoot().toPath());
        Preferences.setApiBaseUrl("http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stop() {
        // Only an activity that was launched is torn down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * The header text is pasted into JSON unescaped, so callers pass plain words. Header colour
     * #FF0000 shows later as 0xFFFF0000.
     */
    private static String text(String header) {
        return "{\"component\":\"text\",\"params\":{\"header\":\"" + header + "\",\"body\":\"World\",\"background_color\":\"#FFFFFF\","
                + "\"header_text_color\":\"#FF0000\",\"body_text_color\":\"#333333\",\"separator_color\":\"#CCCCCC\"}}";
    }

    /**
     * topBar is raw JSON and may be "null"; parts are joined with commas into the array. The CMP
     * is "none" and there are no products.
     */
    private void writeConfigWith(String checksum, String titles, String topBar, String... parts) throws Exception {
        Files.writeString(dir.getRoot().toPath().resolve("appconfig.json"), "{\"checksum\":\"" + checksum + "\","
                + "\"auth\":{\"module\":\"in-app-user-pass\",\"enabled\":true,\"show_login\":true},\"cmp\":{\"type\":\"none\"},"
                + "\"products\":[],\"titles\":[" + titles + "],\"start_page\":{\"background_color\":\"#FAFAFA\",\"top_bar\":"
                + topBar + ",\"parts\":[" + String.join(",", parts) + "]}}");
    }

    private void writeConfig(String checksum, String... parts) throws Exception {
        writeConfigWith(checksum, DAILY, String.format(BAR, false, false), parts);
    }

    private void launch() throws Exception {
        controller = Robolectric.buildActivity(StartPageActivity.class).setup();
        settle();
    }

    /** Lets the background fetch finish, then runs what it posted to the main thread. */
    private static void settle() throws Exception {
        // Two rounds: one for the fetch and one for work that its main-thread callback starts.
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            Dispatch.async.bg(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private FragmentStartPageBinding page() {
        return ((StartPageFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.tab_content)).binding;
    }

    private void refresh() throws Exception {
        // Calls the swipe-to-refresh listener directly, as a pull would.
        page().getRoot().onRefresh();
        settle();
    }

    private String textOf(int id) {
        return ((TextView) page().contentLayout.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheConfigsPartsAndSkipsThoseWithoutComponent() throws Exception {
        // Four parts, but "articles" is expected to have no component, leaving three entries and
        // three views.
        writeConfig("a", text("Hello"), HEADER, "{\"component\":\"articles\",\"params\":{\"titles\":[1]}}",
                "{\"component\":\"carousel\",\"params\":{\"titles\":[1],\"issue_limit\":1}}");
        launch();

        List<StartPageComponent> entries = page().getRoot().getEntries();
        assertEquals(3, entries.size());
        assertTrue(entries.get(0) instanceof TextStartPageComponent);
        assertTrue(entries.get(1) instanceof LatestIssueHeaderStartPageComponent);
        assertTrue(entries.get(2) instanceof CarouselStartPageComponent);
        assertEquals(3, page().contentLayout.getChildCount());
        TextView header = page().contentLayout.findViewById(R.id.header_text_view);
        assertEquals("Hello", header.getText().toString());
        assertEquals(0xFFFF0000, header.getCurrentTextColor());
        assertEquals("World", textOf(R.id.body_text_view));
        // The issue header shows the latest issue, the second one in DAILY.
        assertEquals("Daily 2 Jan", textOf(R.id.latest_issue_name));
        // The carousel view wraps a row container; issue_limit 1 leaves one child in it.
        ViewGroup carousel = (ViewGroup) ((ViewGroup) page().contentLayout.getChildAt(2)).getChildAt(0);
        assertEquals(1, carousel.getChildCount());
        assertEquals("Daily 1 Jan", ((TextView) carousel.getChildAt(0)).getText().toString());
        assertFalse(page().swipeToRefresh.isRefreshing());
    }

    @Test
    public void topBarAndBackgroundFollowTheConfig() throws Exception {
        Files.createDirectories(dir.getRoot().toPath().resolve("media"));
        Files.write(dir.getRoot().toPath().resolve("media/logo.png"), new byte[] {1, 2, 3});
        // BAR has a single "{", so replace adds the image key once. The arguments give a visible
        // bar that is revealed on scroll.
        writeConfigWith("a", DAILY, String.format(BAR, false, true).replace("{", "{\"image\":\"logo.png\","), HEADER);
        launch();
        // One more round of settling before the logo file is checked.
        settle();
        // The logo is fetched into the checksum's start page directory and shown from there.
        assertTrue(new File(StorageUtils.getStartpageDir("a") + "logo.png").exists());
        assertNotNull(page().logotype.getDrawable());
        // #FAFAFA from the config becomes opaque 0xFFFAFAFA.
        assertEquals(0xFFFAFAFA, ((ColorDrawable) page().backgroundImage.getBackground()).getColor());
        // Revealed on scroll: transparent at the top.
        assertEquals(0x0000FF00, ((ColorDrawable) page().topBar.getBackground()).getColor());

        // Each step uses a new checksum because refresh rebuilds only when the checksum changes;
        // without reveal on scroll the bar is opaque green 0xFF00FF00.
        writeConfigWith("b", DAILY, String.format(BAR, false, false), HEADER);
        refresh();
        assertEquals(0xFF00FF00, ((ColorDrawable) page().topBar.getBackground()).getColor());

        writeConfigWith("c", DAILY, String.format(BAR, true, false), HEADER);
        refresh();
        assertEquals(View.GONE, page().topBar.getVisibility());

        // A start page without a top bar still shows its parts.
        writeConfigWith("d", DAILY, "null", text("No bar"));
        // Checksum "d" is new, so the text part is rebuilt even though the bar is null.
        refresh();
        assertEquals("No bar", textOf(R.id.header_text_view));
    }

    @Test
    public void refreshRebuildsOnlyForANewChecksum() throws Exception {
        writeConfig("a", text("Hello"));
        launch();
        View shown = page().contentLayout.getChildAt(0);

        // Same checksum with different content: the view instance and its old text must stay.
        writeConfig("a", text("Changed"));
        refresh();
        assertSame(shown, page().contentLayout.getChildAt(0));
        assertEquals("Hello", textOf(R.id.header_text_view));

        writeConfig("b", text("Changed"));
        refresh();
        assertEquals("Changed", textOf(R.id.header_text_view));
        assertFalse(page().swipeToRefresh.isRefreshing());
    }

    @Test
    public void offlineShowsTheErrorWithRetryAndOpenMyContent() throws Exception {
        // No config file is written before this launch, and the no-internet error is expected with
        // its message.
        launch();
        View error = page().noInternetHolder.getRoot();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(controller.get().getString(R.string.connection_error_no_internet),
                page().noInternetHolder.connectionErrorMessage.getText().toString());

        writeConfig("a", text("Hello"));
        page().noInternetHolder.retryButton.performClick();
        settle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("Hello", textOf(R.id.header_text_view));

        // Marking the first issue offline gives My content something to list once the error view
        // is shown again by the event.
        IssueInfoUtil.getWriter(IssueInfoCache.getIssueListCopy(1).get(0)).setAvailableOffline(true).commit();
        EventBus.getDefault().post(new NoInternetConnectionEvent(NoInternetCause.NO_INTERNET));
        settle();
        assertEquals(View.VISIBLE, error.getVisibility());
        page().noInternetHolder.openMyContentButton.performClick();
        settle();
        // The My content fragment's view is expected to list the offline issue as its first child.
        View myContent = controller.get().getSupportFragmentManager().findFragmentById(R.id.tab_content).getView();
        assertTrue(myContent instanceof ViewGroup);
        assertEquals("Daily 1 Jan", ((TextView) ((ViewGroup) myContent).getChildAt(0)).getText().toString());
    }

    @Test
    public void removeIssueAsksThenDeletesTheDownload() throws Exception {
        writeConfig("a", text("Hello"));
        launch();
        // Index 1 is the 2024-01-02 issue; a file inside its directory makes the delete
        // non-trivial.
        IssueInfo issue = IssueInfoCache.getIssueListCopy(1).get(1);
        IssueInfoUtil.getWriter(issue).setAvailableOffline(true).commit();
        File issueDir = new File(StorageUtils.getIssueDir(issue.getIdentifier()));
        // && short-circuits, so the file is only created if the directory was made.
        assertTrue(issueDir.mkdirs() && new File(issueDir, "page.json").createNewFile());

        EventBus.getDefault().post(new StartPageAskRemoveIssueEvent(issue));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(controller.get().getString(R.string.ok_delete_download), ok.getContentDescription().toString());
        ok.performClick();
        // Only the main looper is idled; the delete is expected to be done by then.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(issueDir.exists());
        assertFalse(IssueInfoCache.find(issue.getIdentifier()).isAvailableOffline());
    }

    @Test
    public void titlePickerChangesTheUserTitleAndRebuildsThePage() throws Exception {
        // Two titles make the title picker button visible.
        writeConfigWith("a", DAILY + "," + WEEKLY, String.format(BAR, false, false), text("Hello"));
        launch();
        assertEquals(View.VISIBLE, page().userTitlePickerButton.getVisibility());
        View shown = page().contentLayout.getChildAt(0);

        page().userTitlePickerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Weekly", dialog.getListView().getAdapter().getItem(1));
        // Item 1 is "Weekly", title 2; picking it selects 2 and replaces the page's first view.
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new UserTitleSelection.Selected(2), TitleManagerImpl.getInstance().getUserTitle());
        assertNotSame(shown, page().contentLayout.getChildAt(0));
    }

    @Test
    public void storedConfigIsShownWhenTheServerIsDown() throws Exception {
        writeConfig("a", text("Hello"));
        launch();
        // The first activity is fully destroyed and the server stopped, so the relaunch can only
        // use the stored config.
        controller.pause().stop().destroy();
        server.stop();

        launch();
        assertEquals(View.GONE, page().noInternetHolder.getRoot().getVisibility());
        assertEquals("Hello", textOf(R.id.header_text_view));
    }
}
