// Stands in for the host app: the states of its video player.
package com.yy.appbase.video

enum class VideoPlayState {
    PREPARING,
    READY,
    BUFFERING,
    PLAYING,
    PAUSED,
    RESUME,
    COMPLETE,
    ENDED,
    STOPPED,
    ERROR
}
