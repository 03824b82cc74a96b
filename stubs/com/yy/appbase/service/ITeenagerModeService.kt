// Stands in for the host app: its teenager-mode service.
package com.yy.appbase.service

import androidx.lifecycle.LiveData

interface ITeenagerModeService {
    fun isTeenagerModeLiveData(): LiveData<Boolean>?
}
