// Stands in for the host app: its video service.
package com.yy.appbase.video.api

import androidx.lifecycle.MutableLiveData

interface IVideoService {
    val videoViewFactoryLiveData: MutableLiveData<IVideoViewFactory>?

    fun createVideoPlayer(): IVideoPlayer
}
