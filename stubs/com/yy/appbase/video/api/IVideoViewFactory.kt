// Stands in for the host app: the factory through which the host creates every video view.
package com.yy.appbase.video.api

import android.content.Context
import androidx.lifecycle.LifecycleOwner

interface IVideoViewFactory {
    fun createSimpleVideoView(context: Context, lifecycleOwner: LifecycleOwner?, isPauseEnable: Boolean?): IVideoView

    fun createMainVideoView(context: Context, lifecycleOwner: LifecycleOwner, bottomHeight: Int?): IVideoView
}
