// Stands in for the host app: its unify config, one JSON text per key.
package com.yy.yylite.plugin.apis

import androidx.lifecycle.LiveData

interface UnifyConfigApi {
    fun liveDataOf(key: String): LiveData<String>
}
