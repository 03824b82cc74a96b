/*
 * The contract for switching the video UI between its pause and play displays.
 */
package com.yy.lite.plugin.video.ui.strategy

interface PauseOrPlayStrategy {

    fun showPause()

    fun showPlay()

}
