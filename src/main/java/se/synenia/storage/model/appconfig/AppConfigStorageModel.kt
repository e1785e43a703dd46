/*
 * Immutable data classes that Jackson writes and reads for the stored app config. The nested types
 * mirror the server's start page, top bar, titles and issues. Lists missing from the JSON default
 * to empty, nullable fields default to null, and parts are polymorphic stored start page parts.
 */
package se.synenia.storage.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

import se.synenia.storage.model.startpage.StartPagePart

/**
 * The stored app config, written to and read from JSON. Same JSON shape as AppConfigTO.
 */
data class AppConfigStorageModel(
    @JsonProperty("checksum")
    val checksum: String?,
    @JsonProperty("auth")
    val auth: Auth?,
    @JsonProperty("cmp")
    val cmp: CmpStorageModel?,
    @JsonProperty("products")
    val products: List<String> = emptyList(),
    @JsonProperty("titles")
    val titles: List<Title> = emptyList(),
    @JsonProperty("start_page")
    val startPage: StartPage?,
) {
    data class StartPage(
        @JsonProperty("background_color")
        val backgroundColor: String?,
        @JsonProperty("background_image")
        val backgroundImage: String?,
        @JsonProperty("top_bar")
        val topBar: TopBar?,
        @JsonProperty("parts")
        val parts: List<StartPagePart> = emptyList(),
    )

    data class TopBar(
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

    data class Title(
        @JsonProperty("id")
        val id: Int,
        @JsonProperty("name")
        val name: String,
        @JsonProperty("issues")
        val issues: List<Issue> = emptyList(),
    )

    data class Issue(
        @JsonProperty("id")
        val id: String,
        @JsonProperty("name")
        val name: String,
    )
}
