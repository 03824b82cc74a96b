// Stands in for the host app: its teenager-mode service, off until the host turns it on.
package com.yy.appbase.service

import androidx.lifecycle.MutableLiveData

class TeenagerModeService : ITeenagerModeService {
    private val teenagerMode = MutableLiveData(false)

    override fun isTeenagerModeLiveData(): MutableLiveData<Boolean> = teenagerMode
}
