// Stands in for the host app: its device ids, read from the system.
package com.yy.lite.analytics

import android.provider.Settings
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.network.NetworkUtils

class Analytics private constructor() {
    /** The host reports the device's Android id as its IMEI. */
    fun getImei(): String =
        Settings.Secure.getString(RuntimeContext.sApplicationContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun getMac(): String = NetworkUtils.getWifiMacAddr(RuntimeContext.sApplicationContext)

    companion object {
        private val instance = Analytics()

        fun getInstance(): Analytics = instance
    }
}
