// Stands in for the host app: reads the app's channel from its manifest meta-data.
package com.yy.base.utils

import android.content.Context
import android.content.pm.PackageManager

object AppMetaDataUtil {
    fun getChannelID(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get("channel")?.toString() ?: ""
    }
}
