/*
 * The start page's layout as an ordered list of its parts.
 */
package se.synenia.domain.model

import se.synenia.domain.model.startpage.StartPagePart

data class StartPageLayout(val parts: List<StartPagePart>)
