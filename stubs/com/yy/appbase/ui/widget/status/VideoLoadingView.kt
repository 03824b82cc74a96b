// Stands in for the host app: its loading bar, drawn as a plain bar in mLoadingColor.
package com.yy.appbase.ui.widget.status

import android.content.Context
import android.graphics.Color
import android.view.View

class VideoLoadingView(context: Context) : View(context) {
    var mLoadingColor: Int = Color.WHITE
        set(value) {
            field = value
            setBackgroundColor(value)
        }
}
