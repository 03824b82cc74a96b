// Stands in for the host app: its string helpers.
package com.yy.base.utils

object StringUtils {
    /** The number in the text, or 0 when there is none. */
    fun safeParseInt(text: String?): Int = text?.trim()?.toIntOrNull() ?: 0

    fun safeParseLong(text: String?): Long = text?.trim()?.toLongOrNull() ?: 0L
}
