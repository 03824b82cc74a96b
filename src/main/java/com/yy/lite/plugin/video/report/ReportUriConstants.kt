/*
 * Holds reportUri as one shared Uint32 value, 2888.
 */
package com.yy.lite.plugin.video.report

import com.yy.base.yyprotocol.Uint32

object ReportUriConstants {
    val reportUri = Uint32(2888)

}
