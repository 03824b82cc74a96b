// Stands in for the host app: its statistics. No statistics server is here: the reporter keeps
// the events it gets.
package com.yy.lite.statistic

object Analytics {
    class Event(val appId: String, val eventCode: String, val params: Map<String, String>)

    class Reporter {
        val events = ArrayList<Event>()

        fun reportEvent(appId: String, eventCode: String, params: Map<String, String>) {
            events.add(Event(appId, eventCode, params))
        }
    }

    class Monitor {
        private val reporter = Reporter()

        fun reporter(): Reporter = reporter
    }

    val monitor = Monitor()
}
