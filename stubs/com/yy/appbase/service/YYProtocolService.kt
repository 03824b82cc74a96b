// Stands in for the host app: its protocol service, over the stand-in protocol core.
package com.yy.appbase.service

import com.yy.yyprotocol.base.YYProtocolCore
import com.yy.yyprotocol.base.protos.IEntProtocol

class YYProtocolService(private val core: YYProtocolCore) : IYYProtocolService {
    override fun registerBroadcast(clazz: Class<out IEntProtocol>, callBack: IYYProtocolCallBack) {
        core.registerBroadcast(clazz, callBack)
    }

    override fun getYYProtocolCore(): YYProtocolCore = core
}
