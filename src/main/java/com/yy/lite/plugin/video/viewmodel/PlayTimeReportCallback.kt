/*
 * Logs the outcome of one play-time report, with the EntError on failure, and judges a
 * VideoWatchListenerResp as success or failure by its type.
 */
package com.yy.lite.plugin.video.viewmodel

import com.yy.base.logger.KLog
import com.yy.lite.plugin.video.core.VideoCallBack
import com.yy.lite.plugin.video.viewmodel.PlayTimeReportViewModel.Companion.TAG
import com.yy.lite.video.watch.WatchProtos
import com.yy.yyprotocol.base.EntError
import com.yy.yyprotocol.base.protos.IEntProtocol

/**
 * msg is the description built for the report, repeated in each log line so a result can be
 * matched to its request.
 */
class PlayTimeReportCallback(private val msg: String) : VideoCallBack {
    override fun onError(entProtocol: IEntProtocol?, error: EntError?) {
        super.onError(entProtocol, error)
        KLog.e(TAG, error) { "report error, $msg" }
    }

    override fun onReceive(entProtocol: IEntProtocol?) {
        super.onReceive(entProtocol)
        (entProtocol as? WatchProtos.VideoWatchListenerResp)?.run {
            if (type == 0) {
                KLog.i(TAG) { "report success, $msg" }
            } else {
                KLog.e(TAG) { "report fail, $msg" }
            }
        }
    }
}
