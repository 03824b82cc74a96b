/*
 * Tracks video playback timing from a stream of play-state events and attaches two durations to
 * each event before it goes to the analytics monitor. reportStateChange is the entry point. It
 * first settles the elapsed time, which runs from init or the last settlement and leaves out
 * paused spans. It then settles the watch time, which runs from the last start or resume and is
 * taken only when moving from a watching state to a stopped one. Both use System.nanoTime divided
 * down to milliseconds, and a value above DateFormatUtils.oneDayTime becomes 0.
 */
package com.yy.lite.plugin.video.report

import com.yy.base.env.RuntimeContext
import com.yy.base.logger.KLog
import com.yy.lite.statistic.Analytics
import com.yy.yylite.baseapi.DateFormatUtils

private const val TAG = "VideoWatchReport"

class VideoWatchReport {

    /**
     * Start of the current watching span in nanoseconds; while it is 0, no watch time can be
     * produced.
     */
    private var mStartTimeStamp = 0L
    private var mInitTimeStamp = 0L
    private var mTotalPauseTime = 0L
    /**
     * Moment the current pause began; 0 means not paused. It is cleared on resume or at
     * settlement.
     */
    private var mPauseTimeStamp = 0L
    /**
     * State from the previous event; it starts as None, which counts as a watching state.
     */
    private var mCurrentState: PlayState = PlayState.None

    /**
     * 上传播放状态
     */
    fun reportStateChange(watchReportEvent: VideoWatchReportEvent?) {

        watchReportEvent?.let {
            val newState = it.playState

            KLog.i(TAG) { "event = $watchReportEvent" }
            KLog.i(TAG) { "reportStateChange newState= $newState  , currentState = $mCurrentState" }

            it.elapsedTime = handleValuableWatchTime(newState)

            val watchTime = calculateWatchTime(newState)
            it.setWatchTime(watchTime)

            if (RuntimeContext.sIsDebuggable) {
                it.isValid()
            }

            //上传
            if (watchTime != 0L) {
                uploadWatchReport(it.pid, newState, watchTime)
            }

            Analytics.monitor.reporter().reportEvent(it.appId, it.eventCode, it.toParamMap())

            // Updated last, so both calculations above compare against the previous state rather
            // than the new one.
            mCurrentState = newState
        } ?: KLog.e(TAG) { "[reportStateChange] watchReportEvent is null" }

    }

    /**
     * 直播有效观看时长结算
     */
    private fun handleValuableWatchTime(newState: PlayState): Long {

        var elapsedTime = 0L

        when (newState) {

            PlayState.BeginPlay -> initValuableWatchTime()

            PlayState.PausePlay -> {
                mPauseTimeStamp = System.nanoTime()
                KLog.d(TAG) { "[handleValuableWatchTime] PausePlay mPauseTimeStamp: $mPauseTimeStamp" }
            }

            PlayState.ResumePlay -> {
                KLog.d(TAG) {
                    "[handleValuableWatchTime] ResumePlay mPauseTimeStamp: $mPauseTimeStamp"
                }

                // A ResumePlay with no earlier PausePlay adds no pause time.
                if (mPauseTimeStamp > 0) {
                    val pause = System.nanoTime() - mPauseTimeStamp

                    mPauseTimeStamp = 0
                    mTotalPauseTime += pause
                }

                KLog.d(TAG) { "[handleValuableWatchTime] ResumePlay mTotalPauseTime: $mTotalPauseTime" }

            }

            PlayState.ExitPage, PlayState.EndPlay, PlayState.Replay, PlayState.QuitInMiddle -> {
                KLog.d(TAG) { "[handleValuableWatchTime] mPauseTimeStamp: $mPauseTimeStamp" }

                if (mPauseTimeStamp > 0) {
                    val pauseTime = System.nanoTime() - mPauseTimeStamp
                    mPauseTimeStamp = 0
                    mTotalPauseTime += pauseTime
                }

                //直播时长计算，超过1天视为异常，置0
                if (mInitTimeStamp > 0) {
                    // Example: init at 0 s, 2 s paused in total, settled at 10 s gives (10e9 - 0 -
                    // 2e9) / 1e6 = 8000 ms.
                    elapsedTime =
                        (System.nanoTime() - mInitTimeStamp - mTotalPauseTime) / 1000000
                }

                if (elapsedTime > DateFormatUtils.oneDayTime) {
                    elapsedTime = 0L
                }

                KLog.d(TAG) {
                    "[handleValuableWatchTime] state:" + newState.name + ", reportTime: " + elapsedTime + ", mTotalPauseTime:" + mTotalPauseTime
                }


                // Opens the next settlement window at this moment, so time after a Replay is
                // counted from here.
                mTotalPauseTime = 0
                mPauseTimeStamp = 0
                mInitTimeStamp = System.nanoTime()


            }

            else -> {}
        }

        return elapsedTime

    }

    /**
     * 初始化播放时间
     */
    fun initValuableWatchTime() {
        KLog.d(TAG) { "[initValuableWatchTime]" }
        mTotalPauseTime = 0
        mPauseTimeStamp = 0
        mInitTimeStamp = System.nanoTime()
    }

    /**
     * 计算播放时长
     */
    private fun calculateWatchTime(newState: PlayState): Long {

        var watchTime = 0L

        if (newState == PlayState.BeginPlay) {
            mStartTimeStamp = System.nanoTime()
            KLog.d(TAG) { "reset mStartTimeStamp BeginPlay" }
        } else if (isStopState(newState) && isWatchingState(mCurrentState)) {
            if (mStartTimeStamp > 0) {
                watchTime = (System.nanoTime() - mStartTimeStamp) / 1000000
                KLog.d(TAG) {
                    "watchTime:" + watchTime + ", newState:" + newState.name + ", currentState:" + mCurrentState.name
                }

                if (watchTime > DateFormatUtils.oneDayTime) {
                    watchTime = 0
                }
                mStartTimeStamp = System.nanoTime()
            }
        } else if (isWatchingState(newState) && isStopState(mCurrentState)) {
            mStartTimeStamp = System.nanoTime()
            KLog.d(TAG) {
                "reset mStartTimeStamp, newState:" + newState.name + ", currentState:" + mCurrentState.name
            }
        }

        return watchTime

    }

    private fun isWatchingState(playState: PlayState): Boolean {
        return playState == PlayState.None || playState == PlayState.BeginPlay
                || playState == PlayState.ResumePlay
                || playState == PlayState.Replay
    }

    private fun isStopState(playState: PlayState): Boolean {
        return playState == PlayState.PausePlay || playState == PlayState.EndPlay
                || playState == PlayState.QuitInMiddle || playState == PlayState.ExitPage
    }


    /**
     * Only writes the values to the log.
     */
    private fun uploadWatchReport(video: String, videoState: PlayState, watchTime: Long) {
        KLog.i(TAG) {
            "[upLoadNewUserTask] video = " + video +
                    " , videoState = " + videoState +
                    ", watchTime = " + watchTime
        }
    }

}
