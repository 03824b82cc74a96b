/*
 * Checks what the plug-in does on initialize and on mainEntry. initialize must publish
 * VideoViewFactory on the host's video service, and its main view must hold the player's
 * TextureView and a bottom progress bar. mainEntry must log an intent's action only when there is
 * one.
 */
package com.yy.lite.plugin.video

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class PluginEntryPointTest : PluginTestBase() {
    @Test
    fun initializePublishesTheFactoryWhoseMainViewInflatesItsLayout() {
        assertSame(VideoViewFactory, host.videoService.videoViewFactoryLiveData.value)

        val view = mainView()
        val container = view.findViewById<FrameLayout>(R.id.video_view_container)
        assertSame(player.mTextureView, container.getChildAt(0))
        assertTrue(view.findViewById<android.view.View>(R.id.video_bottom_progress_bar) != null)
    }

    @Test
    fun mainEntryLogsANonNullAction() {
        PluginEntryPoint.INSTANCE.mainEntry(Intent("open.video"), activity, FrameLayout(activity))
        // An Intent without an action gives no "main entry" info line, so exactly one line is
        // expected.
        PluginEntryPoint.INSTANCE.mainEntry(Intent(), activity, FrameLayout(activity))

        val logs = ShadowLog.getLogsForTag("videoEntry").filter { it.type == Log.INFO && it.msg.startsWith("main entry") }
        assertEquals(listOf("main entry action: open.video"), logs.map { it.msg })
    }
}
