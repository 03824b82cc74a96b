/*
 * Decodes the reply to a device report: a 32-bit result code followed by a string-to-string map of
 * extras, read in that order.
 */
package com.yy.lite.plugin.video.report

import com.yy.base.yyprotocol.ByteString
import com.yy.base.yyprotocol.Uint32
import com.yy.base.yyprotocol.UnmarshalContainer
import com.yy.base.yyprotocol.Unpack
import com.yy.yyprotocol.base.protos.IEntProtocol

class ReportResponse(): IEntProtocol {

    /**
     * Only unString sets this, so reading it before a response has been decoded throws.
     */
    lateinit var result: Uint32
    private var resultExtra: Map<String, String> = HashMap<String, String>()

    override fun unString(bs: ByteString) {
        val unpack = Unpack(bs.bytes)
        result = unpack.popUint32()
        // Decoded entries go into resultExtra, which is private, so only result can be read from
        // outside.
        UnmarshalContainer.unmarshalMapStringString(unpack, resultExtra)
    }

    override fun getMaxType(): Uint32 {
        return ReportUriConstants.reportUri
    }

    override fun getMinType(): Uint32 {
        return ReportTypeConstants.typeTwo
    }

    override fun toString(bs: ByteString) {

    }

}
