// Stands in for the host app: its router, which hands out the host's services by path.
package com.yy.router

import com.yy.appbase.service.IYYProtocolService

open class BaseRouterService(private val services: Map<String, Any>) {
    fun getService(path: String): Any? = services[path]

    val yyProtocolService: IYYProtocolService?
        get() = getService("/app/YYProtocolService") as IYYProtocolService?
}
