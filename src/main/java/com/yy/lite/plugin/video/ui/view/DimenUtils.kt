package com.yy.lite.plugin.video.ui.view

import com.yy.lite.plugin.video.ServiceLocator

object DimenUtils {
    /**
     * Rounds to the nearest pixel at the plug-in context's density, e.g. 21dp at density 2 gives 42.
     */
    fun dpToPx(dp: Float): Int {
        return (dp * ServiceLocator.context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
