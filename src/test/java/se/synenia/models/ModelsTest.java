/*
 * Parses app config and other server JSON with the app's shared ApiJson mapper and checks the
 * transfer objects it yields. Subtypes are chosen by the "module", "type" and "component" names,
 * with fallbacks when a name is missing or unknown. The tests also cover the title id, issue and
 * limit rules of start page parts, the round trip from transfer objects through stored JSON to the
 * domain AppConfig via AppConfigMapper, Parcel round trips of both IssueIdentifier classes, and
 * Duration.year. The plain Application in @Config keeps the app's own Application class out of
 * these tests.
 */
package se.synenia.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import se.synenia.domain.model.AppConfig;
import se.synenia.prenlyapi.api.ApiJson;
import se.synenia.prenlyapi.api.model.appconfig.AppConfigTO;
import se.synenia.prenlyapi.api.model.appconfig.NoAuthModule;
import se.synenia.prenlyapi.api.model.appconfig.NoCmp;
import se.synenia.prenlyapi.api.model.appconfig.PrenlyCmp;
import se.synenia.prenlyapi.api.model.appconfig.UserPass;
import se.synenia.prenlyapi.api.model.audio.ArticleAudioTO;
import se.synenia.prenlyapi.api.model.authentication.AuthenticateAccessTokenResponseTO;
import se.synenia.prenlyapi.api.model.request.Duration;
import se.synenia.prenlyapi.api.model.startpage.*;
import se.synenia.prenlyapi.api.model.startpage.StartPagePart;
import se.synenia.storage.model.appconfig.AppConfigMapper;
import se.synenia.storage.model.appconfig.AppConfigStorageModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelsTest {

    /**
     * The same mapper as the app, so its naming and subtype settings are the ones under test.
     */
    private static final ObjectMapper MAPPER = ApiJson.INSTANCE.getMapper();

    /**
     * One part per component kind, in the order the kinds list at the first test expects; the
     * storage test reads index 6, the "dynamic" part. The carousel has titles [1, 2] and limit 5,
     * and the banner targets issue b1 of title 3.
     */
    private static final String CONFIG = """
            {"checksum": "abc", "products": ["premium"],
             "auth": {"module": "in-app-user-pass", "enabled": true, "show_login": true},
             "cmp": {"type": "prenly-cmp", "features_by_purpose": {}, "version_hash": "v1"},
             "titles": [{"id": 1, "name": "Daily", "issues": [{"id": "i1", "name": "Daily 1"}]}],
             "start_page": {"background_color": "#FFFFFF", "background_image": null,
              "top_bar": {"hidden": false, "image": "logo.png", "text_color": "#000000",
                          "background_color": "#FF0000", "background_reveal_on_scroll": true},
              "parts": [
               {"component": "text", "params": {"header": "Hello", "body": "World",
                "background_color": "#FFFFFF", "header_text_color": "#000000",
                "body_text_color": "#333333", "separator_color": "#CCCCCC"}},
               {"component": "issue-header", "params": {"titles": [1]}},
               {"component": "carousel", "id": 4, "params": {"titles": [1, 2], "issue_limit": 5}},
               {"component": "carousel-small", "params": {"titles": [2], "size": "small"}},
               {"component": "single-issue", "params": {"titles": [1], "issue_id": "i1"}},
               {"component": "banner", "params": {"target": {"type": "issue",
                "issue": {"title_id": 3, "issue_id": "b1"}}}},
               {"component": "dynamic", "id": 7, "params": {}}]}}
            """;

    private static <T> T read(String json, Class<T> type) throws Exception {
        return MAPPER.readValue(json, type);
    }

    @Test
    public void apiJsonPicksSubtypesByNameWithFallbacks() throws Exception {
        AppConfigTO config = read(CONFIG, AppConfigTO.class);
        assertTrue(config.getAuth() instanceof UserPass);
        assertTrue(config.getAuth().getShowLogin());
        assertTrue(config.getCmp() instanceof PrenlyCmp);
        assertEquals("v1", config.getCmp().getVersionHash());
        // "dynamic" maps to StartPagePartTitleGroup and "carousel-small" to its own class.
        List<Class<?>> kinds = Arrays.asList(StartPagePartText.class, StartPagePartLatestIssueHeader.class,
                StartPagePartCarousel.class, StartPagePartCarouselSmall.class, StartPagePartSingleIssue.class,
                StartPagePartBanner.class, StartPagePartTitleGroup.class);
        List<StartPagePart> parts = config.getStartPage().getParts();
        // Exact class equality, so a subclass of the expected part would fail.
        for (int i = 0; i < kinds.size(); i++) {
            assertEquals(kinds.get(i), parts.get(i).getClass());
        }
        assertEquals(Arrays.asList(1, 2), parts.get(2).getTitleIds());
        assertEquals(5, parts.get(2).getIssueLimit());
        assertEquals("World", ((StartPagePartText) parts.get(0)).params.body);

        // A missing module and an unknown CMP type fall back instead of failing.
        AppConfigTO fallback = read("{\"auth\": {\"enabled\": true, \"show_login\": false},"
                + " \"cmp\": {\"type\": \"other\", \"version_hash\": \"v2\"}}", AppConfigTO.class);
        // No "module" key gives NoAuthModule, while "enabled" is still read.
        assertTrue(fallback.getAuth() instanceof NoAuthModule);
        assertTrue(fallback.getAuth().getEnabled());
        // An unknown type gives NoCmp, which still keeps version_hash.
        assertTrue(fallback.getCmp() instanceof NoCmp);
        assertEquals("v2", fallback.getCmp().getVersionHash());

        // Parts built from a params map read the JSON keys.
        Map<String, Object> params = Map.of("titles", List.of(6), "issue_limit", 3, "issue_id", "x");
        // The map constructors read the same snake_case keys as the JSON.
        assertEquals(List.of(6), new StartPagePartCarouselLarge(params).getTitleIds());
        assertEquals(List.of("x"), new StartPagePartSingleIssue(params).getIssues());
        assertEquals(List.of(6), new StartPagePartLatestIssueHeader(params).getTitleIds());
        assertEquals(3, new StartPagePartCarousel(params).getIssueLimit());
        assertEquals(List.of(6), new StartPagePartEmpty(params).getTitleIds());
        // The storage model's StartPagePartEmpty follows the same key rule.
        assertEquals(List.of(6), new se.synenia.storage.model.startpage.StartPagePartEmpty(params).getTitleIds());
    }

    @Test
    public void transferObjectsParseServerJson() throws Exception {
        // publication_date parses to a Joda LocalDate, "media" fills the thumbnail and a null
        // page_no stays null.
        StartPageArticleDataTO data = read("{\"title_id\": 1, \"issue_uid\": \"i1\", \"issue_name\": \"Daily\","
                + " \"publication_date\": \"2024-01-02\", \"articles\": [{\"id\": 9, \"title_id\": 1,"
                + " \"issue_uid\": \"i1\", \"headline\": \"H\", \"excerpt\": \"E\", \"page_no\": null,"
                + " \"media\": {\"hash\": \"h1\"}, \"audio\": {\"duration\": 30}}]}", StartPageArticleDataTO.class);
        assertEquals(new LocalDate(2024, 1, 2), data.getPublicationDate());
        StartPageArticleTO article = data.getArticles().get(0);
        assertEquals(9L, article.getId());
        assertEquals("h1", article.getThumbnail().getHash());
        assertEquals(30, article.getAudio().getDuration());
        assertNull(article.getPageNo());

        // The unknown "extra" key must be ignored rather than fail the read.
        ArticleAudioTO audio = read("{\"hash\": \"a\", \"filesize\": 100, \"duration\": 12,"
                + " \"url\": \"http://x/a.mp3\", \"extra\": 1}", ArticleAudioTO.class);
        assertEquals("http://x/a.mp3", audio.getUrl());
        assertEquals(12, audio.getDuration());

        // The snake_case key prenly_user_token fills getPrenlyUserToken.
        assertEquals("tok", read("{\"prenly_user_token\": \"tok\"}",
                AuthenticateAccessTokenResponseTO.class).getPrenlyUserToken());
    }

    /**
     * params is pasted in as raw JSON.
     */
    private static StartPagePart part(String component, String params)
            throws Exception {
        return read("{\"component\": \"" + component + "\", \"params\": " + params + "}",
                StartPagePart.class);
    }

    @Test
    public void partRules() throws Exception {
        // Banner: the issue target gives one issue and its title; title 0 and other targets give none.
        StartPagePart banner = part("banner",
                "{\"target\": {\"type\": \"issue\", \"issue\": {\"title_id\": 3, \"issue_id\": \"b1\"}}}");
        assertEquals(List.of("b1"), banner.getIssues());
        assertEquals(List.of(3), banner.getTitleIds());
        // A banner counts as exactly one issue.
        assertEquals(1, banner.getIssueLimit());
        assertTrue(part("banner", "{\"target\": {\"type\": \"issue\", \"issue\": {\"title_id\": 0}}}")
                .getTitleIds().isEmpty());
        assertTrue(part("banner", "{\"target\": {\"type\": \"url\", \"url\": \"u\"}}").getIssues().isEmpty());

        // A single issue part without an issue id gives null, not an empty list.
        assertNull(part("single-issue", "{\"titles\": [1]}").getIssues());

        // Large carousels show 10 whatever the params say; a plain carousel falls back to 10 on 0.
        assertEquals(10, part("carousel-large", "{\"issue_limit\": 3}").getIssueLimit());
        assertEquals(10, part("carousel", "{}").getIssueLimit());

        // Text uses the defaults.
        StartPagePart text = part("text", "{}");
        // With empty params, text gets limit 0 and empty lists rather than nulls.
        assertEquals(0, text.getIssueLimit());
        assertTrue(text.getIssues().isEmpty());
        assertTrue(text.getTitleIds().isEmpty());
    }

    @Test
    public void storedConfigRoundTripsAndMapsToDomain() throws Exception {
        // toStorage, then serialised; the JSON must keep the module and type names so reading it
        // back picks the subtypes again. The json string is the failure message.
        AppConfigStorageModel stored = AppConfigMapper.INSTANCE.toStorage(read(CONFIG, AppConfigTO.class));
        String json = MAPPER.writeValueAsString(stored);
        assertTrue(json, json.contains("\"module\":\"in-app-user-pass\"") && json.contains("\"type\":\"prenly-cmp\""));
        AppConfigStorageModel back = read(json, AppConfigStorageModel.class);
        assertTrue(back.getAuth() instanceof se.synenia.storage.model.appconfig.UserPass);
        assertEquals("v1", back.getCmp().getVersionHash());
        assertTrue(back.getStartPage().getParts().get(6)
                instanceof se.synenia.storage.model.startpage.StartPagePartTitleGroup);

        // The domain model takes the auth module and CMP type as strings and the checksum from the
        // stored config.
        AppConfig config = AppConfigMapper.INSTANCE.toDomain(back);
        assertTrue(config.getAppHasLogin());
        assertEquals("in-app-user-pass", config.getAuthModule());
        assertEquals("prenly-cmp", config.getCmpType());
        assertEquals("abc", config.getStartPageChecksum());
        assertEquals("i1", config.getTitles().get(0).getIssues().get(0).getIdentifier().getIssueId());
        assertTrue(config.getStartPage().getTopBar().isBackgroundRevealOnScroll());
        List<se.synenia.domain.model.startpage.StartPagePart> parts = config.getStartPage().getLayout().getParts();
        assertEquals("Hello", parts.get(0).getTextParams().header);
        assertEquals("#CCCCCC", parts.get(0).getTextParams().getSeparatorColor());
        // Domain parts compare by value: issue-header keeps limit 0 and no issues, and the
        // carousel keeps titles [1, 2] and limit 5.
        assertEquals(new se.synenia.domain.model.startpage.StartPagePart(
                "issue-header", List.of(1), 0, Collections.emptyList(), null), parts.get(1));
        assertEquals(new se.synenia.domain.model.startpage.StartPagePart(
                "carousel", List.of(1, 2), 5, Collections.emptyList(), null), parts.get(2));
        // Index 4 is single-issue with i1, and index 5 the banner with b1.
        assertEquals(List.of("i1"), parts.get(4).getIssues());
        assertEquals(List.of("b1"), parts.get(5).getIssues());

        // Without a known module or CMP the stored config has no auth and the "none" CMP.
        AppConfig none = AppConfigMapper.INSTANCE.toDomain(read(MAPPER.writeValueAsString(
                AppConfigMapper.INSTANCE.toStorage(read("{\"auth\": {\"enabled\": true, \"show_login\": true},"
                        + " \"cmp\": {\"version_hash\": \"v\"}}", AppConfigTO.class))), AppConfigStorageModel.class));
        assertFalse(none.getAppHasLogin());
        assertEquals("none", none.getCmpType());
    }

    @Test
    public void issueIdentifiersSurviveParcel() {
        // Both identifiers go into one parcel in order; after rewinding to 0 they must be read
        // back in that same order.
        Parcel parcel = Parcel.obtain();
        new se.synenia.prenlyapi.api.model.appconfig.IssueIdentifier(5, "a").writeToParcel(parcel, 0);
        new se.synenia.storage.model.appconfig.IssueIdentifier(6, "b").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(new se.synenia.prenlyapi.api.model.appconfig.IssueIdentifier(5, "a"),
                se.synenia.prenlyapi.api.model.appconfig.IssueIdentifier.CREATOR.createFromParcel(parcel));
        assertEquals(new se.synenia.storage.model.appconfig.IssueIdentifier(6, "b"),
                se.synenia.storage.model.appconfig.IssueIdentifier.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void durationYears() {
        // ISO 8601 period text; 0 and negative years are expected to become one year, so P1Y.
        assertEquals("P3Y", Duration.year(3).toString());
        assertEquals("P1Y", Duration.year(0).toString());
        assertEquals("P1Y", Duration.year(-2).toString());
    }
}
