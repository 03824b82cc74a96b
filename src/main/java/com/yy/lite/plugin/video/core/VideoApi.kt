/*
 * Declares the call that requests a page of video watch data.
 */
package com.yy.lite.plugin.video.core

interface VideoApi {

    fun sendRequest(videoId: String, page: Int, size: Int, time: Int, token: String?, flags: Int, status: Int, tabId: Int, callBack: VideoCallBack)
}
