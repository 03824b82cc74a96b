/*
 * Checks the reporting the plug-in does around a playing main view. It covers the periodic watch
 * request with its interval and page sizes, the watch-state events with the device report, the
 * valuable-play request, and the settings read from the "video_config" unified config. Each test
 * starts from playingView, which sets playInfo(), plays, sets a 65 500 ms total time and renders
 * the first frame. It then moves the main looper with idle and reads what the host's protocol core
 * recorded, the log lines for a tag and the reporter's events.
 */
package com.yy.lite.plugin.video

import androidx.lifecycle.Lifecycle
import com.google.protobuf.nano.MessageNano
import com.yy.appbase.video.VideoPlayState
import com.yy.base.yyprotocol.MarshalContainer
import com.yy.base.yyprotocol.Pack
import com.yy.base.yyprotocol.Uint32
import com.yy.base.yyprotocol.Unpack
import com.yy.lite.plugin.video.report.DeviceReportRequest
import com.yy.lite.plugin.video.report.ReportResponse
import com.yy.lite.plugin.video.repository.VideoUnifyConfigRepository
import com.yy.lite.plugin.video.ui.view.BaseVideoView
import com.yy.lite.statistic.Analytics
import com.yy.lite.video.watch.WatchProtos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class PlayReportTest : PluginTestBase() {
    private fun playingView(): BaseVideoView = mainView().apply {
        setVideoInfo(playInfo())
        play()
        player.mTotalTimeLiveData.value = 65_500L
        player.renderFirstFrame()
    }

    /**
     * Keeps the order in which protocols were sent and only those of type T.
     */
    private inline fun <reified T> sent(): List<T> = host.protocolCore.sent.map { it.protocol }.filterIsInstance<T>()

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun playTimeIsReportedEveryIntervalWhilePlayingAndTheAnswerIsLogged() {
        val view = playingView()
        // With no "video_config" set, nothing is sent at 4 999 ms and exactly one request is sent
        // at 5 000 ms.
        idle(4_999)
        assertEquals(0, sent<WatchProtos.VideoWatchListenerReq>().size)
        idle(1)
        val req = sent<WatchProtos.VideoWatchListenerReq>().single()
        assertEquals("1001", req.channelId)
        assertEquals(listOf(5, 5, 1, 65, 0), listOf(req.pageIndex, req.pageSize, req.startTime, req.flags, req.status))
        // tabId comes from the statisticMap of playInfo(). os and the device keys are added by the
        // plug-in.
        assertEquals("7", req.extras["tabId"])
        assertEquals("1", req.extras["os"])
        assertTrue(req.extras.keys.containsAll(listOf("osVersion", "yyVersion", "model", "channel", "imei", "mac", "ip")))

        val tag = "PlayTimeReportViewModel"
        // An empty body is logged as a success. A body whose type is 1 is logged as a failure.
        host.protocolCore.receive(WatchProtos.VideoWatchListenerResp(), byteArrayOf())
        assertTrue(logs(tag).any { it.startsWith("report success") })
        val failed = WatchProtos.VideoWatchListenerResp().apply { type = 1 }
        host.protocolCore.receive(WatchProtos.VideoWatchListenerResp(), MessageNano.toByteArray(failed))
        assertTrue(logs(tag).any { it.startsWith("report fail") })

        // No request goes out during ten paused seconds, so the interval timer does not run while
        // paused.
        view.pause()
        idle(10_000)
        assertEquals(1, sent<WatchProtos.VideoWatchListenerReq>().size)
        view.resume()
        idle(5_000)
        // Five seconds after resuming, the next request carries pageSize 10.
        assertEquals(10, sent<WatchProtos.VideoWatchListenerReq>().last().pageSize)

        // ENDED followed by play and a new first frame starts a fresh run, and the request after
        // that run's first five seconds has pageSize 5 again.
        player.mPlayStateLiveData.value = VideoPlayState.ENDED
        view.play()
        player.renderFirstFrame()
        idle(5_000)
        assertEquals(5, sent<WatchProtos.VideoWatchListenerReq>().last().pageSize)
    }

    @Test
    fun watchStatesReachTheStatisticReporterAndBeginReportsTheDevice() {
        val view = playingView()
        // Starting to play sends exactly one DeviceReportRequest, whose leading int64 is the pid
        // 1001.
        val device = host.protocolCore.sent.single { it.protocol is DeviceReportRequest }
        assertEquals(1001L, Unpack(device.bytes).popInt64().longValue())
        // The steps are 3 s of play, a 1 s pause, 2 s after resuming, then ENDED, a loop count of
        // 1, STOPPED and destroying the owner.
        idle(3_000)
        view.pause()
        idle(1_000)
        view.resume()
        idle(2_000)
        player.mPlayStateLiveData.value = VideoPlayState.ENDED
        player.mLoopTimesLiveData.value = 1
        player.mPlayStateLiveData.value = VideoPlayState.STOPPED
        owner.registry.currentState = Lifecycle.State.DESTROYED

        val events = Analytics.monitor.reporter().events
        assertTrue(events.all { it.appId == "55201" && it.eventCode == "0032" && it.params["key1"] == "1001" })
        assertEquals(listOf("1", "2", "3", "4", "6", "5", "7"), events.map { it.params["key5"] })
        // key8 holds a watched stretch: 3000 ms for the 3 s before the pause and 2000 ms for the 2
        // s after the resume, with 0 on every other event.
        assertEquals(listOf("0", "3000", "0", "2000", "0", "0", "0"), events.map { it.params["key8"] })

        // A ReportResponse body is a uint32 result followed by a string map. A result of 0 is
        // logged under BehaviourReport.
        val pack = Pack().push(Uint32(0))
        MarshalContainer.marshalMapStringString(pack, mapOf("k" to "v"))
        host.protocolCore.receive(ReportResponse(), pack.toBytes())
        assertTrue(logs("BehaviourReport").contains("[onReceive] entProtocol.result = 0"))
    }

    @Test
    fun valuablePlayIsReportedOncePerStartAfterTheConfiguredTime() {
        val view = playingView()
        // A play time of 4 000 ms is not over the threshold. The first value above it sends one
        // WatcherCountReq, and 6 000 ms does not send a second one.
        player.mPlayTimeLiveData.value = 4_000L
        idle()
        assertEquals(0, sent<WatchProtos.WatcherCountReq>().size)
        player.mPlayTimeLiveData.value = 4_001L
        player.mPlayTimeLiveData.value = 6_000L
        idle()
        val req = sent<WatchProtos.WatcherCountReq>().single()
        assertEquals("1001", req.channelId)
        // count equals 4 000, the default valuable-play time that readSettings also returns when
        // no config is set.
        assertEquals(4_000, req.count)
        assertEquals("7", req.extendMap["tabId"])

        // Playing again starts a new run, so crossing the threshold once more sends a second
        // request.
        view.play()
        player.mPlayTimeLiveData.value = 4_500L
        idle()
        assertEquals(2, sent<WatchProtos.WatcherCountReq>().size)
    }

    /** The repository reads its settings once a run; its class loaded afresh reads them again. */
    private fun readSettings(): Pair<Int, Long> {
        val name = VideoUnifyConfigRepository::class.java.name
        val parent = VideoUnifyConfigRepository::class.java.classLoader!!
        // The repository class and its nested classes, whose names start with its name, are
        // defined again from their own class-file bytes. Their static state therefore starts
        // fresh, while every other class still comes from the parent, including the host's config
        // LiveData.
        val fresh = object : ClassLoader(parent) {
            override fun loadClass(className: String, resolve: Boolean): Class<*> {
                if (!className.startsWith(name)) return super.loadClass(className, resolve)
                return findLoadedClass(className) ?: parent.getResourceAsStream(className.replace('.', '/') + ".class")!!
                    .readBytes().let { defineClass(className, it, 0, it.size) }
            }
        }.loadClass(name)
        // The class is not the one this file was compiled against, so INSTANCE and the getters are
        // reached by reflection.
        val repository = fresh.getField("INSTANCE").get(null)
        return fresh.getMethod("getReportInternal").invoke(repository) as Int to
                fresh.getMethod("getValuablePlayReportTime").invoke(repository) as Long
    }

    @Test
    fun settingsComeFromVideoConfigWithDefaultsOnAMissingKeyOrBadJson() {
        // A missing "report_valuable_play" falls back to 4 000 and a missing "report_internal" to
        // 5. Text that is not JSON, or null, gives both defaults.
        val config = host.unifyConfig.liveDataOf("video_config")
        config.value = """{"report_internal":10,"report_valuable_play":6000}"""
        assertEquals(10 to 6_000L, readSettings())
        config.value = """{"report_internal":3}"""
        assertEquals(3 to 4_000L, readSettings())
        config.value = "not json"
        assertEquals(5 to 4_000L, readSettings())
        config.value = null
        assertEquals(5 to 4_000L, readSettings())
    }
}
