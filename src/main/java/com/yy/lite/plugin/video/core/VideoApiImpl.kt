/*
 * Builds a VideoWatchListenerReq for one channel's watch-list page, attaches app and device
 * details as string extras, and sends it through the router's protocol service. sendRequest fills
 * the request and then passes it to sendProtocol. sendProtocol registers the caller's callback for
 * both the response and request classes before sending, so protocol events of either type reach
 * it.
 */
package com.yy.lite.plugin.video.core

import android.os.Build
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.KLog
import com.yy.base.utils.AppMetaDataUtil
import com.yy.base.utils.VersionUtil
import com.yy.base.utils.network.NetworkUtils
import com.yy.lite.analytics.Analytics
import com.yy.lite.plugin.video.ServiceLocator
import com.yy.lite.video.watch.WatchProtos
import com.yy.yyprotocol.base.protos.IEntProtocol

class VideoApiImpl : VideoApi {

    override fun sendRequest(videoId: String, page: Int, size: Int, time: Int, token: String?, flags: Int, status: Int, tabId: Int, callBack: VideoCallBack) {
        val req = WatchProtos.VideoWatchListenerReq()
        req.channelId = videoId
        req.pageIndex = page
        req.pageSize = size
        req.startTime = time
        req.token = token ?: ""

        // Every extra value is a string, so numbers such as tabId are converted with toString
        // before they are stored.
        val extras = HashMap<String, String>();
        req.extras = extras
        extras.put("os", "1")
        extras.put("osVersion", Build.VERSION.RELEASE)
        extras.put("yyVersion", VersionUtil.getLocalVer(RuntimeContext.sApplicationContext).getVersionNameWithoutSnapshot())
        extras.put("model", Build.MODEL)
        extras.put("channel", AppMetaDataUtil.getChannelID(RuntimeContext.sApplicationContext))
        extras.put("imei", Analytics.getInstance().getImei())
        extras.put("mac", Analytics.getInstance().getMac())
        extras.put("ip", NetworkUtils.getLocalIpAddress())
        extras.put("tabId", tabId.toString())

        req.flags = flags
        req.status = status
        sendProtocol(req, WatchProtos.VideoWatchListenerResp::class.java, callBack)
    }

    /**
     * Registers the callback for the response type and the request type, then sends the request.
     */
    private fun sendProtocol(protocol: IEntProtocol, respClass: Class<out IEntProtocol>, callBack: VideoCallBack?) {
        KLog.d(TAG) { "send $protocol,resp $respClass" }
        // With a null callBack nothing is registered, but the request is still sent. If
        // yyProtocolService or its core is null, the safe calls skip registering and sending
        // without raising an error.
        callBack?.let {
            ServiceLocator.routerService.yyProtocolService?.registerBroadcast(respClass, callBack)
            ServiceLocator.routerService.yyProtocolService?.registerBroadcast(protocol.javaClass, callBack)
        }

        ServiceLocator.routerService.yyProtocolService?.getYYProtocolCore()?.send(protocol)
    }

    companion object {
        private const val TAG = "ApiCoreImp"
    }
}
