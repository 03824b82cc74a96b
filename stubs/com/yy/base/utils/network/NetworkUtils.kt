// Stands in for the host app: its network helpers and network monitor.
package com.yy.base.utils.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import androidx.lifecycle.MutableLiveData
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.concurrent.CopyOnWriteArrayList

object NetworkUtils {
    /** Whether the user allowed playing over mobile data. */
    val sIsAllowMobileNetworkLiveData = MutableLiveData<Boolean>()

    private val listeners = CopyOnWriteArrayList<NetworkChangeListener>()

    fun addNetworkChangeListener(listener: NetworkChangeListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeNetworkChangeListener(listener: NetworkChangeListener) {
        listeners.remove(listener)
    }

    /** The host's network monitor calls this with the new network type. */
    fun notifyNetworkChange(networkType: Int) {
        listeners.forEach { it.onChange(networkType) }
    }

    fun isNetworkAvailable(context: Context): Boolean =
        connectivityManager(context).activeNetworkInfo?.isConnected == true

    fun isWifiActive(context: Context): Boolean {
        val info = connectivityManager(context).activeNetworkInfo
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    fun getWifiMacAddr(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.connectionInfo?.macAddress ?: ""
    }

    /** The first IPv4 address of this device that is not a loopback one, or "". */
    fun getLocalIpAddress(): String =
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
            ?.hostAddress ?: ""

    private fun connectivityManager(context: Context) =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
