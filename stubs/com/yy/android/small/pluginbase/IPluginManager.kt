// Stands in for the host app: the plug-in manager's view of the host's objects.
package com.yy.android.small.pluginbase

interface IPluginManager {
    /** The host object of the given type, or null when the host has none. */
    fun query(clazz: Class<*>): Any?
}
