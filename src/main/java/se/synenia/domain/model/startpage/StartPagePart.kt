package se.synenia.domain.model.startpage

/**
 * component is the part's component name ("text", "issue-header", "carousel", ...). issues is null
 * when a single-issue part names none.
 */
data class StartPagePart(
    val component: String,
    val titleIds: List<Int>,
    val issueLimit: Int,
    val issues: List<String>?,
    val textParams: TextStartPageComponentParams? = null
)
