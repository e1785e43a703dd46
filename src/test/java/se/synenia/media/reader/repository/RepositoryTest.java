/*
 * Checks that Repository.getAppConfig fetches the app config from a local ApiServer, stores a copy
 * in the app's files directory, and serves that copy once the server is stopped. Before each test,
 * appconfig.json is written into a temporary folder, the server is started on that folder and
 * Preferences is pointed at its port. After each test, the server is stopped. The single test
 * reads the config twice, once with the server up and once after stopping it, and compares the
 * title and issue caches between the two reads.
 */
package se.synenia.media.reader.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import se.synenia.domain.model.AppConfig;
import se.synenia.domain.model.net.DataResult;
import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.utils.IssueInfoUtil;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.media.reader.utils.RepositoryFactory;
import stubs.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {
    /**
     * One title, 91 "Daily", with one issue; checksum "abc" and show_login true are what both
     * reads are checked against.
     */
    private static final String CONFIG = "{\"checksum\": \"abc\", \"auth\": {\"module\": \"in-app-user-pass\", \"enabled\": true,"
        + " \"show_login\": true}, \"titles\": [{\"id\": 91, \"name\": \"Daily\", \"issues\": [{\"id\": \"repo-test\", \"name\": \"Daily 1\"}]}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit builds a new test instance per test method, so each test gets a repository obtained
     * afresh.
     */
    private final Repository repository = RepositoryFactory.obtainRepo();
    private ApiServer server;

    @Before
    public void startServer() throws IOException {
        Path dataDir = folder.getRoot().toPath();
        Files.write(dataDir.resolve("appconfig.json"), CONFIG.getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server take any free port; port() reads the chosen one back to build the
        // base URL.
        server = ApiServer.start(0, dataDir);
        Preferences.setApiBaseUrl("http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void appConfigIsStoredAndReadBackWhenTheServerIsDown() {
        DataResult<AppConfig> fetched = repository.getAppConfig();
        assertEquals("abc", fetched.getData().getStartPageChecksum());
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "appconfig.json").exists());
        // The offline flag is set before the server goes down so the second read can show whether
        // the refilled cache keeps it.
        IssueInfoUtil.getWriter(IssueInfoCache.getIssueListCopy(91).get(0)).setAvailableOffline(true).commit();

        // With the server stopped, the second call can only succeed from the file the first call
        // stored.
        server.stop();
        DataResult<AppConfig> stored = repository.getAppConfig();

        assertTrue(stored.indicatesSuccess());
        assertEquals("abc", stored.getData().getStartPageChecksum());
        assertTrue(stored.getData().getAppHasLogin());
        assertEquals("Daily", TitleCache.getTitles().get(91).getName());
        // The refilled issue cache keeps the offline flag of the issue it already had.
        assertTrue(IssueInfoCache.getIssueListCopy(91).get(0).isAvailableOffline());
    }
}
