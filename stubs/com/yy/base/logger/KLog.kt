// Stands in for the host app: its logger, writing to android.util.Log.
package com.yy.base.logger

import android.util.Log

object KLog {
    fun d(tag: String, message: () -> Any?) {
        Log.d(tag, message().toString())
    }

    fun i(tag: String, message: () -> Any?) {
        Log.i(tag, message().toString())
    }

    fun e(tag: String, message: () -> Any?) {
        Log.e(tag, message().toString())
    }

    fun e(tag: String, throwable: Throwable?, message: () -> Any?) {
        Log.e(tag, message().toString(), throwable)
    }
}
