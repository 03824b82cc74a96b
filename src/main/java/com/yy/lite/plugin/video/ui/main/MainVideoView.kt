/*
 * A video view that plugs its own loading, mobile-network, error and pause/play strategies into
 * BaseVideoView and turns taps into playback toggles. It also keeps the bottom spacing in step
 * with two app services looked up through the router. While teenager mode is on, a fixed 21dp
 * height is shown and any requested height is only stored. When teenager mode turns off, the
 * stored height is applied again. These observers exist only after setupLifecycleOwner has been
 * called.
 */
package com.yy.lite.plugin.video.ui.main

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.yy.appbase.service.ITeenagerModeService
import com.yy.appbase.service.homepage.IHomePageService
import com.yy.base.logger.KLog
import com.yy.lite.plugin.video.ServiceLocator
import com.yy.lite.plugin.video.ui.strategy.LoadingStrategy
import com.yy.lite.plugin.video.ui.strategy.MobileNetworkStrategy
import com.yy.lite.plugin.video.ui.strategy.PauseOrPlayStrategy
import com.yy.lite.plugin.video.ui.strategy.VideoErrorStrategy
import com.yy.lite.plugin.video.ui.view.BaseVideoView
import com.yy.lite.plugin.video.ui.view.DimenUtils

class MainVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVideoView(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * Each strategy is created once per view with this view as its root, and the overridden
     * getters below return these same instances.
     */
    private val loadingStrategy: LoadingStrategy = VideoLoadingStrategy(this)

    private val mobileNetworkStrategy: MobileNetworkStrategy = MobileNetworkUI(this)

    private val videoErrorStrategy: VideoErrorStrategy = VideoErrorUI(this)

    private val pauseOrPlayStrategy: PauseOrPlayStrategy = PauseOrPlayUI(this)

    override val mLoadingStrategy: LoadingStrategy
        get() = loadingStrategy

    override val mMobileNetworkStrategy: MobileNetworkStrategy
        get() = mobileNetworkStrategy

    override val mVideoErrorStrategy: VideoErrorStrategy
        get() = videoErrorStrategy

    override val mPauseOrPlayStrategy: PauseOrPlayStrategy
        get() = pauseOrPlayStrategy

    /**
     * Taps are ignored when mIsPauseEnable is false. Otherwise a paused player resumes, a playing
     * one pauses, and any other state starts playback.
     */
    override fun onVideoClick() {
        mVideoPlayer.run {
            KLog.i("VideoView") { "onVideoClick isPausing:${isPausing()}" }
            if(!mIsPauseEnable){return}
            if (isPausing()) {
                resume()
            } else if (isPlaying()) {
                pause()
            } else {
                startPlayback()
            }
        }
    }

    /**
     * Holds the last requested height even when it was not applied, so it can be restored when
     * teenager mode ends.
     */
    private var bottomHeight = 0

    // 青少年模式下不应用新的底部高度,只记录下来
    override var mBottomHeight: Int
        get() = bottomHeight
        set(height) {
            // A missing service, null LiveData or null value all count as teenager mode being off.
            val isTeenagerMode = (ServiceLocator.routerService.getService("/app/TeenagerModeService") as ITeenagerModeService?)?.isTeenagerModeLiveData()?.value ?: false
            if (!isTeenagerMode) {
                applyBottomHeight(height)
            }
            bottomHeight = height
        }

    override fun setupLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        super.setupLifecycleOwner(lifecycleOwner)
        (ServiceLocator.routerService.getService("/app/TeenagerModeService") as ITeenagerModeService?)?.run {
            isTeenagerModeLiveData()?.observe(lifecycleOwner, Observer<Boolean> { isOpen ->
                if (isOpen) {
                    applyBottomHeight(DimenUtils.dpToPx(21f))
                } else {
                    // Restores the stored height, for example after the 21dp height was shown
                    // while teenager mode was on.
                    applyBottomHeight(mBottomHeight)
                }
            })
        }
        (ServiceLocator.routerService.getService("/app/HomePageService") as IHomePageService?)?.run {
            isVideoMarginBottomLiveData()?.observe(lifecycleOwner, Observer<Boolean> {
                KLog.i("VideoView") { "isMargin:$it" }
                if (it) {
                    // This assigns through the mBottomHeight setter, so in teenager mode the 0.5dp
                    // height is only stored. A false value leaves the height unchanged.
                    mBottomHeight = DimenUtils.dpToPx(.5f)
                }
            })
        }
    }

    private fun applyBottomHeight(marginBottom: Int) {
        updateBottomHeight(marginBottom)
    }

}
