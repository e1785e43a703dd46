package se.synenia.domain.model

import se.synenia.domain.model.startpage.StartPageTopBar

/**
 * backgroundImage is a file name; colours are strings such as "#FFFFFF".
 */
data class StartPageData(
    val layout: StartPageLayout,
    val backgroundImage: String?,
    val backgroundColor: String?,
    val topBar: StartPageTopBar?
)
