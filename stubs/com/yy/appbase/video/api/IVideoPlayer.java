// Stands in for the host app: its video player.
package com.yy.appbase.video.api;

import android.view.View;

import androidx.lifecycle.LiveData;

import com.yy.appbase.video.DisplayMode;
import com.yy.appbase.video.PlayInfo;
import com.yy.appbase.video.VideoPlayState;

public interface IVideoPlayer {
    boolean getMIsPlayOneTimes();

    void setMIsPlayOneTimes(boolean playOneTimes);

    DisplayMode getMDisplayMode();

    void setMDisplayMode(DisplayMode mode);

    View getMTextureView();

    LiveData<VideoPlayState> getMPlayStateLiveData();

    LiveData<Integer> getMLoopTimesLiveData();

    LiveData<Long> getMTotalTimeLiveData();

    LiveData<Long> getMPlayTimeLiveData();

    LiveData<Long> getMCacheTimeLiveData();

    void setOnFirstFrameShowCallback(Runnable callback);

    void startPlay(PlayInfo playInfo);

    void pause();

    void resume();

    void stop();

    void release();

    void seekTo(long position);

    boolean isPausing();

    boolean isPlaying();
}
