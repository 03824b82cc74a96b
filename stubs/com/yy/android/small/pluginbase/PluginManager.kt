// Stands in for the host app: its plug-in manager, holding the host's services that the plug-in
// asks for (context, router with its services, plug-in APIs).
package com.yy.android.small.pluginbase

import android.content.Context
import com.yy.appbase.service.HomePageService
import com.yy.appbase.service.TeenagerModeService
import com.yy.appbase.service.YYLiteProtocolCoreService
import com.yy.appbase.service.YYProtocolService
import com.yy.appbase.video.api.VideoService
import com.yy.router.BaseRouterService
import com.yy.yylite.plugin.apis.PluginApis
import com.yy.yylite.plugin.apis.UnifyConfig
import com.yy.yyprotocol.base.YYProtocolCore

class PluginManager(context: Context) : IPluginManager {
    val protocolCore = YYProtocolCore()
    val videoService = VideoService()
    val teenagerModeService = TeenagerModeService()
    val homePageService = HomePageService()
    val unifyConfig = UnifyConfig()
    val routerService = BaseRouterService(
        mapOf(
            "/app/VideoService" to videoService,
            "/app/YYProtocolService" to YYProtocolService(protocolCore),
            "/app/YYLiteProtocolService" to YYLiteProtocolCoreService(protocolCore),
            "/app/TeenagerModeService" to teenagerModeService,
            "/app/HomePageService" to homePageService
        )
    )
    private val hostObjects = listOf(context, routerService, PluginApis(unifyConfig))

    override fun query(clazz: Class<*>): Any? = hostObjects.firstOrNull { clazz.isInstance(it) }
}
