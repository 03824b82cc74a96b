// Stands in for the host app: the entry point that the host's plug-in loader calls.
package com.yy.android.small.pluginbase

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup

interface IPluginEntryPoint {
    fun initialize(manager: IPluginManager)

    fun mainEntry(intent: Intent, activity: Activity, parentView: ViewGroup)

    fun terminate(manager: IPluginManager)
}
