package se.synenia.domain.model

data class Issue(
    val identifier: IssueIdentifier,
    val name: String,
    val articles: List<ArticleInfo> = emptyList()
) {
    val id: String
        get() = identifier.issueId

    /**
     * Null when the issue has no info for that article.
     */
    fun getArticleInfo(articleId: Long): ArticleInfo? = articles.find { it.articleId == articleId }
}
