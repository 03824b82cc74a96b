// Stands in for the host app: its home-page service, which asks for no bottom margin until the
// host's home page does.
package com.yy.appbase.service

import androidx.lifecycle.MutableLiveData
import com.yy.appbase.service.homepage.IHomePageService

class HomePageService : IHomePageService {
    private val videoMarginBottom = MutableLiveData(false)

    override fun isVideoMarginBottomLiveData(): MutableLiveData<Boolean> = videoMarginBottom
}
