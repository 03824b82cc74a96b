/*
 * Drives one whole host session inside a Robolectric test. It sets the application context, a
 * fixed device id and a Wi-Fi network, starts a host activity, then initializes the plug-in with a
 * PluginManager and opens its main entry. It takes the factory the plug-in published, builds the
 * main view and plays a PlayInfo. It acts as the decoder itself by setting the player's LiveData
 * by hand. After the activity is torn down, it prints each protocol the host's protocol core
 * recorded, decoded by describe, and each event the statistic reporter collected.
 */
package com.yy.lite.plugin.video.example

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import android.widget.FrameLayout
import com.yy.android.small.pluginbase.PluginManager
import com.yy.appbase.video.PlayInfo
import com.yy.appbase.video.VideoPlayState
import com.yy.base.env.RuntimeContext
import com.yy.base.yyprotocol.ByteString
import com.yy.base.yyprotocol.UnmarshalContainer
import com.yy.base.yyprotocol.Unpack
import com.yy.lite.plugin.video.PluginEntryPoint
import com.yy.lite.plugin.video.report.DeviceReportRequest
import com.yy.lite.statistic.Analytics
import com.yy.lite.video.watch.WatchProtos
import com.yy.yyprotocol.base.protos.IEntProtocol
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/**
 * Does the host's part, under Robolectric: loads the plug-in into the stand-in host, plays one video
 * in a host activity on Wi-Fi, and prints what the plug-in sent and reported.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPluginExample {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        RuntimeContext.sApplicationContext = app
        // ANDROID_ID gets a fixed value, so any device id read from Settings is the same on every
        // run.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val host = PluginManager(app)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Wi-Fi is the active network, so play goes ahead without stopping for a missing network
        // or asking about mobile data.
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )

        // setup() takes the activity up to resumed, so its registry is RESUMED before any view
        // observes it.
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup()
        PluginEntryPoint.INSTANCE.initialize(host)
        PluginEntryPoint.INSTANCE.mainEntry(Intent("com.yy.lite.video.OPEN"), activity.get(), FrameLayout(activity.get()))

        // initialize publishes the factory through this LiveData. The !! throws if nothing has
        // been published.
        val factory = host.videoService.videoViewFactoryLiveData.value!!
        // The activity is both the context and the lifecycle owner. 48 is the bottom height.
        val videoView = factory.createMainVideoView(activity.get(), activity.get(), 48)
        activity.get().setContentView(videoView.view)
        videoView.setVideoInfo(PlayInfo().apply {
            pid = "20231"
            desc = "a demo video"
            videoUrl = "http://localhost/demo.mp4"
            // sourceType 2 converts to enter type 101. The "type" value 1 is one of the two values
            // the watch report's isValid accepts.
            sourceType = 2
            statisticMap = mapOf("type" to "1", "tabId" to "3", "videoType" to "2")
        })
        videoView.play()

        // The player's decoder: the first frame, then the play time as it plays.
        val player = host.videoService.players.last()
        // The total time is 30 000 ms. Six seconds of play, a pause, then four more seconds leave
        // the play time at 10 000 ms by the end.
        player.mTotalTimeLiveData.value = 30_000L
        player.renderFirstFrame()
        // Each second first lets the main looper run one second of scheduled work and then adds 1
        // 000 ms of play time, so timers and play-time observers move together. The play time
        // starts from 0 when unset.
        fun playFor(seconds: Int) = repeat(seconds) {
            idle(1_000)
            player.mPlayTimeLiveData.value = (player.mPlayTimeLiveData.value ?: 0L) + 1_000L
        }
        playFor(6)
        // The two paused seconds pass on the looper without any play time being added.
        videoView.pause()
        idle(2_000)
        videoView.resume()
        playFor(4)
        // The end state reaches the view before the activity's pause, stop and destroy do.
        player.mPlayStateLiveData.value = VideoPlayState.ENDED
        activity.pause().stop().destroy()

        println("The protocol core sent:")
        host.protocolCore.sent.forEach { println("  " + describe(it.protocol, it.bytes)) }
        println("The statistic reporter got:")
        Analytics.monitor.reporter().events.forEach {
            // Every params key is "key" plus a number, so sorting by that number prints key2 after
            // key1 and before key10. A key not in that form would throw in toInt.
            println("  app ${it.appId}, event ${it.eventCode}: ${it.params.toSortedMap(compareBy { key -> key.removePrefix("key").toInt() })}")
        }
    }

    /**
     * Runs the main-looper tasks that fall due within the given time and moves the looper clock
     * forward by that much.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Parses the recorded bytes back into the request type that matches the protocol's class; any
     * other protocol prints just its class name. Maps are sorted so the printed order is the same
     * on every run.
     */
    private fun describe(protocol: IEntProtocol, bytes: ByteArray): String = when (protocol) {
        is WatchProtos.VideoWatchListenerReq -> WatchProtos.VideoWatchListenerReq().apply { unString(ByteString(bytes)) }.run {
            "VideoWatchListenerReq channelId=$channelId pageIndex=$pageIndex pageSize=$pageSize startTime=$startTime " +
                    "token=$token flags=$flags status=$status extras=${extras?.toSortedMap()}"
        }
        is WatchProtos.WatcherCountReq -> WatchProtos.WatcherCountReq().apply { unString(ByteString(bytes)) }.run {
            "WatcherCountReq channelId=$channelId count=$count extendMap=${extendMap?.toSortedMap()}"
        }
        is DeviceReportRequest -> Unpack(bytes).let { unpack ->
            val resourceId = unpack.popInt64()
            // After the int64 resource id, the body holds the device id string and then a
            // string-to-string map, and they must be read in that order.
            val deviceId = unpack.popString()
            val deviceInfo = HashMap<String, String>().also { UnmarshalContainer.unmarshalMapStringString(unpack, it) }
            "DeviceReportRequest resourceId=$resourceId deviceId=$deviceId deviceInfo=$deviceInfo"
        }
        else -> protocol.javaClass.simpleName
    }
}
