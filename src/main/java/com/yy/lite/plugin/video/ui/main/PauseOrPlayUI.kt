/*
 * Shows or hides a play button overlaid on a video view. The button's layout is inflated into the
 * video view on the first call to showPause or showPlay. Tapping the button asks the video view to
 * resume or start playback. The paused state shows the button, and the playing state hides it.
 */
package com.yy.lite.plugin.video.ui.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.yy.base.logger.KLog
import com.yy.lite.plugin.video.R
import com.yy.lite.plugin.video.ui.strategy.PauseOrPlayStrategy
import com.yy.lite.plugin.video.ui.view.BaseVideoView

class PauseOrPlayUI(private val videoView: BaseVideoView) : PauseOrPlayStrategy {

    private val context: Context = videoView.context

    /**
     * 播放暂停按钮
     */
    private val playIvLazy = lazy {
        // attachToRoot is true, so the layout becomes a child of videoView and the button is then
        // looked up on videoView. The lazy wrapper ensures this happens once.
        LayoutInflater.from(context).inflate(R.layout.vd_main_video_play_btn, videoView, true)
        return@lazy videoView.findViewById<ImageView>(R.id.main_video_play_iv).apply {
            setOnClickListener {
                KLog.i(LOG_TAG) { "[mPlayIv] onClick" }
                videoView.resumeOrStartPlay()
            }
        }
    }

    override fun showPause() {
        KLog.i(LOG_TAG) { "showPlayView" }
        playIv.visibility = View.VISIBLE
    }

    override fun showPlay() {
        KLog.i(LOG_TAG) { "hidePauseOrPlayView" }
        playIv.visibility = View.GONE
    }

    private val playIv: ImageView
        get() = playIvLazy.value

    companion object {
        private const val LOG_TAG = "MainVideoPauseOrPlayUI"
    }
}
