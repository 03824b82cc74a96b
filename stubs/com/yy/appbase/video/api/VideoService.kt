// Stands in for the host app: its video service. It keeps the players it made, so that whoever
// drives them (the example, the tests) can find them.
package com.yy.appbase.video.api

import androidx.lifecycle.MutableLiveData
import com.yy.base.env.RuntimeContext

class VideoService : IVideoService {
    override val videoViewFactoryLiveData = MutableLiveData<IVideoViewFactory>()

    val players = ArrayList<VideoPlayer>()

    override fun createVideoPlayer(): IVideoPlayer =
        VideoPlayer(RuntimeContext.sApplicationContext).also { players.add(it) }
}
