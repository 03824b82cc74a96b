/*
 * Runs VideoWatchReport and VideoWatchReportEvent directly, without a view. It feeds state changes
 * with looper time between them and reads the watch time (key8) and valuable time (key23) from the
 * events the statistic reporter collects. It also checks which counters isValid expects for each
 * PlayState, how source types map to enter types, and what convertSourceInfo builds from a
 * statistics map.
 */
package com.yy.lite.plugin.video

import com.yy.appbase.video.PlayInfo
import com.yy.lite.plugin.video.report.PlayState
import com.yy.lite.plugin.video.report.VideoWatchReport
import com.yy.lite.plugin.video.report.VideoWatchReportEvent
import com.yy.lite.plugin.video.report.convertSourceInfo
import com.yy.lite.statistic.Analytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ReportRulesTest : PluginTestBase() {
    private val events get() = Analytics.monitor.reporter().events

    /**
     * One record is reused for every step: its state is set, it is reported, and then the step's
     * time passes before the next step.
     */
    private fun VideoWatchReport.states(record: VideoWatchReportEvent, vararg steps: Pair<PlayState, Long>) =
        steps.forEach { (state, thenIdle) ->
            reportStateChange(record.setPlayState(state))
            idle(thenIdle)
        }

    @Test
    fun watchTimeCountsEachWatchedStretchAndValuableTimeLeavesOutThePauses() {
        VideoWatchReport().states(
            VideoWatchReportEvent(playInfo()),
            PlayState.BeginPlay to 30_000L, PlayState.PausePlay to 10_000L,
            PlayState.ResumePlay to 20_000L, PlayState.EndPlay to 0L
        )
        // Each watch time is the stretch since the last begin or resume: 30 000 at the pause and
        // 20 000 at the end. The ten paused seconds are left out of the valuable time, giving 30
        // 000 + 20 000 = 50 000.
        assertEquals(listOf("0", "30000", "0", "20000"), events.map { it.params["key8"] })
        assertEquals("50000", events.last().params["key23"])

        events.clear()
        VideoWatchReport().states(
            VideoWatchReportEvent(playInfo()),
            PlayState.BeginPlay to 5_000L, PlayState.PausePlay to 5_000L, PlayState.QuitInMiddle to 0L
        )
        // Quitting while paused adds no watch time, so the valuable time stays at the 5 000
        // watched before the pause.
        assertEquals(listOf("0", "5000", "0"), events.map { it.params["key8"] })
        assertEquals("5000", events.last().params["key23"])
    }

    @Test
    fun timesOverADayCountAsZero() {
        // 25 hours is more than a day, so the exit reports 0 for both the watch time and the
        // valuable time.
        VideoWatchReport().states(VideoWatchReportEvent(playInfo()), PlayState.BeginPlay to 25 * 3_600_000L, PlayState.ExitPage to 0L)
        assertEquals("0", events.last().params["key8"])
        assertEquals("0", events.last().params["key23"])
    }

    @Test
    fun isValidChecksTheCountersEachStateExpects() {
        // Each record has shareCount 1, because sourceType 2 becomes enter type 101 and isValid
        // rejects 101 with no share count.
        fun valid(
            state: PlayState, pid: String = "1001", sourceType: Int = 2, type: String = "1",
            counters: VideoWatchReportEvent.() -> Unit = {}
        ) = VideoWatchReportEvent(PlayInfo().apply {
            this.pid = pid
            this.sourceType = sourceType
            statisticMap = mapOf("type" to type, "shareCount" to "1")
        }).setPlayState(state).apply(counters).isValid()

        assertTrue(valid(PlayState.BeginPlay))
        assertFalse(valid(PlayState.BeginPlay) { startTime = 1 })
        assertFalse(valid(PlayState.BeginPlay) { setWatchTime(1) })
        assertTrue(valid(PlayState.PausePlay) { cacheTime = 1; playerTime = 1 })
        assertFalse(valid(PlayState.PausePlay) { playerTime = 1 })
        assertTrue(valid(PlayState.ResumePlay) { startTime = 1; playerTime = 1 })
        assertFalse(valid(PlayState.ResumePlay) { startTime = 1; playerTime = 1; setWatchTime(1) })
        assertTrue(valid(PlayState.EndPlay) { cacheTime = 1; playerTime = 1; setWatchTime(1) })
        assertFalse(valid(PlayState.EndPlay) { cacheTime = 1; playerTime = 1 })
        assertTrue(valid(PlayState.QuitInMiddle) { cacheTime = 1; playerTime = 1 })
        assertFalse(valid(PlayState.QuitInMiddle) { cacheTime = 1 })
        // Replay checks only that startTime, playerTime and watchTime are zero, so a nonzero
        // cacheTime still passes.
        assertTrue(valid(PlayState.Replay) { cacheTime = 1 })
        assertFalse(valid(PlayState.Replay) { playerTime = 1 })
        // ExitPage is not one of the states isValid checks for, so it falls into the wrong-state
        // branch and always fails.
        assertFalse(valid(PlayState.ExitPage))
        assertFalse(valid(PlayState.BeginPlay, pid = ""))
        // Source type 9 converts to enter type "0".
        assertFalse(valid(PlayState.BeginPlay, sourceType = 9))
        assertFalse(valid(PlayState.BeginPlay, type = "3"))
        assertFalse(valid(PlayState.BeginPlay) { playTime = 101 })
    }

    @Test
    fun sourceTypesBecomeEnterTypesAndEachEnterTypeGivesItsSource() {
        val record = VideoWatchReportEvent(playInfo())
        // Source types 4 and 5 both give "102", and 9 falls to "0".
        assertEquals(listOf("103", "101", "104", "102", "102", "105", "107", "106", "0"), (1..9).map(record::convertEnterType))

        val info = PlayInfo().apply {
            statisticMap = mapOf(
                "pageId" to "p", "moduleType" to "2", "moduleId" to "m", "locationId" to "l", "token" to "t",
                "subPosition" to "s", "recommendToken" to "r", "pushId" to "u"
            )
        }
        // For "101" the fields are joined with underscores: pageId, moduleType, moduleId,
        // locationId, an empty field, a 1, token and subPosition.
        assertEquals("p_2_m_l__1_t_s", info.convertSourceInfo(2, "101"))
        // For "102" the source type decides the result: 4 gives "1" and 5 gives "2".
        assertEquals("1", info.convertSourceInfo(4, "102"))
        assertEquals("2", info.convertSourceInfo(5, "102"))
        assertEquals("l", info.convertSourceInfo(1, "103"))
        assertEquals("l", info.convertSourceInfo(3, "104"))
        // "105" joins recommendToken and locationId, and "106" takes pushId. "107" gives an empty
        // string, and so does an info with no statistics map.
        assertEquals("r_l", info.convertSourceInfo(6, "105"))
        assertEquals("u", info.convertSourceInfo(8, "106"))
        assertEquals("", info.convertSourceInfo(7, "107"))
        assertEquals("", PlayInfo().convertSourceInfo(1, "103"))
    }
}
