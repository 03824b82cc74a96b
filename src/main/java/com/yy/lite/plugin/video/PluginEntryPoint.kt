/*
 * Enum singleton entry point the plugin manager drives: initialize passes the manager to
 * ServiceLocator between two log lines, and mainEntry only logs the intent's action when one is
 * set.
 */
package com.yy.lite.plugin.video

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.yy.android.small.pluginbase.IPluginEntryPoint
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.base.logger.KLog

enum class PluginEntryPoint : IPluginEntryPoint {
    INSTANCE;

    override fun initialize(manager: IPluginManager) {
        KLog.i(TAG) { "@PluginInitialize_video start" }
        // This must run before any ServiceLocator property is read, because those properties query
        // this manager on first access.
        ServiceLocator.initialize(manager)
        KLog.i(TAG) { "@PluginInitialize_video end" }
    }

    override fun mainEntry(intent: Intent, activity: Activity, parentView: ViewGroup) {
        intent.action?.let {
            KLog.i(TAG) { "main entry action: $it" }
        }
    }

    override fun terminate(manager: IPluginManager) {

    }

    companion object {
        private const val TAG = "videoEntry"
    }
}
