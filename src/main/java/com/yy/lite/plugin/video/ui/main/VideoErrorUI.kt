/*
 * Shows a network error message with a retry action over the root layout, and inflates the error
 * layout on first show. showError and showRetry set the same text and the same retry callback. The
 * hide methods only change visibility. The errorLayoutInflated flag lets them return early instead
 * of inflating a layout just to hide it.
 */
package com.yy.lite.plugin.video.ui.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.yy.lite.plugin.video.R
import com.yy.lite.plugin.video.ui.strategy.VideoErrorStrategy

/**
 * 视频播放错误、错误重试控制类，封装了设置视频相关相关错误、重试的逻辑。
 */
class VideoErrorUI(val rootView: ConstraintLayout) : VideoErrorStrategy {

    private val context: Context = rootView.context

    // 标记错误布局是否已加载
    private var errorLayoutInflated = false

    private val errorLayoutLazy = lazy {
        LayoutInflater.from(context).inflate(R.layout.vd_main_video_error_layout, rootView, true)
        // The flag is set inside the lazy initializer, so it becomes true exactly when the layout
        // first exists.
        errorLayoutInflated = true
        rootView.findViewById<ConstraintLayout>(R.id.main_video_error_layout)
    }

    override fun showError(onRetry: () -> Unit) {
        val tips = context.getString(R.string.vd_video_network_error)
        showErrorTips(tips, onRetry)
    }

    override fun hideError() {
        // Reading errorLayout here would force inflation, so the method returns first when nothing
        // was shown yet.
        if (!errorLayoutInflated) return
        errorLayout.visibility = View.GONE
    }

    override fun showRetry(onRetry: () -> Unit) {
        val tips = context.getString(R.string.vd_video_network_error)
        showErrorTips(tips, onRetry)
    }

    override fun hideRetry() {
        if (!errorLayoutInflated) return
        errorLayout.visibility = View.GONE
    }

    private fun showErrorTips(tips: String, onRetry: () -> Unit) {
        errorLayout.findViewById<TextView>(R.id.video_error_tips_tv).text = tips
        errorLayout.visibility = View.VISIBLE
        // Each call replaces the click listener, so only the most recent onRetry runs.
        errorLayout.findViewById<TextView>(R.id.video_error_retry_tv).setOnClickListener { onRetry() }
    }

    private val errorLayout: ConstraintLayout
        get() = errorLayoutLazy.value
}
