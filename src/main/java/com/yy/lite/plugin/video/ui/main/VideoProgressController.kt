/*
 * Drives a bottom ProgressBar in the root layout. It converts raw positions into a percentage of
 * the last value given to setMax, and applies the bar's style, height and bottom margin. The bar
 * is looked up on first use. Until setMax receives a positive value, setProgress only stores the
 * position.
 */
package com.yy.lite.plugin.video.ui.main

import android.graphics.drawable.Drawable
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.yy.lite.plugin.video.R
import com.yy.yylite.baseapi.util.setMargin

/**
 * 视频进度条控制类，封装了设置视频进度条相关业务逻辑。
 * @param mRootView 根节点控件
 */
class VideoProgressController(mRootView: ConstraintLayout) {

    private var max: Long = 0L
    private var progress: Long = 0L
    private var progressDrawable: Drawable? = null
    private var progressHeight: Int? = null

    private val progressViewLazy = lazy { mRootView.findViewById<ProgressBar>(R.id.video_bottom_progress_bar) }

    /**
     * 设置视频进度条的最大值
     */
    fun setMax(value: Long) {
        max = value
    }

    /**
     * 设置视频进度条当前播放进度
     */
    fun setProgress(value: Long) {
        if (max > 0L) {
            // Multiplies before dividing in Long to keep precision, and the integer division
            // truncates. For example, max 200000 and value 50000 give 50000*100/200000 = 25.
            progressView.progress = (value * 100 / max).toInt()
        }
        progress = value
    }

    /**
     * 设置进度条样式
     */
    fun setProgressDrawable(drawable: Drawable?) {
        // A null drawable falls back to the default style resource, but null is what gets stored
        // in progressDrawable.
        progressView.progressDrawable = drawable ?: progressView.context.resources.getDrawable(R.drawable.vd_main_video_progress_bar_style)
        progressDrawable = drawable
    }

    /**
     * 设置进度条高度
     */
    fun setProgressHeight(height: Int?) {
        // A null height leaves the layout params as they are. Reassigning layoutParams makes the
        // view lay itself out again with the new height.
        if (height != null) {
            val progressBar = progressView
            val layoutParams = progressBar.layoutParams
            layoutParams.height = height
            progressBar.layoutParams = layoutParams
        }
        progressHeight = height
    }

    /**
     * 设置进度条距离底部的间距
     */
    fun setBottomMargin(margin: Int) {
        progressView.setMargin(bottom = margin)
    }

    private val progressView: ProgressBar
        get() = progressViewLazy.value
}
