// Stands in for the host app: its unify config. No config server is here: a key has no value until
// the host sets one.
package com.yy.yylite.plugin.apis

import androidx.lifecycle.MutableLiveData

class UnifyConfig : UnifyConfigApi {
    private val configs = HashMap<String, MutableLiveData<String>>()

    override fun liveDataOf(key: String): MutableLiveData<String> = configs.getOrPut(key) { MutableLiveData() }
}
