// Stands in for the host app: the host APIs that it lends to plug-ins.
package com.yy.yylite.plugin.apis

class PluginApis(private vararg val apis: Any) {
    fun <T> get(clazz: Class<T>): T = clazz.cast(apis.first { clazz.isInstance(it) })
}
