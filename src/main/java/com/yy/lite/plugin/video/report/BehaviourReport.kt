/*
 * Sends video-viewing reports to the server through two protocol services looked up by route.
 * reportWatch sends a DeviceReportRequest with the pid, IMEI and Wi-Fi MAC through the core of the
 * "/app/YYProtocolService" service. reportValuablePlay fills a WatcherCountReq with play and
 * device details and sends it through "/app/YYLiteProtocolService", asking for a
 * VideoWatchListenerResp. ReportResponse broadcasts come back to this same object, which only logs
 * them. A null service at either step means the report is skipped without error.
 */
package com.yy.lite.plugin.video.report

import com.yy.appbase.service.IYYLIteProtocolCoreService
import com.yy.appbase.service.IYYProtocolCallBack
import com.yy.appbase.service.IYYProtocolService
import com.yy.appbase.video.PlayInfo
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.KLog
import com.yy.base.utils.AppMetaDataUtil
import com.yy.base.utils.VersionUtil
import com.yy.base.utils.network.NetworkUtils
import com.yy.lite.analytics.Analytics
import com.yy.lite.plugin.video.ServiceLocator
import com.yy.lite.video.watch.WatchProtos.VideoWatchListenerResp
import com.yy.lite.video.watch.WatchProtos.WatcherCountReq
import com.yy.yyprotocol.base.EntError
import com.yy.yyprotocol.base.protos.IEntProtocol
import com.yy.yyprotocol.base.v2.EntContextV2

import android.os.Build

import com.yy.base.taskexecutor.CoroutinesTask.UI
import kotlinx.coroutines.launch

import java.util.HashMap

object BehaviourReport : IYYProtocolCallBack {

    /**
     * Looked up once, on first use, and cached even when null, so a missing service stays missing
     * for the life of the process.
     */
    private val yypService by lazy {
        ServiceLocator.routerService.getService("/app/YYProtocolService") as IYYProtocolService?
    }

    /**
     * Runs on first access to the object and forces the lazy lookup, so registration happens once.
     */
    init {
        // This object receives ReportResponse broadcasts itself
        yypService?.registerBroadcast(ReportResponse::class.java, this)
    }

    override fun onReceive(entProtocol: IEntProtocol?) {
        // Any other protocol type delivered here is ignored.
        if (entProtocol is ReportResponse) {
            KLog.i("BehaviourReport") { "[onReceive] entProtocol.result = ${entProtocol.result}" }
        }
    }

    fun reportWatch(pid: Long) {
        KLog.i("BehaviourReport") { "[WatchAVideo] pid = $pid" }
        // If the service or its core is null, the safe calls drop the request.
        yypService?.getYYProtocolCore()?.send(
            DeviceReportRequest(
                pid,
                Analytics.getInstance().getImei(),
                NetworkUtils.getWifiMacAddr(RuntimeContext.sApplicationContext)
            )
        )
    }

    fun reportValuablePlay(playInfo: PlayInfo,time:Int) {
        KLog.d("BehaviourReport") {"[reportValuablePlay] resId = ${playInfo.getPid()}"}
        // The work is launched on the UI dispatcher, so the caller returns at once; the service is
        // looked up again on every call.
        ServiceLocator.pluginScope.launch(UI) {
            val resp =
                (ServiceLocator.routerService.getService(
                    "/app/YYLiteProtocolService"
                ) as IYYLIteProtocolCoreService?)?.let {
                    val req = WatcherCountReq()
                    req.channelId = playInfo.getPid()
                    req.count = time
                    // A fresh map replaces whatever extendMap held before it is filled.
                    req.extendMap = HashMap()
                    req.extendMap["os"] = "1"
                    req.extendMap["osVersion"] = Build.VERSION.RELEASE
                    req.extendMap["yyVersion"] =
                        VersionUtil.getLocalVer(RuntimeContext.sApplicationContext).versionNameWithoutSnapshot
                    req.extendMap["model"] = Build.MODEL
                    req.extendMap["channel"] = AppMetaDataUtil.getChannelID(RuntimeContext.sApplicationContext)
                    req.extendMap["imei"] = Analytics.getInstance().getImei()
                    req.extendMap["mac"] = Analytics.getInstance().getMac()
                    req.extendMap["ip"] = NetworkUtils.getLocalIpAddress()
                    // Falls back to "0" when the statistic map is null or has no tabId.
                    req.extendMap["tabId"] =
                        playInfo.getStatisticMap()?.get("tabId") ?: "0"
                    it.sendProtocol(
                        req, VideoWatchListenerResp::class.java
                    )
                }

            // resp is null when the service lookup returned null.
            KLog.d("BehaviourReport") {"[reportValuablePlay] resp: $resp"}
        }
    }

    /**
     * Errors are dropped without logging.
     */
    override fun onError(entProtocol: IEntProtocol?, error: EntError?) {
    }

    override fun onReceiveWithContext(entProtocol: IEntProtocol?, contextV2: EntContextV2?) {
    }
}
