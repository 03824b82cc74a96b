// Stands in for the host app: how its player fits the video into the view.
package com.yy.appbase.video

enum class DisplayMode {
    FIT_CENTER,
    CENTER_CROP
}
