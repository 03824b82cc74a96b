/*
 * The contract for a suspending check about mobile network use that returns a Boolean to its
 * caller.
 */
package com.yy.lite.plugin.video.ui.strategy

interface MobileNetworkStrategy {

    suspend fun checkMobileNetwork():Boolean

}
