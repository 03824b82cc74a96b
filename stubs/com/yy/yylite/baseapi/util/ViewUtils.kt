// Stands in for the host app: its view helpers.
package com.yy.yylite.baseapi.util

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

fun View.setMargin(bottom: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.bottomMargin = bottom
    layoutParams = params
}

/** The LifecycleOwner that the view's context is, or wraps; null when there is none. */
fun getLifecycleOwner(view: View): LifecycleOwner? {
    var context: Context? = view.context
    while (context != null) {
        if (context is LifecycleOwner) {
            return context
        }
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}
