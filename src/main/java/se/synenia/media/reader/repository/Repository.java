/*
 * Reaches the API server through a RestClient built per call from the stored base URL and user
 * token. getAppConfig also keeps a copy of the config in the app's files directory, reading it
 * back when a fetch fails. A config it gets becomes the cached one, and its titles and issues fill
 * TitleCache and IssueInfoCache. Other calls wrap their result or the IOException in a DataResult.
 * getArticleAudio returns a Single that runs the request when subscribed.
 */
package se.synenia.media.reader.repository;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import io.reactivex.Single;
import se.synenia.domain.model.AppConfig;
import se.synenia.domain.model.ArticleAudio;
import se.synenia.domain.model.SupportCodeResponse;
import se.synenia.domain.model.Title;
import se.synenia.domain.model.net.DataResult;
import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.prenlyapi.api.ApiJson;
import se.synenia.prenlyapi.api.RestApiConfiguration;
import se.synenia.prenlyapi.api.RestClient;
import se.synenia.prenlyapi.api.model.appconfig.AppConfigTO;
import se.synenia.prenlyapi.api.model.audio.ArticleAudioTO;
import se.synenia.prenlyapi.api.model.authentication.AuthenticateAccessTokenResponseTO;
import se.synenia.storage.model.appconfig.AppConfigMapper;
import se.synenia.storage.model.appconfig.AppConfigStorageModel;
import unnamed.Logger;

/**
 * The app's data: REST calls to the API server, the app config also kept on disk. All calls but
 * getArticleAudio block, so run them off the main thread.
 */
public class Repository {
    private static final String APP_CONFIG_FILE = "appconfig.json";

    /**
     * Written by getAppConfig, usually on a background thread, and read from others. volatile
     * makes the new config visible to those readers.
     */
    @Nullable
    private volatile AppConfig cachedAppConfig;

    /**
     * Fetches the config and stores it; when that fails, the stored one is used. Fills the title and
     * issue caches from it.
     */
    public DataResult<AppConfig> getAppConfig() {
        File file = new File(SyneniaReaderApplication.getContext().getFilesDir(), APP_CONFIG_FILE);
        AppConfigStorageModel stored;
        try {
            // The response is turned into the storage model before it is written, so the file
            // holds the same form that the fallback reads back.
            stored = AppConfigMapper.INSTANCE.toStorage(client().get("appconfig", AppConfigTO.class));
            ApiJson.INSTANCE.getMapper().writeValue(file, stored);
        } catch (IOException e) {
            Logger.INSTANCE.warn("App config not fetched, reading the stored one: " + e);
            try {
                stored = ApiJson.INSTANCE.getMapper().readValue(file, AppConfigStorageModel.class);
            } catch (IOException readError) {
                // Returns the fetch error rather than the read error.
                return DataResult.failure(e);
            }
        }
        AppConfig config = AppConfigMapper.INSTANCE.toDomain(stored);
        // The title and issue caches are filled before cachedAppConfig is set. A non-null cached
        // config therefore means the caches hold its titles.
        TitleCache.setTitles(config.getTitles());
        for (Title title : config.getTitles()) {
            IssueInfoCache.setIssues(title.getId(), title.getIssues());
        }
        cachedAppConfig = config;
        return DataResult.success(config);
    }

    /**
     * The config getAppConfig last returned, or null.
     */
    @Nullable
    public AppConfig getCachedAppConfig() {
        return cachedAppConfig;
    }

    public DataResult<SupportCodeResponse> requestSupportCode(Map<String, String> deviceInfo) {
        try {
            JsonNode response = client().post("supportcode", deviceInfo, JsonNode.class);
            // path returns a missing node when code is absent, and its textValue is null.
            return DataResult.success(new SupportCodeResponse(response.path("code").textValue()));
        } catch (IOException e) {
            return DataResult.failure(e);
        }
    }

    public Single<DataResult<ArticleAudio>> getArticleAudio(String issueId, long articleId) {
        // fromCallable defers the request until subscription and runs it on the subscriber's
        // scheduler.
        return Single.fromCallable(() -> {
            try {
                ArticleAudioTO audio = client().get("issues/" + issueId + "/articles/" + articleId + "/audio", ArticleAudioTO.class);
                return DataResult.success(new ArticleAudio(audio.getUrl(), audio.getDuration()));
            } catch (IOException e) {
                return DataResult.failure(e);
            }
        });
    }

    /**
     * Exchanges a sign-in access token for the user token.
     */
    public DataResult<String> authenticate(String accessToken) {
        try {
            AuthenticateAccessTokenResponseTO response = client().post("authenticate",
                Collections.singletonMap("access_token", accessToken), AuthenticateAccessTokenResponseTO.class);
            return DataResult.success(response.getPrenlyUserToken());
        } catch (IOException e) {
            return DataResult.failure(e);
        }
    }

    public DataResult<String> getUserFirstName(String userToken) {
        try {
            // Builds its own client with the passed token instead of the stored one.
            RestClient client = new RestClient(new RestApiConfiguration(Preferences.getApiBaseUrl(), userToken));
            return DataResult.success(client.get("user", JsonNode.class).path("firstname").textValue());
        } catch (IOException e) {
            return DataResult.failure(e);
        }
    }

    public DataResult<byte[]> getMedia(String hash) {
        try {
            return DataResult.success(client().getBytes("media/" + hash));
        } catch (IOException e) {
            return DataResult.failure(e);
        }
    }

    /**
     * Base URL and token are read on every call, so a token change applies to the next request.
     */
    private static RestClient client() {
        return new RestClient(new RestApiConfiguration(Preferences.getApiBaseUrl(), Preferences.getUserToken()));
    }
}
