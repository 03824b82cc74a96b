/*
 * Supplies BaseVideoView with its loading, mobile-network, error and pause/play strategy objects,
 * each built around this view, and turns a tap on the video into a pause or resume of
 * mVideoPlayer.
 */
package com.yy.lite.plugin.video.ui.simple

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.yy.base.logger.KLog
import com.yy.lite.plugin.video.ui.main.MobileNetworkUI
import com.yy.lite.plugin.video.ui.main.PauseOrPlayUI
import com.yy.lite.plugin.video.ui.main.VideoErrorUI
import com.yy.lite.plugin.video.ui.main.VideoLoadingStrategy
import com.yy.lite.plugin.video.ui.strategy.LoadingStrategy
import com.yy.lite.plugin.video.ui.strategy.MobileNetworkStrategy
import com.yy.lite.plugin.video.ui.strategy.PauseOrPlayStrategy
import com.yy.lite.plugin.video.ui.strategy.VideoErrorStrategy
import com.yy.lite.plugin.video.ui.view.BaseVideoView

class SimpleVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseVideoView(context, attrs, defStyleAttr) {

    /**
     * Each strategy is created once per view instance, when this subclass initializer runs, and
     * receives this view as its constructor argument.
     */
    override val mLoadingStrategy: LoadingStrategy = VideoLoadingStrategy(this)

    override val mMobileNetworkStrategy: MobileNetworkStrategy = MobileNetworkUI(this)

    override val mVideoErrorStrategy: VideoErrorStrategy = VideoErrorUI(this)

    override val mPauseOrPlayStrategy: PauseOrPlayStrategy = PauseOrPlayUI(this)

    override fun onVideoClick() {
        KLog.i("VideoView") { "onVideoClick}" }
        // Taps are ignored while mIsPauseEnable is false; otherwise isPausing picks the direction,
        // so a paused player resumes and a playing one pauses.
        if (mIsPauseEnable) {
            if (mVideoPlayer.isPausing) {
                mVideoPlayer.resume()
            } else {
                mVideoPlayer.pause()
            }
        }
    }
}
