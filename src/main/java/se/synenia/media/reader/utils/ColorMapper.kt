/*
 * Extension helpers that turn the colour strings of start page data into ARGB ints through
 * Color.parseColor. Each falls back to a fixed or caller-given colour when the string is null or
 * fails to parse.
 */
package se.synenia.media.reader.utils

import android.graphics.Color
import se.synenia.domain.model.StartPageData
import se.synenia.domain.model.startpage.StartPageTopBar
import se.synenia.domain.model.startpage.TextStartPageComponentParams

/** Parses "#RRGGBB" or "#AARRGGBB"; the fallback when the colour is missing or malformed. */
private fun parse(color: String?, fallback: Int): Int =
    color?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: fallback

/**
 * White when the start page background is missing or malformed.
 */
fun StartPageData.parsedBackgroundColor(): Int = parse(backgroundColor, Color.WHITE)

/**
 * The top bar helpers leave the fallback to the caller.
 */
fun StartPageTopBar.parsedTextColor(fallback: Int): Int = parse(textColor, fallback)

fun StartPageTopBar.parsedBackgroundColor(fallback: Int): Int = parse(backgroundColor, fallback)

val TextStartPageComponentParams.parsedBackgroundColor: Int get() = parse(backgroundColor, Color.WHITE)

val TextStartPageComponentParams.parsedTextColorHeader: Int get() = parse(headerTextColor, Color.BLACK)

val TextStartPageComponentParams.parsedTextColorBody: Int get() = parse(bodyTextColor, Color.DKGRAY)

val TextStartPageComponentParams.parsedSeparatorColor: Int get() = parse(separatorColor, Color.LTGRAY)
