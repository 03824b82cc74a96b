/*
 * The contract for a loading indicator that a video view can show, hide and offset from its
 * bottom.
 */
package com.yy.lite.plugin.video.ui.strategy

interface LoadingStrategy {

    fun setMargin(bottomMargin: Int)

    fun showLoading()

    fun hideLoading()
}
