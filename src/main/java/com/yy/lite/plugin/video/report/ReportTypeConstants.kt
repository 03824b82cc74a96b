/*
 * Two Uint32 report-type codes, 1 and 2, kept as shared values.
 */
package com.yy.lite.plugin.video.report

import com.yy.base.yyprotocol.Uint32

object ReportTypeConstants {

    val typeOne = Uint32(1)

    val typeTwo = Uint32(2)
}
