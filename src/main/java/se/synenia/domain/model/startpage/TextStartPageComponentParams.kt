/*
 * Header, body and colour strings of a start page text component; header and body are exposed as
 * plain Java fields.
 */
package se.synenia.domain.model.startpage

data class TextStartPageComponentParams(
    @JvmField val header: String?,
    @JvmField val body: String?,
    val backgroundColor: String?,
    val headerTextColor: String?,
    val bodyTextColor: String?,
    val separatorColor: String?
)
