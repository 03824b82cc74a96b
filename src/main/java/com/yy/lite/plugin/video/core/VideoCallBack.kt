/*
 * Defines the callback type that VideoApi takes, giving each IYYProtocolCallBack method a default
 * body that only logs, so implementers override just the events they handle.
 */
package com.yy.lite.plugin.video.core

import com.yy.appbase.service.IYYProtocolCallBack
import com.yy.base.logger.KLog
import com.yy.yyprotocol.base.EntError
import com.yy.yyprotocol.base.protos.IEntProtocol
import com.yy.yyprotocol.base.v2.EntContextV2

interface VideoCallBack: IYYProtocolCallBack {

    override fun onError(protocol: IEntProtocol?, e: EntError?) {
        KLog.e(TAG) { "onError:$protocol,$e" }
    }

    override fun onReceive(protocol: IEntProtocol?) {
        KLog.d(TAG) { "onReceive:$protocol" }
    }

    override fun onReceiveWithContext(protocol: IEntProtocol?, ctx: EntContextV2?) {
        KLog.d(TAG) { "onReceiveWithContext:$protocol,$ctx" }
    }

    /**
     * Holds the log tag shared by the default methods.
     */
    companion object CallBackHolder {
        private const val TAG = "IYYProtocolWrapCallBack"
    }
}
