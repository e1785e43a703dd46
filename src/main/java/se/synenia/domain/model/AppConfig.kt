package se.synenia.domain.model

/**
 * appHasLogin: auth is enabled and shows a login. cmpType: the CMP type id, "none" without a CMP.
 */
data class AppConfig(
    val appHasLogin: Boolean,
    val authModule: String?,
    val cmpType: String,
    val products: List<String>,
    val titles: List<Title>,
    val startPage: StartPageData?,
    val startPageChecksum: String?
)
