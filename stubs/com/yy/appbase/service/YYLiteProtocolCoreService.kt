// Stands in for the host app: its lite protocol service. It sends through the stand-in core; no
// server answers here, so the answer is always null.
package com.yy.appbase.service

import com.yy.yyprotocol.base.YYProtocolCore
import com.yy.yyprotocol.base.protos.IEntProtocol

class YYLiteProtocolCoreService(private val core: YYProtocolCore) : IYYLIteProtocolCoreService {
    override suspend fun sendProtocol(protocol: IEntProtocol, respClass: Class<out IEntProtocol>): IEntProtocol? {
        core.send(protocol)
        return null
    }
}
