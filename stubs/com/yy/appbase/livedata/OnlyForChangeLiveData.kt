// Stands in for the host app: a LiveData that takes only a value that differs from the current one.
package com.yy.appbase.livedata

import androidx.lifecycle.MutableLiveData

class OnlyForChangeLiveData<T> : MutableLiveData<T>() {
    override fun setValue(value: T?) {
        if (value != getValue()) {
            super.setValue(value)
        }
    }
}
