/*
 * Drives the settings tab of StartPageActivity row by row, plus the licences screen, against a
 * local ApiServer whose data files are written into a temporary folder. Setup writes
 * appconfig.json and users.json, starts the server, points Preferences at it, clears billing
 * purchases, launches the activity, switches to the settings tab and keeps the fragment's view
 * binding in b for every test. After each click that starts background work, settle() runs before
 * asserting, so results have reached the views. Screens that a row starts are built by next() from
 * the intent the activity recorded.
 */
package se.synenia.media.reader.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import se.synenia.domain.model.IssueInfo;
import se.synenia.media.reader.Config;
import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.StartPageActivity;
import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder;
import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.databinding.FragmentSettingsBinding;
import se.synenia.media.reader.screens.settings.SettingsFragment;
import se.synenia.media.reader.screens.settings.automaticdelete.AutomaticDeleteActivity;
import se.synenia.media.reader.screens.settings.automaticdownload.AutomaticDownloadsActivity;
import se.synenia.media.reader.screens.settings.licenses.LicensesActivity;
import se.synenia.media.reader.screens.voiceselect.VoiceSelectActivity;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.IssueInfoUtil;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.tts.TtsService;
import stubs.api.ApiServer;
import stubs.billing.BillingStandIn;
import stubs.push.PushStandIn;

/** The settings tab of StartPageActivity against the API stand-in, row by row; the licences screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
    /**
     * The server's data directory; whatever the tests write here is what the API answers with.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private ApiServer server;
    private ActivityController<StartPageActivity> controller;
    private StartPageActivity activity;
    private FragmentSettingsBinding b;

    @Before
    public void openSettingsTab() throws Exception {
        // Setup config has the prenly-cmp CMP and one product, "premium", so the CMP row starts
        // visible.
        config("prenly-cmp", "\"premium\"");
        // users.json is keyed by the access token "demo-access-token"; the login test expects the
        // user token u1 and the first name Anna that this entry carries.
        Files.writeString(path("users.json"), "{\"demo-access-token\":{\"user_token\":\"u1\",\"firstname\":\"Anna\"}}");
        server = ApiServer.start(0, dir.getRoot().toPath());
        Preferences.setApiBaseUrl("http://127.0.0.1:" + server.port() + "/");
        Robolectric.setupService(TtsService.class);
        // Each test starts with no purchases, so the first restore finds none.
        BillingStandIn.setPurchasesForTest(List.of());
        controller = Robolectric.buildActivity(StartPageActivity.class).setup();
        activity = controller.get();
        settle();
        // The settings fragment only exists once the tab click has been handled and settled; its
        // binding is read from whatever fragment sits in R.id.tab_content.
        activity.findViewById(R.id.tab_settings).performClick();
        settle();
        b = ((SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tab_content)).binding;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Path path(String name) {
        return dir.getRoot().toPath().resolve(name);
    }

    /**
     * The products argument is pasted unquoted into a JSON array, so callers pass already quoted
     * items or "" for an empty list. Title 1 has the single issue 2024-01-01, which several tests
     * rely on. Tests call this again mid-test before making the app fetch the config again.
     */
    private void config(String cmp, String products) throws Exception {
        Files.writeString(path("appconfig.json"), "{\"checksum\":\"c\",\"auth\":{\"module\":\"in-app-user-pass\",\"enabled\":true,"
                + "\"show_login\":true},\"cmp\":{\"type\":\"" + cmp + "\"},\"products\":[" + products + "],\"titles\":[{\"id\":1,"
                + "\"name\":\"Daily\",\"issues\":[{\"id\":\"2024-01-01\",\"name\":\"Daily 1 Jan\"}]}],\"start_page\":{\"top_bar\":{\"hidden\":false},\"parts\":[]}}");
    }

    /** Lets background work finish and runs what it posted to the main thread. */
    private static void settle() throws Exception {
        // Each round queues a no-op on the background dispatcher and waits up to 10 seconds for it
        // to run, then idles the main looper so callbacks posted by background work execute. Three
        // rounds allow chains of background work, a main-thread callback, and further background
        // work.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            Dispatch.async.bg(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * getNextStartedActivity removes the intent from the recorded queue, so each call inspects the
     * next start. Robolectric does not launch the target itself, so it is built and set up here
     * from the same intent.
     */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView list(Activity screen) {
        // These list screens put a ListView as the first child of the content frame; any other
        // layout fails this cast.
        return (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void resume() throws Exception {
        // Pausing and resuming runs onResume again, which the row status tests need before their
        // second assertion.
        controller.pause().resume();
        settle();
    }

    @Test
    public void loginRowLogsInThroughApiAndLogsOutAfterDialog() throws Exception {
        // Logged out, a click logs in straight through the API; logged in, a click asks first, and
        // ok_button confirms the logout.
        assertEquals("Log in", text(b.loginText));
        b.loginButton.performClick();
        settle();
        assertEquals("Log out", text(b.loginText));
        assertEquals("Anna", text(b.userNameText));
        assertEquals("u1", Preferences.getUserToken());
        b.loginButton.performClick();
        clickInDialog(R.id.ok_button);
        settle();
        assertEquals("Log in", text(b.loginText));
        assertEquals("", text(b.userNameText));
        assertNull(Preferences.getUserToken());
    }

    @Test
    public void loginRowStaysLoggedOutWhenApiRejectsToken() throws Exception {
        // The property only covers this click and is cleared in finally so other tests are
        // unaffected; "unknown" has no entry in users.json.
        System.setProperty("signin.access_token", "unknown");
        try {
            b.loginButton.performClick();
            settle();
        } finally {
            System.clearProperty("signin.access_token");
        }
        assertEquals("Log in", text(b.loginText));
        assertNull(Preferences.getUserToken());
    }

    @Test
    public void restorePurchasesSaysNoneElseRefetchesConfig() throws Exception {
        // First restore with no purchases shows the toast. Then a purchase exists and the config
        // drops its products, and the second restore is expected to leave hasProducts false.
        b.restorePurchasesButton.performClick();
        settle();
        assertEquals("No subscriptions were found", ShadowToast.getTextOfLatestToast());
        BillingStandIn.setPurchasesForTest(List.of("premium"));
        config("prenly-cmp", "");
        b.restorePurchasesButton.performClick();
        settle();
        assertFalse(Preferences.hasProducts());
    }

    @Test
    public void notificationSwitchRegistersAndUnregistersForPush() throws Exception {
        // The device UUID is the key under which push registration is checked.
        String device = SyneniaReaderApplication.getDeviceUuidString();
        assertFalse(b.notificationSwitch.isChecked());
        b.notificationSwitch.performClick();
        settle();
        assertTrue(PushStandIn.isRegistered(device) && Preferences.notificationsActivated());
        b.notificationSwitch.performClick();
        settle();
        // Negating an OR requires both the push registration and the stored preference to be gone.
        assertFalse(PushStandIn.isRegistered(device) || Preferences.notificationsActivated());
    }

    @Test
    public void voiceRowShowsPickedVoice() throws Exception {
        assertEquals("Default voice", text(b.voiceButton.status));
        b.voiceButton.getRoot().performClick();
        // Position 1 is the second voice in the list; the test expects its name, Erik, on the row.
        list(next(VoiceSelectActivity.class)).performItemClick(null, 1, 1);
        settle();
        assertEquals("Erik", text(b.voiceButton.status));
    }

    @Test
    public void automaticDownloadsRowKeepsChosenTitleOffline() throws Exception {
        assertEquals("Off", text(b.automaticDownloadButton.status));
        b.automaticDownloadButton.getRoot().performClick();
        // Position 0 is title 1, the only title in the config, so the offline set becomes {1} at
        // once; the row text only follows after a resume.
        list(next(AutomaticDownloadsActivity.class)).performItemClick(null, 0, 0);
        assertEquals(Set.of(1), Preferences.getOfflineTitles());
        resume();
        assertEquals("On", text(b.automaticDownloadButton.status));
    }

    @Test
    public void automaticDeleteRowKeepsChosenDays() throws Exception {
        assertEquals("Off", text(b.automaticDeleteButton.status));
        b.automaticDeleteButton.getRoot().performClick();
        // Position 1 is expected to map to 7 days.
        list(next(AutomaticDeleteActivity.class)).performItemClick(null, 1, 1);
        assertEquals(7, Preferences.getAutoDeleteDays());
        resume();
        assertEquals("On", text(b.automaticDeleteButton.status));
    }

    @Test
    public void clearDownloadsDeletesTitlesAndResetsIssues() throws Exception {
        // The path follows titles/<title id>/<issue id> for the config's only issue; 4096 bytes
        // make the shown cache size change when the file goes.
        File page = new File(activity.getFilesDir(), "titles/1/2024-01-01/page");
        assertTrue(page.getParentFile().mkdirs());
        Files.write(page.toPath(), new byte[4096]);
        IssueInfoUtil.getWriter(IssueInfoCache.getIssueListCopy(1).get(0)).setAvailableOffline(true).commit();
        // Resuming recomputes the cache size with the file in place, giving the value to compare
        // against after the delete.
        resume();
        String size = text(b.cacheSizeText);
        b.deleteDownloadsButton.performClick();
        clickInDialog(R.id.ok_button);
        settle();
        assertFalse(page.exists());
        assertNotEquals(size, text(b.cacheSizeText));
        IssueInfo issue = IssueInfoCache.getIssueListCopy(1).get(0);
        assertFalse(issue.isAvailableOffline());
    }

    @Test
    public void instructionsRowShowsInstructions() {
        b.showInstructionsButton.getRoot().performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateAppOpensMarketElseWeb() {
        b.rateAppButton.getRoot().performClick();
        assertEquals("market://details?id=se.synenia.media.reader", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity.getApplication()).checkActivities(true);
        // A made-up browser with a VIEW/http/DEFAULT filter so the http fallback intent has
        // something to resolve to.
        ComponentName browser = new ComponentName("web.browser", "web.browser.Main");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(browser, web);
        b.rateAppButton.getRoot().performClick();
        assertEquals("http://play.google.com/store/apps/details?id=se.synenia.media.reader",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyPolicyOpensCustomTabElseBrowser() {
        // With no custom tabs service installed, the policy URL goes out as a plain view intent
        // with no package.
        b.policyButton.getRoot().performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Config.privacyPolicyUrl, view.getDataString());
        assertNull(view.getPackage());
        ComponentName tabs = new ComponentName("tabs.browser", "tabs.browser.Tabs");
        // Registering a service for ACTION_CUSTOM_TABS_CONNECTION makes the next click target that
        // package.
        shadowOf(activity.getPackageManager()).addServiceIfNotPresent(tabs);
        shadowOf(activity.getPackageManager()).addIntentFilterForService(tabs, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
        b.policyButton.getRoot().performClick();
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Config.privacyPolicyUrl, tab.getDataString());
        assertEquals("tabs.browser", tab.getPackage());
    }

    @Test
    public void cmpRowShowsConsentDialogAndHidesWithoutCmp() throws Exception {
        assertEquals(View.VISIBLE, b.cmpSettingsButton.getRoot().getVisibility());
        b.cmpSettingsButton.getRoot().performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // fetchAppConfig(true) refetches the rewritten config, whose "none" CMP type turns the CMP
        // off and hides the row.
        config("none", "");
        activity.fetchAppConfig(true);
        settle();
        assertFalse(ConsentManagementModuleHolder.isCmpEnabled());
        assertEquals(View.GONE, b.cmpSettingsButton.getRoot().getVisibility());
    }

    @Test
    public void copyErrorCodeShowsAndCopiesServerCode() throws Exception {
        // Click, confirm, then the server's code shows in a second dialog's title_label and is
        // already on the clipboard; its ok shows the toast.
        b.copyErrorButton.performClick();
        clickInDialog(R.id.ok_button);
        settle();
        String code = text(ShadowDialog.getLatestDialog().findViewById(R.id.title_label));
        assertFalse(code.isEmpty());
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clickInDialog(R.id.ok_button);
        settle();
        assertEquals("The error code was copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyErrorCodeShowsErrorWhenRequestFails() throws Exception {
        // With the server down, the same steps end in the generic error toast.
        server.stop();
        b.copyErrorButton.performClick();
        clickInDialog(R.id.ok_button);
        settle();
        assertEquals("An error occurred", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionLabelShowsVersionAndOpensDebugValues() {
        assertEquals("Version 1.0 (1)", text(b.versionText));
        b.versionText.performClick();
        // The debug dialog's message is expected to include the current API base URL.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(text(message).contains(Preferences.getApiBaseUrl()));
    }

    @Test
    public void licencesRowOpensAssetInWebViewAndHomeCloses() throws Exception {
        b.licencesButton.getRoot().performClick();
        LicensesActivity licenses = next(LicensesActivity.class);
        // The relative path resolves against the working directory, so this test runs from the
        // module root; the lines are joined with no separator before comparing.
        String asset = String.join("", Files.readAllLines(Path.of("src/main/assets/open_source_licenses.txt")));
        assertEquals(asset, shadowOf((WebView) licenses.findViewById(R.id.licenses_webview)).getLastLoadDataWithBaseURL().data);
        licenses.findViewById(R.id.licenses_home_button).performClick();
        assertTrue(licenses.isFinishing());
    }

    @Test
    public void licencesScreenClosesWithoutAsset() {
        // The framework assets lack the licences file, so the screen is expected to finish during
        // setup.
        assertTrue(Robolectric.buildActivity(NoAssetLicensesActivity.class).setup().get().isFinishing());
    }

    /** LicensesActivity reading from the framework's assets, which hold no licences file. */
    public static class NoAssetLicensesActivity extends LicensesActivity {
        /**
         * Swaps the app's assets for the system framework's.
         */
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }
}
