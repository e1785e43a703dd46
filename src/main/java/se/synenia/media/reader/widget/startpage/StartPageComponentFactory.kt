package se.synenia.media.reader.widget.startpage

import se.synenia.domain.model.startpage.StartPagePart

object StartPageComponentFactory {
    /** The component for a part, or null when there is none for its kind (the caller skips it). */
    fun createComponentFromPart(part: StartPagePart): StartPageProgressComponent? = when (part.component) {
        "text" -> part.textParams?.let { TextStartPageComponent(it) }
        "issue-header" -> LatestIssueHeaderStartPageComponent(part)
        "carousel", "carousel-small", "carousel-large", "carousel-extra-large" -> CarouselStartPageComponent(part)
        else -> null
    }
}
