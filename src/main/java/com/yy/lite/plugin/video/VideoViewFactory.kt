/*
 * Creates the two video view kinds for the video service, which gets this factory from
 * ServiceLocator.initialize. Optional arguments are applied only when non-null, so otherwise the
 * views keep their own initial values.
 */
package com.yy.lite.plugin.video

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.yy.appbase.video.api.IVideoView
import com.yy.appbase.video.api.IVideoViewFactory
import com.yy.lite.plugin.video.ui.main.MainVideoView
import com.yy.lite.plugin.video.ui.simple.SimpleVideoView

object VideoViewFactory : IVideoViewFactory {
    override fun createSimpleVideoView(
        context: Context,
        lifecycleOwner: LifecycleOwner?,
        isPauseEnable: Boolean?
    ): IVideoView {
        val view = SimpleVideoView(context)
        lifecycleOwner?.let {
            view.setupLifecycleOwner(lifecycleOwner)
        }
        // A null isPauseEnable leaves mIsPauseEnable at the view's own value.
        isPauseEnable?.let {
            view.mIsPauseEnable = isPauseEnable
        }
        return view
    }

    override fun createMainVideoView(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        bottomHeight: Int?
    ): IVideoView {
        val view = MainVideoView(context)
        bottomHeight?.let {
            view.mBottomHeight = bottomHeight
        }
        // Unlike the simple view, this view always gets a lifecycle owner, attached after any
        // bottom height is set.
        view.setupLifecycleOwner(lifecycleOwner)
        return view
    }

}
