// Stands in for the host app: the callback of its protocol service.
package com.yy.appbase.service

import com.yy.yyprotocol.base.EntError
import com.yy.yyprotocol.base.protos.IEntProtocol
import com.yy.yyprotocol.base.v2.EntContextV2

interface IYYProtocolCallBack {
    fun onError(protocol: IEntProtocol?, e: EntError?)

    fun onReceive(protocol: IEntProtocol?)

    fun onReceiveWithContext(protocol: IEntProtocol?, ctx: EntContextV2?)
}
