/*
 * Holds one watch-report event for a PlayInfo. The constructor copies pid and sourceType and reads
 * the statistic map. Callers then fill the timing fields and set the state and watch time through
 * chained setters. isValid checks every field against rules that depend on the play state and logs
 * all failures in one message. toParamMap flattens the same fields into numbered keys and derives
 * the enter type and source string again from playInfo.
 */
package com.yy.lite.plugin.video.report

import com.yy.appbase.service.ITeenagerModeService
import com.yy.appbase.video.PlayInfo
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.KLog
import com.yy.base.utils.FP
import com.yy.base.utils.StringUtils
import com.yy.lite.plugin.video.ServiceLocator

class VideoWatchReportEvent(val playInfo: PlayInfo) {
    val appId = "55201"
    val eventCode = "0032"
    /**
     * Only init assigns pid, so it reflects playInfo.pid at construction.
     */
    var pid = ""
        private set
    var startTime = 0
    var cacheTime = 0
    /**
     * Starts as None, which isValid rejects, so setPlayState must be called before the event can
     * pass validation.
     */
    var playState = PlayState.None
        private set
    private var sourceType = 0
    var playerTime = 0
    private var shareCount = 0L
    private var watchTime = 0L
    /**
     * Defaults to 1, which is inside the 0..100 range isValid accepts.
     */
    var playTime = 1
    private var type = 0
    var elapsedTime = 0L
    private var dispatchId = ""
    private var strategyId = ""
    private var strategyScore = ""
    private var serverTime = ""
    private var videoType = ""
    private var livingGuide = "0"
    /**
     * Null means toParamMap omits key25, unlike the other map-derived fields, which fall back to a
     * value.
     */
    private var isHoldLaughFirst: String? = null
    private var tabId: String? = null // 当前tab的id
    private var isHorizontalSlide = "0"

    /**
     * sourceType must be set here because isValid reads this cached copy rather than playInfo.
     */
    init {
        pid = playInfo.pid
        sourceType = playInfo.sourceType
        loadStatistics()
    }

    /**
     * Public, so it can be called again to re-read a changed map. Missing string entries fall back
     * to "" or "0", but isHoldLaughFirst and tabId stay null.
     */
    fun loadStatistics() {
        val statisticMap = playInfo.statisticMap
        shareCount = StringUtils.safeParseLong(statisticMap?.get("shareCount"))
        type = StringUtils.safeParseInt(statisticMap?.get("type"))
        dispatchId = statisticMap?.get("dispatchId") ?: ""
        strategyId = statisticMap?.get("strategyId") ?: ""
        strategyScore = statisticMap?.get("strategyScore") ?: ""
        serverTime = statisticMap?.get("serverTime") ?: ""
        videoType = statisticMap?.get("videoType") ?: ""
        livingGuide = statisticMap?.get("livingGuide") ?: "0"
        isHoldLaughFirst = statisticMap?.get("isHoldLaughFirst")
        tabId = statisticMap?.get("tabId")
        isHorizontalSlide = statisticMap?.get("isHorizontalSlide") ?: "0"
    }

    /**
     * apply returns this event, so calls can be chained, e.g.
     * event.setPlayState(s).setWatchTime(t).
     */
    fun setPlayState(state: PlayState) = apply {
        this.playState = state
    }

    fun setWatchTime(watchTime: Long) = apply {
        this.watchTime = watchTime
    }

    /**
     * Collects every violation instead of stopping at the first. For example, BeginPlay with
     * startTime 5 and type 3 adds two entries and returns false.
     */
    fun isValid(): Boolean {
        val stringBuilder = StringBuilder()
        if (FP.empty(pid)) {
            stringBuilder.append("[pid = null],")
        }
        val enterType = convertEnterType(sourceType)
        // Only codes outside 1..8 map to "0"; code 7 maps to "107" and passes this check.
        if (enterType == "0") {
            stringBuilder.append("[enterType wrong value = $enterType, not in 101..106],")
        }
        // BeginPlay and Replay need their counters still zero. Pause, End and QuitInMiddle need
        // nonzero cacheTime and playerTime. ResumePlay needs startTime and playerTime set but
        // watchTime still zero, and only EndPlay needs nonzero watchTime.
        if (playState == PlayState.BeginPlay) {
            if (startTime != 0) {
                stringBuilder.append("[startTime is not zero when beginPlay startTime = $startTime],")
            }
            if (cacheTime != 0) {
                stringBuilder.append("[cacheTime is not zero when beginPlay cacheTime = $cacheTime],")
            }
            if (playerTime != 0) {
                stringBuilder.append("[playerTime is not zero when beginPlay playerTime = $playerTime],")
            }
            if (watchTime != 0L) {
                stringBuilder.append("[watchTime is not zero when beginPlay watchTime = $watchTime],")
            }
        } else if (playState == PlayState.PausePlay) {
            if (cacheTime == 0) {
                stringBuilder.append("[cacheTime is zero when PausePlay cacheTime = $cacheTime],")
            }
            if (playerTime == 0) {
                stringBuilder.append("[playerTime is zero when PausePlay playerTime = $playerTime],")
            }
        } else if (playState == PlayState.ResumePlay) {
            if (startTime == 0) {
                stringBuilder.append("[startTime is zero when ResumePlay startTime = $startTime],")
            }
            if (playerTime == 0) {
                stringBuilder.append("[playerTime is zero when ResumePlay playerTime = $playerTime],")
            }
            if (watchTime != 0L) {
                stringBuilder.append("[watchTime is not zero when ResumePlay watchTime = $watchTime],")
            }
        } else if (playState == PlayState.EndPlay) {
            if (cacheTime == 0) {
                stringBuilder.append("[cacheTime is zero when EndPlay cacheTime = $cacheTime],")
            }
            if (playerTime == 0) {
                stringBuilder.append("[playerTime is zero when EndPlay playerTime = $playerTime],")
            }
            if (watchTime == 0L) {
                stringBuilder.append("[watchTime is zero when EndPlay watchTime = $watchTime],")
            }
        } else if (playState == PlayState.QuitInMiddle) {
            if (cacheTime == 0) {
                stringBuilder.append("[cacheTime is zero when QuitInMiddle cacheTime = $cacheTime],")
            }
            if (playerTime == 0) {
                stringBuilder.append("[playerTime is zero when QuitInMiddle playerTime = $playerTime],")
            }
        } else if (playState == PlayState.Replay) {
            if (startTime != 0) {
                stringBuilder.append("[startTime is not zero when Replay startTime = $startTime],")
            }
            if (playerTime != 0) {
                stringBuilder.append("[playerTime is not zero when Replay playerTime = $playerTime],")
            }
            if (watchTime != 0L) {
                stringBuilder.append("[watchTime is not zero when Replay watchTime = $watchTime],")
            }
        } else {
            stringBuilder.append("[state wrong value = $playState],")
        }
        // Enter type 101 comes from source code 2, and only that case requires a positive
        // shareCount.
        if (shareCount <= 0 && enterType == "101") {
            stringBuilder.append("[shareCount = 0 when enter from auto play],")
        }
        if (playTime !in 0..100) {
            stringBuilder.append("[playTime error value = $playTime],")
        }
        // Only types 1 and 2 pass.
        if (type != 1 && type != 2) {
            stringBuilder.append("[type wrong value = $type],")
        }
        if (stringBuilder.isNotEmpty()) {
            logWrongInfo { "find something wrong info = $stringBuilder" }
            return false
        }
        return true
    }

    /**
     * The message is passed as a lambda, so it is only built when KLog evaluates it. Debuggable
     * builds log at error level; others log at info.
     */
    private fun logWrongInfo(message: () -> Any?) {
        if (RuntimeContext.sIsDebuggable) {
            KLog.e("VideoWatchReport", message)
        } else {
            KLog.i("VideoWatchReport", message)
        }
    }

    /**
     * Does not call isValid itself. Keys 11, 13, 14, 19 and 20 are never written, and keys 25 and
     * 26 appear only when their values are non-null.
     */
    fun toParamMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        // Reads playInfo.sourceType live, unlike isValid, which uses the copy cached at
        // construction.
        val enterType = convertEnterType(playInfo.sourceType)
        val sourceInfo =
            playInfo.convertSourceInfo(playInfo.sourceType, enterType)
        // A missing service or a null LiveData value both yield teenagerMode "0".
        val teenagerModeService =
            ServiceLocator.routerService.getService("/app/TeenagerModeService") as ITeenagerModeService?
        val teenagerMode = if (teenagerModeService?.isTeenagerModeLiveData()?.value == true) "1" else "0"
        map["key1"] = pid
        map["key2"] = enterType
        map["key3"] = startTime.toString()
        map["key4"] = cacheTime.toString()
        map["key5"] = playState.value.toString()
        map["key6"] = playerTime.toString()
        map["key7"] = shareCount.toString()
        map["key8"] = watchTime.toString()
        map["key9"] = playTime.toString()
        map["key10"] = sourceInfo
        map["key12"] = type.toString()
        map["key15"] = dispatchId
        map["key16"] = strategyId
        map["key17"] = strategyScore
        map["key18"] = serverTime
        map["key21"] = teenagerMode
        map["key22"] = videoType
        map["key23"] = elapsedTime.toString()
        map["key24"] = livingGuide
        isHoldLaughFirst?.let { map["key25"] = it }
        tabId?.let { map["key26"] = it }
        map["key27"] = isHorizontalSlide
        return map
    }

    // 将播放来源类型转换为上报的进入类型，未知来源为 "0"
    fun convertEnterType(sourceCode: Int): String {
        // Codes 4 and 5 share "102"; convertSourceInfo then tells them apart, giving source "1"
        // for 4 and "2" for 5.
        return when (sourceCode) {
            1 -> "103"
            2 -> "101"
            3 -> "104"
            4, 5 -> "102"
            6 -> "105"
            7 -> "107"
            8 -> "106"
            else -> "0"
        }
    }
}
