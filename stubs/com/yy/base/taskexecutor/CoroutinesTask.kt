// Stands in for the host app: its coroutine dispatchers.
package com.yy.base.taskexecutor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object CoroutinesTask {
    val UI: CoroutineDispatcher = Dispatchers.Main
}
