/*
 * Keeps the plugin manager and exposes plugin-wide dependencies as lazy properties, each built
 * once on first read. Context, routerService, pluginApis and, through the router, videoService all
 * query mPluginManager, so initialize must run first; pluginScope and apiCore do not need it.
 */
package com.yy.lite.plugin.video

import android.content.Context
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.appbase.video.api.IVideoService
import com.yy.base.logger.KLog
import com.yy.lite.plugin.video.core.VideoApi
import com.yy.lite.plugin.video.core.VideoApiImpl
import com.yy.router.BaseRouterService
import com.yy.yylite.plugin.apis.PluginApis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import com.yy.base.taskexecutor.CoroutinesTask.UI

object ServiceLocator {
    /**
     * This is set only by initialize; reading a manager-backed property earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPluginManager: IPluginManager

    fun initialize(pluginManager: IPluginManager) {
        mPluginManager = pluginManager
        // Reading videoService here resolves the router and video service at once; if the LiveData
        // is null, no factory is registered.
        videoService.videoViewFactoryLiveData?.value = VideoViewFactory
    }

    private val contextLazy = lazy { mPluginManager.query(Context::class.java) as Context }
    val context: Context by contextLazy

    private val routerServiceLazy = lazy {
        (mPluginManager.query(BaseRouterService::class.java) as BaseRouterService).also {
            KLog.d("PluginServiceManager") { "query router service: $it" }
        }
    }
    val routerService: BaseRouterService by routerServiceLazy

    private val videoServiceLazy = lazy {
        // The !! throws when the router has nothing at this path, and the cast throws when the
        // result is not an IVideoService.
        routerService.getService("/app/VideoService")!! as IVideoService
    }
    val videoService: IVideoService by videoServiceLazy

    private val pluginScopeLazy = lazy {
        // With SupervisorJob, one failing child coroutine does not cancel its siblings or the
        // scope.
        CoroutineScope(UI + SupervisorJob())
    }
    val pluginScope: CoroutineScope by pluginScopeLazy

    private val pluginApisLazy = lazy {
        (mPluginManager.query(PluginApis::class.java) as PluginApis)
    }
    val pluginApis: PluginApis by pluginApisLazy

    private val apiCoreLazy = lazy {
        VideoApiImpl()
    }
    val apiCore: VideoApi by apiCoreLazy

}
