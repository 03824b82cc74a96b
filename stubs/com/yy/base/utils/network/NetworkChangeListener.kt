// Stands in for the host app: a listener of its network monitor.
package com.yy.base.utils.network

interface NetworkChangeListener {
    fun onChange(networkType: Int)
}
