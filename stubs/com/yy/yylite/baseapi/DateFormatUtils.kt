// Stands in for the host app: its date and time constants.
package com.yy.yylite.baseapi

object DateFormatUtils {
    /** One day in milliseconds. */
    const val oneDayTime = 24 * 60 * 60 * 1000L
}
