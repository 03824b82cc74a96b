// Stands in for the host app: its toast helper.
package com.yy.base.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun showToast(context: Context, resId: Int, duration: Int) {
        Toast.makeText(context, resId, duration).show()
    }

    fun showToast(context: Context, text: String, duration: Int) {
        Toast.makeText(context, text, duration).show()
    }
}
