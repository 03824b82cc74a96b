/*
 * Counts seconds of playback with a coroutine ticker and sends a play-time report through
 * ServiceLocator.apiCore every reportInternal seconds. Player callbacks drive it: onVideoPlaying
 * and onVideoResume start or restart the ticker, onVideoPause stops it but keeps the count, and
 * onVideoEnd stops it and clears the count.
 */
package com.yy.lite.plugin.video.viewmodel

import com.yy.appbase.video.PlayInfo
import com.yy.base.logger.KLog
import com.yy.base.utils.StringUtils
import com.yy.lite.plugin.video.ServiceLocator
import com.yy.lite.plugin.video.repository.VideoUnifyConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class PlayTimeReportViewModel(private val lifeScope: CoroutineScope) {
    private var countDownJob: Job? = null
    /**
     * Cumulative seconds; only onVideoEnd clears it, so switching videos in onVideoPlaying carries
     * the count over.
     */
    private var allTime: Int = 0
    private var playInfo: PlayInfo? = null
    var repeatCount: Int = 0
    /**
     * Set by the caller and sent with each report; null goes out as 0.
     */
    var residTime: Int? = null

    //是否是播放状态
    private var isPlay: Boolean = false

    /**
     * 重启计时
     */
    private fun restartCountDown() {
        // Cancelling first keeps at most one ticker running, so no second is counted twice.
        countDownJob?.cancel()
        //每秒累加播放时长，并按配置的间隔上报
        countDownJob = lifeScope.launch {
                // Each restart waits a full second before counting, so a partial second before a
                // pause is lost: paused at 2.5 s with allTime 2, resuming adds the next second 1 s
                // later, giving 3.
                delay(1000)//延迟1s触发
                while (true) {
                    // Ends the loop as soon as the job is cancelled, before allTime is touched
                    // again.
                    ensureActive()
                    allTime += 1
                    // With reportInternal of 5, reports go out at seconds 5, 10 and 15.
                    playInfo?.let {
                        reportPlayTime(it)
                    }
                    KLog.i(TAG) { "countDown second:$allTime" }
                    delay(1000)
                }
            }

    }

    /**
     * 上报实际播放的时间
     */
    private fun reportPlayTime(videoInfo: PlayInfo, isForce: Boolean = false) {
        //每隔 reportInternal 秒上报一次播放时长信息
        if (isForce || allTime % VideoUnifyConfigRepository.reportInternal == 0) {
            // A parsed videoType of 0 or below is sent as 1.
            val videoType = StringUtils.safeParseInt(videoInfo.statisticMap?.get("videoType")).takeIf { it > 0 } ?: 1
            val log = "allTime:$allTime, desc:${videoInfo.desc}, resid:${videoInfo.pid}, " +
                    "repeat:$repeatCount,residTime:${residTime}, type:$videoType"
            KLog.i(TAG) { "report playTime, $log" }
            ServiceLocator.apiCore.sendRequest(
                videoInfo.pid,
                VideoUnifyConfigRepository.reportInternal,
                allTime,
                videoType,
                videoInfo.biz,
                residTime ?: 0,
                repeatCount,
                StringUtils.safeParseInt(videoInfo.statisticMap?.get("tabId")),
                PlayTimeReportCallback(log)
            )
        }
    }

    fun onVideoPause() {
        KLog.i(TAG) { "onVideoPause" }
        // allTime is kept, so onVideoResume continues from the same count.
        countDownJob?.cancel()
        isPlay = false
    }

    fun onVideoResume() {
        KLog.i(TAG) { "onVideoResume" }
        isPlay = true
        restartCountDown()
    }

    fun onVideoPlaying(videoInfo: PlayInfo) {
        KLog.i(TAG) { "onVideoPlaying desc:${videoInfo.desc}" }
        isPlay = true
        // The same video again keeps a running ticker; a different one, or a ticker stopped by a
        // pause or the end, restarts it.
        if (videoInfo != playInfo || countDownJob?.isActive != true) {
            //切换了视频，初始化
            playInfo = videoInfo
            restartCountDown()
        }
    }

    fun onVideoEnd() {
        KLog.i(TAG) { "onVideoEnd" }
        countDownJob?.cancel()
        allTime = 0
        isPlay = false
    }

    companion object {
        internal const val TAG = "PlayTimeReportViewModel"
    }
}
