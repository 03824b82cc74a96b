// Stands in for the host app: the video view as the host uses it.
package com.yy.appbase.video.api

import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yy.appbase.video.DisplayMode
import com.yy.appbase.video.PlayInfo
import com.yy.appbase.video.VideoPlayState

interface IVideoView {
    var mOnDoubleClickCallback: (() -> Unit)?
    var mOnFirstFrameCallback: (() -> Unit)?
    var mIsPlayerLoops: Boolean
    val mPlayLoopsTimes: LiveData<Int>
    val mPlayStateLiveData: LiveData<VideoPlayState>
    var mBottomHeight: Int
    var mIsPauseEnable: Boolean
    val mVideoInterceptLiveData: MutableLiveData<Boolean>
    val mPlayerInfoLiveDataMap: Map<String, LiveData<out Any>>
    val view: View

    fun resetDisplayMode(mode: DisplayMode)

    fun setProgressDrawable(drawable: Drawable?)

    fun setProgressHeight(height: Int)

    fun setupLifecycleOwner(lifecycleOwner: LifecycleOwner)

    fun setVideoInfo(playInfo: PlayInfo)

    fun getPlayInfo(): PlayInfo?

    fun play()

    fun stop()

    fun pause()

    fun resume()
}
