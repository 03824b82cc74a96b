/*
 * The contract for error and retry displays, where the show methods take an onRetry callback.
 */
package com.yy.lite.plugin.video.ui.strategy

interface VideoErrorStrategy {
    fun showError(onRetry: () -> Unit)

    fun hideError()

    fun showRetry(onRetry: () -> Unit)

    fun hideRetry()
}
