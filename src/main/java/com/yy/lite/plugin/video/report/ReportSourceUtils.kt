/*
 * Builds the source string for a watch report from a PlayInfo's statistic map, picking the recipe
 * by enter type; a null map gives an empty string.
 */
package com.yy.lite.plugin.video.report

import com.yy.appbase.video.PlayInfo

/**
 * 根据不同的 场景 获取不同 source
 */
fun PlayInfo.convertSourceInfo(
    sourceType: Int,
    enterType: String
) :String {
    var source = ""
    // Enter types with no branch here, such as 107 or 0, leave source empty.
    when(enterType) {
        "101" -> source = getHomePageStastisticsExt()
        "102" -> source = if(sourceType == 4) "1" else "2"
        "103", "104" -> source = getStatisValue("locationId") ?: ""
        "105" -> source = "${getStatisValue("recommendToken")}_${getStatisValue("locationId")}"
        "106" -> source = getStatisValue("pushId")
    }
    return source
}


// 101 逻辑
fun PlayInfo.getHomePageStastisticsExt(): String {
    statisticMap?.let { map ->
        val pageId = map["pageId"]
        val moduleType = map["moduleType"]
        val moduleId = map["moduleId"]
        val locationId = map["locationId"]
        val token = map["token"]
        val subPosition = map["subPosition"]
        // Absent keys print as the text null, so a map holding only pageId p gives
        // p_null_null_null__1_null_null.
        return "${pageId}_${moduleType}_${moduleId}_${locationId}__1_${token}_${subPosition}"
    }
    return ""
}

fun PlayInfo.getStatisValue(key: String):String {
    statisticMap?.let { map ->
        return map[key] ?: ""
    }
    return ""
}
