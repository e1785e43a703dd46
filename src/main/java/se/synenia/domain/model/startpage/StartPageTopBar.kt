package se.synenia.domain.model.startpage

/**
 * image is the logo's file name.
 */
data class StartPageTopBar(
    val image: String?,
    val isHidden: Boolean,
    val isBackgroundRevealOnScroll: Boolean,
    val textColor: String?,
    val backgroundColor: String?
)
