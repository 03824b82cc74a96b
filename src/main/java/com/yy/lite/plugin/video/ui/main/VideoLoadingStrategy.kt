/*
 * Shows and hides a loading bar for a BaseVideoView by switching the visibility of one
 * VideoLoadingView. That view is built on the first call to any method. It is full width, pinned
 * to the parent's bottom, and uses a fixed height from resources. Later calls only change its
 * visibility or bottom margin.
 */
package com.yy.lite.plugin.video.ui.main

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.yy.appbase.ui.widget.status.VideoLoadingView
import com.yy.base.logger.KLog
import com.yy.lite.plugin.video.R
import com.yy.lite.plugin.video.ui.strategy.LoadingStrategy
import com.yy.lite.plugin.video.ui.view.BaseVideoView
import com.yy.yylite.baseapi.util.setMargin

class VideoLoadingStrategy(val mRootView: BaseVideoView) : LoadingStrategy {

    /**
     * The context is taken from the root view once, at construction.
     */
    private val context = mRootView.context

    // 首次使用时创建并以隐藏状态贴底加入根布局
    private val loadingView by lazy {
        VideoLoadingView(context).apply {
            mLoadingColor = resources.getColor(R.color.vd_video_loading_color)
            val marginHeight = resources.getDimensionPixelOffset(R.dimen.vd_main_video_loading_height)
            val params = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                marginHeight
            )
            visibility = View.GONE
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            mRootView.addView(this, params)
        }
    }

    /**
     * Calling this before showLoading still creates and attaches the hidden view, so the margin is
     * already set when the bar first appears.
     */
    override fun setMargin(bottomMargin: Int) {
        loadingView.setMargin(bottom = bottomMargin)
    }

    override fun showLoading() {
        KLog.i("MainVideoLoadingUI") { "showLoadingView" }
        loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        KLog.i("MainVideoLoadingUI") { "hideLoadingView" }
        loadingView.visibility = View.GONE
    }
}
