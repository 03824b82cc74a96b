/*
 * Reads the "video_config" entry from the unified config through UnifyConfigApi, parses it as a
 * JSON object and exposes two lazily computed settings from it. Each setting is resolved only
 * once, on first access, so later changes to the config are not seen. Each falls back to its
 * default when the config has no value, the key is missing or parsing throws.
 */
package com.yy.lite.plugin.video.repository

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.yy.base.logger.KLog
import com.yy.lite.plugin.video.ServiceLocator
import com.yy.yylite.plugin.apis.UnifyConfigApi

/**
 * 读取统一配置 "video_config" 中的视频相关配置
 */
object VideoUnifyConfigRepository {

    private val jsonParser = JsonParser()

    /**
     * Returns null when the LiveData holds no value. A value that is not a JSON object makes
     * asJsonObject throw, and the callers catch that.
     */
    private fun getVideoConfig(): JsonObject? {
        val unifyConfigApi = ServiceLocator.pluginApis.get(UnifyConfigApi::class.java)
        return unifyConfigApi.liveDataOf("video_config").value?.let {
            jsonParser.parse(it).asJsonObject
        }
    }

    // 上报间隔,默认 5
    val reportInternal: Int by lazy {
        var internal = 5
        try {
            getVideoConfig()?.run {
                // A missing key gives 5. A non-numeric value throws, so the 5 set above is kept.
                internal = get("report_internal")?.asInt ?:5
            }
        } catch (e: Exception) {
            KLog.e("VideoUnifyConfigRepository",e){"reportInternal parse json error"}
        }
        KLog.i("VideoUnifyConfigRepository") { "internal=$internal" }
        internal
    }

    // 有效播放上报时间,默认 4000
    val valuablePlayReportTime: Long by lazy {
        var reportTime = 4 * 1000L
        try {
            getVideoConfig()?.run {
                // The same rules apply here: a missing key yields 4000, and a parse failure leaves
                // the 4000 set above.
                reportTime = get("report_valuable_play")?.asLong ?:(4 * 1000)
            }
        } catch (e: Exception) {
            KLog.e("VideoUnifyConfigRepository",e){"valuablePlayReportTime parse json error"}
        }
        KLog.i("VideoUnifyConfigRepository") { "report_valuable_play=$reportTime" }
        reportTime
    }
}
