// Stands in for the host app: its home-page service.
package com.yy.appbase.service.homepage

import androidx.lifecycle.LiveData

interface IHomePageService {
    fun isVideoMarginBottomLiveData(): LiveData<Boolean>?
}
