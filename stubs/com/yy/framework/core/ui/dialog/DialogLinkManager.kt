// Stands in for the host app: its dialog helper, showing an AlertDialog whose buttons call the
// listener.
package com.yy.framework.core.ui.dialog

import android.app.AlertDialog
import android.content.Context

class DialogLinkManager(private val context: Context) {
    interface OkCancelDialogListener {
        fun onCancel()

        fun onOk()
    }

    fun showTitleMessageOkCancelDialog(
        title: String,
        message: String,
        okText: String,
        cancelText: String,
        cancelable: Boolean,
        canceledOnTouchOutside: Boolean,
        listener: OkCancelDialogListener
    ) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(okText) { _, _ -> listener.onOk() }
            .setNegativeButton(cancelText) { _, _ -> listener.onCancel() }
            .setCancelable(cancelable)
            .create()
            .apply { setCanceledOnTouchOutside(canceledOnTouchOutside) }
            .show()
    }
}
