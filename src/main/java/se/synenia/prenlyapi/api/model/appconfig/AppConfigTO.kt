/*
 * Jackson reads the server's app config into these immutable data classes. The config holds titles
 * with their issues and an optional start page with a top bar and polymorphic parts. Lists missing
 * from the JSON default to empty, and nullable fields are null when absent.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

import se.synenia.prenlyapi.api.model.startpage.StartPagePart

/**
 * The app config from the server. AppConfigStorageModel has the same JSON shape.
 */
data class AppConfigTO(
    @JsonProperty("checksum")
    val checksum: String?,
    @JsonProperty("auth")
    val auth: Auth?,
    @JsonProperty("cmp")
    val cmp: CmpTO?,
    @JsonProperty("products")
    val products: List<String> = emptyList(),
    @JsonProperty("titles")
    val titles: List<TitleTO> = emptyList(),
    @JsonProperty("start_page")
    val startPage: StartPageTO?,
)

/**
 * Parts keep their JSON order, and each part's concrete type comes from its component key.
 */
data class StartPageTO(
    @JsonProperty("background_color")
    val backgroundColor: String?,
    @JsonProperty("background_image")
    val backgroundImage: String?,
    @JsonProperty("top_bar")
    val topBar: TopBarTO?,
    @JsonProperty("parts")
    val parts: List<StartPagePart> = emptyList(),
)

data class TopBarTO(
    @JsonProperty("hidden")
    val hidden: Boolean,
    @JsonProperty("image")
    val image: String?,
    @JsonProperty("text_color")
    val textColor: String?,
    @JsonProperty("background_color")
    val backgroundColor: String?,
    @JsonProperty("background_reveal_on_scroll")
    val backgroundRevealOnScroll: Boolean,
)

/**
 * Issues sit under their title; an issue's own JSON carries no title id.
 */
data class TitleTO(
    @JsonProperty("id")
    val id: Int,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("issues")
    val issues: List<IssueTO> = emptyList(),
)

data class IssueTO(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("name")
    val name: String,
)
