// Stands in for the host app: its protocol service.
package com.yy.appbase.service

import com.yy.yyprotocol.base.YYProtocolCore
import com.yy.yyprotocol.base.protos.IEntProtocol

interface IYYProtocolService {
    fun registerBroadcast(clazz: Class<out IEntProtocol>, callBack: IYYProtocolCallBack)

    fun getYYProtocolCore(): YYProtocolCore?
}
