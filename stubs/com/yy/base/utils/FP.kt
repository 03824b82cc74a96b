// Stands in for the host app: its collection and text helpers.
package com.yy.base.utils

object FP {
    fun empty(text: CharSequence?): Boolean = text == null || text.isEmpty()
}
