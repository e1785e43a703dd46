package se.synenia.media.reader.titlemanager.model

/** The user's title choice; equal when they choose the same. */
sealed class UserTitleSelection {
    class NotSelected : UserTitleSelection() {
        override fun equals(other: Any?) = other is NotSelected

        override fun hashCode() = 0
    }

    data class Selected(val titleId: Int) : UserTitleSelection()
}
