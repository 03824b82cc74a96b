// Stands in for the host app: its video player, without a decoder. Each call moves the state as it
// implies (a pause or resume with nothing to act on does nothing); the times, the loop count and the
// first frame come from whoever drives it, as a real player's decoder would give them.
package com.yy.appbase.video.api;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.yy.appbase.video.DisplayMode;
import com.yy.appbase.video.PlayInfo;
import com.yy.appbase.video.VideoPlayState;

public class VideoPlayer implements IVideoPlayer {
    private final TextureView textureView;
    private final MutableLiveData<VideoPlayState> playState = new MutableLiveData<>();
    private final MutableLiveData<Integer> loopTimes = new MutableLiveData<>(0);
    private final MutableLiveData<Long> totalTime = new MutableLiveData<>();
    private final MutableLiveData<Long> playTime = new MutableLiveData<>();
    private final MutableLiveData<Long> cacheTime = new MutableLiveData<>();
    private boolean playOneTimes;
    private DisplayMode displayMode = DisplayMode.FIT_CENTER;
    private Runnable firstFrameCallback;
    private boolean released;

    public VideoPlayer(Context context) {
        textureView = new TextureView(context);
    }

    /** The decoder drew the first frame of the current video. */
    public void renderFirstFrame() {
        playState.setValue(VideoPlayState.PLAYING);
        if (firstFrameCallback != null) {
            firstFrameCallback.run();
        }
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public boolean getMIsPlayOneTimes() {
        return playOneTimes;
    }

    @Override
    public void setMIsPlayOneTimes(boolean playOneTimes) {
        this.playOneTimes = playOneTimes;
    }

    @Override
    public DisplayMode getMDisplayMode() {
        return displayMode;
    }

    @Override
    public void setMDisplayMode(DisplayMode mode) {
        displayMode = mode;
    }

    @Override
    public View getMTextureView() {
        return textureView;
    }

    @Override
    public MutableLiveData<VideoPlayState> getMPlayStateLiveData() {
        return playState;
    }

    @Override
    public MutableLiveData<Integer> getMLoopTimesLiveData() {
        return loopTimes;
    }

    @Override
    public MutableLiveData<Long> getMTotalTimeLiveData() {
        return totalTime;
    }

    @Override
    public MutableLiveData<Long> getMPlayTimeLiveData() {
        return playTime;
    }

    @Override
    public MutableLiveData<Long> getMCacheTimeLiveData() {
        return cacheTime;
    }

    @Override
    public void setOnFirstFrameShowCallback(Runnable callback) {
        firstFrameCallback = callback;
    }

    @Override
    public void startPlay(PlayInfo playInfo) {
        playState.setValue(VideoPlayState.PREPARING);
    }

    @Override
    public void pause() {
        VideoPlayState state = playState.getValue();
        if (isPlaying() || state == VideoPlayState.PREPARING || state == VideoPlayState.BUFFERING) {
            playState.setValue(VideoPlayState.PAUSED);
        }
    }

    @Override
    public void resume() {
        if (isPausing()) {
            playState.setValue(VideoPlayState.RESUME);
        }
    }

    @Override
    public void stop() {
        playState.setValue(VideoPlayState.STOPPED);
    }

    @Override
    public void release() {
        released = true;
    }

    @Override
    public void seekTo(long position) {
        playTime.setValue(position);
    }

    @Override
    public boolean isPausing() {
        return playState.getValue() == VideoPlayState.PAUSED;
    }

    @Override
    public boolean isPlaying() {
        VideoPlayState state = playState.getValue();
        return state == VideoPlayState.PLAYING || state == VideoPlayState.RESUME;
    }
}
