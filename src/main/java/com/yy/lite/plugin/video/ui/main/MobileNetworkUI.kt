/*
 * Asks the user, through an OK/Cancel dialog, whether to keep playing video on a mobile network,
 * and suspends the caller until they choose. The dialog manager is created on the first check. OK
 * stores the user's consent in a shared live data flag and returns true. Cancel returns false.
 */
package com.yy.lite.plugin.video.ui.main

import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout

import com.yy.base.logger.KLog
import com.yy.base.utils.network.NetworkUtils
import com.yy.framework.core.ui.dialog.DialogLinkManager
import com.yy.lite.plugin.video.R
import com.yy.lite.plugin.video.ui.strategy.MobileNetworkStrategy

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 处理4g网络显示流程的封装类
 */
class MobileNetworkUI(private val rootView: ConstraintLayout) : MobileNetworkStrategy {

    private val context: Context = rootView.context

    /**
     * Built only on first access through the dialogLinkManager getter, so constructing this class
     * creates no dialog manager.
     */
    private val dialogLinkManagerLazy = lazy {
        DialogLinkManager(context)
    }

    /**
     * The caller stays suspended until a dialog button is pressed. The result is true to continue
     * playback and false to stop.
     */
    override suspend fun checkMobileNetwork(): Boolean = suspendCancellableCoroutine { continuation ->
        KLog.i(LOG_TAG) { "showMobileNetworkLimit" }
        dialogLinkManager.showTitleMessageOkCancelDialog(
            context.getString(R.string.vd_mobile_network_tips_title),
            context.getString(R.string.vd_mobile_network_tips_content),
            "继续播放", "取消", false, false, object : DialogLinkManager.OkCancelDialogListener {
                override fun onCancel() {
                    KLog.i(LOG_TAG) { "[showNetworkTip] onCancel" }
                    // Resuming a continuation twice throws, so the isActive check skips the resume
                    // if the coroutine was already cancelled or resumed.
                    if (continuation.isActive) {
                        continuation.resume(false)
                    }
                }

                override fun onOk() {
                    KLog.i(LOG_TAG) { "[showNetworkTip] onOk" }
                    // Records the consent in the shared flag before resuming with true.
                    NetworkUtils.sIsAllowMobileNetworkLiveData.value = true
                    if (continuation.isActive) {
                        continuation.resume(true)
                    }
                }
            })
    }

    private val dialogLinkManager: DialogLinkManager
        get() = dialogLinkManagerLazy.value

    companion object {
        private const val LOG_TAG = "MainVideoMobileNetworkUI"
    }
}
