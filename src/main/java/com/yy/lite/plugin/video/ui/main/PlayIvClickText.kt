/*
 * A String supplier that always returns the same log text, usable wherever a message lambda is
 * expected.
 */
package com.yy.lite.plugin.video.ui.main

/**
 * 播放按钮点击时的日志文案
 */
object PlayIvClickText : () -> String {
    override operator fun invoke() = "mPlayIv onClick"
}
