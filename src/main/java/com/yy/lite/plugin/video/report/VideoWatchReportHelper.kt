/*
 * Turns a video player's play-state, loop-count and play-time LiveData into watch-report events. A
 * report record is kept for the current video id: updatePlayInfo replaces it or fills in missing
 * data, and each reported transition stamps it with the player's current loop count, play time and
 * cache time before passing it to VideoWatchReport. The last stored play state decides whether a
 * PLAYING update counts as a first start, a resume or nothing. A flag limits the valuable-play
 * report to one per startPlay call.
 */
package com.yy.lite.plugin.video.report

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.yy.appbase.video.PlayInfo
import com.yy.appbase.video.VideoPlayState
import com.yy.appbase.video.api.IVideoPlayer
import com.yy.base.logger.KLog
import com.yy.lite.plugin.video.repository.VideoUnifyConfigRepository

/**
 * 视频埋点上报helper
 */
class VideoWatchReportHelper(
    private val mVideoPlayer: IVideoPlayer,
    private val lifecycleOwner: LifecycleOwner
) {
    private val mVideoWatchReport: VideoWatchReport by lazy {
        VideoWatchReport()
    }

    /**
     * Observers are registered during construction, before the property initializers declared
     * below this block run.
     */
    init {
        observeLiveData()
    }

    private var playRecord: VideoWatchReportEvent? = null
    private var currentPlayInfo: PlayInfo? = null
    private var lastPlayState: VideoPlayState? = null
    private var hasReportedDelay = false


    companion object {
        private const val TAG: String = "VideoWatchReportHelper"
    }

    /**
     * Compares ids against the previous PlayInfo: on the first call currentPlayInfo is null, so a
     * non-null pid such as "42" always starts a new record.
     */
    fun updatePlayInfo(playInfo: PlayInfo) {
        if (currentPlayInfo?.pid != playInfo.pid) {
            playRecord = VideoWatchReportEvent(playInfo)
            // Clearing the last state makes the next PLAYING update report BeginPlay for the new
            // video.
            lastPlayState = null
        } else if (currentPlayInfo?.statisticMap == null) {
            //补齐数据
            playRecord?.playInfo?.statisticMap = playInfo.statisticMap
            // Same id whose earlier PlayInfo had no statisticMap: the new map is copied into the
            // existing record and its statistics are reloaded.
            playRecord?.loadStatistics()
        }
        currentPlayInfo = playInfo
    }

    fun startPlay() {
        KLog.d(TAG) { "[handleStartPlay]" }
        mVideoWatchReport.initValuableWatchTime()
        // Re-arms the one-shot valuable-play report in handlePlayProgress.
        hasReportedDelay = false
    }

    private fun observeLiveData() {
        mVideoPlayer.mPlayStateLiveData.observe(lifecycleOwner, Observer { playState ->
            KLog.i(TAG) { "[onPlayStateChange] state = $playState" }
            if (playState != null) {
                when (playState) {
                    VideoPlayState.PLAYING -> {
                        // PLAYING after PAUSED reports a resume, after RESUME or PLAYING nothing,
                        // and after null, STOPPED, ENDED or any other state a begin.
                        when (lastPlayState) {
                            VideoPlayState.RESUME -> {
                                // already reported on resume
                            }
                            VideoPlayState.PAUSED -> {
                                handleResumePlay()
                            }
                            VideoPlayState.PLAYING -> {

                            }
                            else -> {
                                handleBeginPlay()
                            }
                        }
                    }
                    VideoPlayState.STOPPED -> {
                        handleQuitInMiddle()
                    }
                    VideoPlayState.PAUSED -> {
                        handlePausePlay()
                    }
                    VideoPlayState.RESUME -> {
                        handleResumePlay()
                    }

                    VideoPlayState.ENDED -> {
                        handlePlayEnd()
                    }
                    else -> {
                    }
                }
            }
            // BUFFERING, READY and COMPLETE are not stored, so PAUSED, BUFFERING, PLAYING still
            // resolves as a resume. A null state is stored and later yields a begin.
            when (playState) {
                VideoPlayState.BUFFERING,
                VideoPlayState.READY,
                VideoPlayState.COMPLETE -> {
                }
                else -> {
                    lastPlayState = playState
                }
            }
        })
        mVideoPlayer.mLoopTimesLiveData.observe(lifecycleOwner, Observer {
            // Every change to a loop count above zero reports a Replay, with the count recorded as
            // playTime by fillRecord.
            if (it > 0) {
                handleReplay()
            }
        })
        mVideoPlayer.mPlayTimeLiveData.observe(lifecycleOwner, Observer {
            handlePlayProgress(it)
        })
    }

    private fun handleBeginPlay() {
        // A begin always starts from position zero, unlike a resume.
        playRecord?.startTime = 0
        mVideoWatchReport.reportStateChange(fillRecord(PlayState.BeginPlay))
        currentPlayInfo?.let { playInfo ->
            playInfo.pid?.toLongOrNull()?.let {
                BehaviourReport.reportWatch(it)
            }
        }
        KLog.i(TAG) { "[handleBeginPlay] desc = ${currentPlayInfo?.desc}" }
    }

    private fun handlePlayProgress(playtime: Long) {
        // With a threshold of 3000, progress 3001 reports once; later ticks are ignored until
        // startPlay resets the flag.
        if (currentPlayInfo?.pid != null && playtime > VideoUnifyConfigRepository.valuablePlayReportTime
            && !hasReportedDelay
        ) {
            KLog.d(TAG) { "[reportValuablePlayDelay] resId:${currentPlayInfo?.pid}" }
            hasReportedDelay = true
            currentPlayInfo?.let {
                BehaviourReport.reportValuablePlay(
                    it,
                    VideoUnifyConfigRepository.valuablePlayReportTime.toInt()
                )
            }
        }
    }

    private fun handlePausePlay() {
        mVideoWatchReport.reportStateChange(fillRecord(PlayState.PausePlay))
        KLog.i(TAG) { "[handlePausePlay] desc = ${currentPlayInfo?.desc}" }
    }

    private fun handleResumePlay() {
        // A resume starts at the player's current position, or 0 when no position has been
        // published.
        playRecord?.startTime = (mVideoPlayer.mPlayTimeLiveData.value?.toInt() ?: 0)
        mVideoWatchReport.reportStateChange(fillRecord(PlayState.ResumePlay))

        KLog.i(TAG) { "[handleResumePlay] desc = ${currentPlayInfo?.desc}" }
    }

    private fun handlePlayEnd() {
        mVideoWatchReport.reportStateChange(fillRecord(PlayState.EndPlay))
        KLog.i(TAG) { "[handlePlayEnd] desc = ${currentPlayInfo?.desc}" }
    }

    public fun exitPage() {
        mVideoWatchReport.reportStateChange(fillRecord(PlayState.ExitPage))
        KLog.i(TAG) { "[handlePlayEnd] desc = ${currentPlayInfo?.desc}" }
    }

    private fun handleQuitInMiddle() {
        mVideoWatchReport.reportStateChange(fillRecord(PlayState.QuitInMiddle))
        KLog.i(TAG) { "[handleQuitInMiddle] desc = ${currentPlayInfo?.desc}" }
    }

    private fun handleReplay() {
        mVideoWatchReport.reportStateChange(fillRecord(PlayState.Replay))
        KLog.i(TAG) { "[handleReplay] desc = ${currentPlayInfo?.desc}" }
    }

    /**
     * 填充record数据
     */
    private fun fillRecord(playState: PlayState): VideoWatchReportEvent? {
        // Without a prior updatePlayInfo there is no record, so null is returned and passed on to
        // reportStateChange.
        playRecord?.run {
            setPlayState(playState)
            this.playTime = (mVideoPlayer.mLoopTimesLiveData.value ?: 0)
            // Missing LiveData values become 0; times are narrowed from Long to Int.
            this.playerTime = (mVideoPlayer.mPlayTimeLiveData.value?.toInt() ?: 0)
            this.cacheTime = (mVideoPlayer.mCacheTimeLiveData.value?.toInt() ?: 0)
        }
        return playRecord
    }

}
