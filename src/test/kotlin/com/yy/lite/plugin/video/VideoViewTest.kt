/*
 * Puts the factory's video views through what a user sees. It covers which player's TextureView
 * each view holds and when players are released, and the loading, play-button and error layers
 * around the first frame. It also covers the network error and retry, the mobile-data question,
 * taps, the progress bar and its bottom margin, lifecycle and intercept pauses, network toasts,
 * and the debug-only long press and seek. State is driven by setting the player's LiveData or the
 * owner's lifecycle, and idle runs the main looper wherever the view posts or delays work.
 */
package com.yy.lite.plugin.video

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.yy.appbase.ui.widget.status.VideoLoadingView
import com.yy.appbase.video.VideoPlayState
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.network.NetworkUtils
import com.yy.lite.plugin.video.ui.view.BaseVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class VideoViewTest : PluginTestBase() {
    private fun BaseVideoView.container() = findViewById<FrameLayout>(R.id.video_view_container)
    /**
     * The loading view is found as the one direct child of type VideoLoadingView. single throws if
     * there are none or several.
     */
    private fun BaseVideoView.loading() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<VideoLoadingView>().single()
    private fun BaseVideoView.playButton() = findViewById<View>(R.id.main_video_play_iv)
    private fun BaseVideoView.errorLayout() = findViewById<View>(R.id.main_video_error_layout)
    private fun BaseVideoView.progressBar() = findViewById<ProgressBar>(R.id.video_bottom_progress_bar)
    /**
     * Works only for views whose layout params are MarginLayoutParams. Any other kind throws on
     * the cast.
     */
    private fun View.bottomMargin() = (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    private fun BaseVideoView.playing() = apply {
        setVideoInfo(playInfo())
        play()
        player.renderFirstFrame()
    }

    private fun playingMainView(): BaseVideoView = mainView().playing()

    /**
     * The 300 ms wait keeps this click from pairing with one from an earlier tap as a double tap.
     * The click goes to the container's first child, the player's TextureView.
     */
    private fun tap(view: BaseVideoView) {
        idle(300)
        view.container().getChildAt(0).performClick()
    }

    /** The mobile-data question is asked once a run; this starts a new run for it. */
    private fun forgetMobileTip() {
        // The field is static, so null is passed as the instance. Setting it to false lets the
        // next play ask again.
        BaseVideoView::class.java.getDeclaredField("sHasShownMobileTip").apply { isAccessible = true }.setBoolean(null, false)
    }

    @Test
    fun factoryViewsHoldTheirPlayersTextureViewAndFollowTheOwner() {
        // Each factory call makes a new player, so player is read right after each view is made to
        // keep hold of that view's player.
        val main = mainView()
        val mainPlayer = player
        val simple = VideoViewFactory.createSimpleVideoView(activity, owner, false).view as BaseVideoView
        val simplePlayer = player
        val bare = VideoViewFactory.createSimpleVideoView(activity, null, null).view as BaseVideoView
        val barePlayer = player

        assertSame(mainPlayer.mTextureView, main.container().getChildAt(0))
        assertSame(simplePlayer.mTextureView, simple.container().getChildAt(0))
        // The main view's container stays transparent until the first frame, after which it is
        // fully opaque.
        assertEquals(0f, main.container().alpha)
        // The third argument of createSimpleVideoView sets mIsPauseEnable, and null leaves it
        // true.
        assertFalse(simple.mIsPauseEnable)
        assertTrue(bare.mIsPauseEnable)

        // Destroying the owner releases the players of the two views bound to it. The view made
        // without an owner keeps its player.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        assertTrue(mainPlayer.isReleased && simplePlayer.isReleased)
        assertFalse(barePlayer.isReleased)
    }

    @Test
    fun playOnWifiShowsLoadingThenTheVideoAfterTheFirstFrame() {
        val view = mainView()
        var firstFrames = 0
        view.mOnFirstFrameCallback = { firstFrames++ }
        view.setVideoInfo(playInfo())
        view.play()
        // On Wi-Fi, play moves the player straight to PREPARING with the loading view showing.
        assertEquals(VideoPlayState.PREPARING, player.mPlayStateLiveData.value)
        assertEquals(View.VISIBLE, view.loading().visibility)

        player.renderFirstFrame()
        // The first frame shows the video, hides the loading view and play button, and calls the
        // callback once.
        assertEquals(1, firstFrames)
        assertEquals(1f, view.container().alpha)
        assertEquals(View.GONE, view.loading().visibility)
        assertEquals(View.GONE, view.playButton().visibility)
        // No error has occurred, so the error layout is not in the view tree yet.
        assertNull(view.errorLayout())

        player.mPlayStateLiveData.value = VideoPlayState.BUFFERING
        // Buffering brings the loading view back.
        assertEquals(View.VISIBLE, view.loading().visibility)
    }

    @Test
    fun noNetworkOrEmptyUrlShowsTheErrorWithARetryAndPlayerErrorStopsThePlayer() {
        // With no network, play never reaches the player, so its state stays null and the error
        // layout shows the network-error text.
        setNetwork(null)
        val view = mainView()
        view.setVideoInfo(playInfo())
        view.play()
        assertNull(player.mPlayStateLiveData.value)
        assertEquals(View.VISIBLE, view.errorLayout().visibility)
        assertEquals(string(R.string.vd_video_network_error), view.findViewById<TextView>(R.id.video_error_tips_tv).text)

        setNetwork(ConnectivityManager.TYPE_WIFI)
        // Retry, with Wi-Fi back, plays again.
        view.findViewById<View>(R.id.video_error_retry_tv).performClick()
        assertEquals(VideoPlayState.PREPARING, player.mPlayStateLiveData.value)
        player.renderFirstFrame()
        assertEquals(View.GONE, view.errorLayout().visibility)

        player.mPlayStateLiveData.value = VideoPlayState.ERROR
        // The view turns an ERROR from the player into STOPPED and shows the error layout again.
        assertEquals(VideoPlayState.STOPPED, player.mPlayStateLiveData.value)
        assertEquals(View.VISIBLE, view.errorLayout().visibility)
        view.findViewById<View>(R.id.video_error_retry_tv).performClick()
        assertEquals(VideoPlayState.PREPARING, player.mPlayStateLiveData.value)

        val emptyUrl = mainView()
        // An empty URL also stops before the player and shows the error layout.
        emptyUrl.setVideoInfo(playInfo(url = ""))
        emptyUrl.play()
        assertNull(player.mPlayStateLiveData.value)
        assertEquals(View.VISIBLE, emptyUrl.errorLayout().visibility)
    }

    @Test
    fun mobileDataAsksOnceThenOkPlaysAndCancelShowsThePlayButton() {
        setNetwork(ConnectivityManager.TYPE_MOBILE)
        // Each round resets the static tip flag, makes a new view and plays it, then runs the
        // looper before reading the latest dialog.
        fun playAndTakeTheQuestion(): Pair<BaseVideoView, AlertDialog> {
            forgetMobileTip()
            val view = mainView().apply { setVideoInfo(playInfo()); play() }
            idle()
            return view to ShadowAlertDialog.getLatestAlertDialog()
        }
        val dialog = playAndTakeTheQuestion().second
        assertEquals(string(R.string.vd_mobile_network_tips_title), shadowOf(dialog).title)
        assertEquals(string(R.string.vd_mobile_network_tips_content), shadowOf(dialog).message)
        assertEquals("继续播放", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        // The positive button, "继续播放", stores true in sIsAllowMobileNetworkLiveData and starts
        // playing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(true, NetworkUtils.sIsAllowMobileNetworkLiveData.value)
        assertEquals(VideoPlayState.PREPARING, player.mPlayStateLiveData.value)

        // The stored answer is cleared, so the second view is asked again.
        NetworkUtils.sIsAllowMobileNetworkLiveData.value = null
        val (declined, second) = playAndTakeTheQuestion()
        assertEquals("取消", second.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        // Cancelling leaves the player untouched and shows the play button.
        assertNull(player.mPlayStateLiveData.value)
        assertEquals(View.VISIBLE, declined.playButton().visibility)

        // Once the question has been shown, playing again brings no new dialog, since the latest
        // one is still the second, and goes straight to PREPARING.
        declined.play()
        idle()
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(VideoPlayState.PREPARING, player.mPlayStateLiveData.value)
    }

    @Test
    fun singleTapsPauseOrResumeDoubleTapsCallBackAndThePlayButtonResumes() {
        val main = playingMainView()
        val mainPlayer = player
        var doubleTaps = 0
        main.mOnDoubleClickCallback = { doubleTaps++ }
        // A single tap acts only after 300 ms with no second click. At 299 ms the player is still
        // PLAYING, and at 300 ms it is PAUSED.
        tap(main)
        idle(299)
        assertEquals(VideoPlayState.PLAYING, mainPlayer.mPlayStateLiveData.value)
        idle(1)
        assertEquals(VideoPlayState.PAUSED, mainPlayer.mPlayStateLiveData.value)
        tap(main)
        idle(300)
        // A second single tap resumes, and the state then reads RESUME rather than PLAYING.
        assertEquals(VideoPlayState.RESUME, mainPlayer.mPlayStateLiveData.value)

        tap(main)
        // This click follows the tap's own click with no wait, so the two count as a double tap.
        // The callback runs once and the play state is left as it was.
        main.container().getChildAt(0).performClick()
        idle(300)
        assertEquals(1, doubleTaps)
        assertEquals(VideoPlayState.RESUME, mainPlayer.mPlayStateLiveData.value)

        // After pause the play button shows, and clicking it resumes.
        main.pause()
        assertEquals(View.VISIBLE, main.playButton().visibility)
        main.playButton().performClick()
        assertEquals(VideoPlayState.RESUME, mainPlayer.mPlayStateLiveData.value)

        // A simple view pauses on a tap only when it was made with isPauseEnable true.
        fun stateAfterATapOnASimpleView(isPauseEnable: Boolean): VideoPlayState? {
            val simple = (VideoViewFactory.createSimpleVideoView(activity, owner, isPauseEnable).view as BaseVideoView).playing()
            tap(simple)
            idle(300)
            return player.mPlayStateLiveData.value
        }
        assertEquals(VideoPlayState.PAUSED, stateAfterATapOnASimpleView(true))
        assertEquals(VideoPlayState.PLAYING, stateAfterATapOnASimpleView(false))
    }

    @Test
    fun progressIsInPercentAndTheBottomHeightFollowsTeenagerModeAndTheHomePage() {
        val view = mainView(bottomHeight = 30)
        player.mTotalTimeLiveData.value = 120_000L
        player.mPlayTimeLiveData.value = 30_000L
        // Progress is play time over total time as a percentage: 30 000 of 120 000 gives 25.
        assertEquals(25, view.progressBar().progress)

        val custom = ColorDrawable()
        view.setProgressDrawable(custom)
        assertSame(custom, view.progressBar().progressDrawable)
        // Passing null brings back a LayerDrawable.
        view.setProgressDrawable(null)
        assertTrue(view.progressBar().progressDrawable is LayerDrawable)
        view.setProgressHeight(9)
        assertEquals(9, view.progressBar().layoutParams.height)

        // The bottom height given to the factory, 30, becomes the bottom margin of both the
        // progress bar and the loading view.
        assertEquals(30, view.progressBar().bottomMargin())
        assertEquals(30, view.loading().bottomMargin())
        val density = RuntimeEnvironment.getApplication().resources.displayMetrics.density
        // Teenager mode replaces the margin with 21 dp, rounded as dpToPx rounds, e.g. 42 px at
        // density 2. A new mBottomHeight only shows once teenager mode is off, when the margin
        // becomes 50.
        host.teenagerModeService.isTeenagerModeLiveData().value = true
        assertEquals((21 * density + 0.5f).toInt(), view.progressBar().bottomMargin())
        view.mBottomHeight = 50
        assertEquals((21 * density + 0.5f).toInt(), view.progressBar().bottomMargin())
        host.teenagerModeService.isTeenagerModeLiveData().value = false
        assertEquals(50, view.progressBar().bottomMargin())

        host.homePageService.isVideoMarginBottomLiveData().value = true
        // On the home page the margin is 0.5 dp. At density 2 that is (1 + 0.5).toInt() = 1 px.
        assertEquals((0.5f * density + 0.5f).toInt(), view.progressBar().bottomMargin())
    }

    @Test
    fun lifecyclePausesAndResumesInterceptBlocksAndDestroyReleases() {
        val view = playingMainView()
        val viewPlayer = player
        // The owner's pause and resume pause and resume a playing view.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        assertEquals(VideoPlayState.PAUSED, viewPlayer.mPlayStateLiveData.value)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertEquals(VideoPlayState.RESUME, viewPlayer.mPlayStateLiveData.value)

        // A pause the user made stays in place through the owner's pause and resume.
        view.pause()
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertEquals(VideoPlayState.PAUSED, viewPlayer.mPlayStateLiveData.value)
        view.resume()

        // Likewise, an intercept set and cleared during a user pause does not resume the view.
        view.pause()
        view.mVideoInterceptLiveData.value = true
        view.mVideoInterceptLiveData.value = false
        assertEquals(VideoPlayState.PAUSED, viewPlayer.mPlayStateLiveData.value)
        view.resume()
        // A view that was given info but never played stays unstarted through intercepts and
        // lifecycle events.
        val idleView = mainView().apply { setVideoInfo(playInfo()) }
        idleView.mVideoInterceptLiveData.value = true
        idleView.mVideoInterceptLiveData.value = false
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertNull(player.mPlayStateLiveData.value)

        // On a playing view, the intercept pauses it and clearing the intercept resumes it.
        view.mVideoInterceptLiveData.value = true
        assertEquals(VideoPlayState.PAUSED, viewPlayer.mPlayStateLiveData.value)
        view.mVideoInterceptLiveData.value = false
        assertEquals(VideoPlayState.RESUME, viewPlayer.mPlayStateLiveData.value)

        // play during an intercept is held back, and clearing the intercept starts it.
        val blocked = mainView()
        blocked.mVideoInterceptLiveData.value = true
        blocked.setVideoInfo(playInfo())
        blocked.play()
        assertNull(player.mPlayStateLiveData.value)
        blocked.mVideoInterceptLiveData.value = false
        assertEquals(VideoPlayState.PREPARING, player.mPlayStateLiveData.value)

        // After destroy the player is released and a network change brings no toast, so the view
        // no longer reacts to network changes.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        assertTrue(viewPlayer.isReleased)
        NetworkUtils.notifyNetworkChange(0)
        idle()
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun networkChangesToastByType() {
        mainView()
        // idle runs after each change so its toast is shown before the count is read. Type 0
        // toasts no network, type 1 adds no toast, 5 toasts no network again, and 2 toasts the
        // mobile-data text.
        val toasts = listOf(0, 1, 5, 2).map {
            NetworkUtils.notifyNetworkChange(it)
            idle()
            ShadowToast.shownToastCount() to ShadowToast.getTextOfLatestToast()
        }
        val noNetwork = string(R.string.vd_no_network_toast)
        val mobile = string(R.string.vd_mobile_network_tips_content)
        assertEquals(listOf(1 to noNetwork, 1 to noNetwork, 2 to noNetwork, 3 to mobile), toasts)
    }

    @Test
    fun debugBuildsCopyThePlayInfoOnLongPressAndSeekToTheEnd() {
        // Debuggable turns on the long-press copy and the seek-to-end button. startHost sets it
        // back to false before the next test.
        RuntimeContext.sIsDebuggable = true
        val view = mainView()
        view.setVideoInfo(playInfo())
        view.container().getChildAt(0).performLongClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Each of resId, desc, dpi and url is on its own line, and fields without a value stay
        // empty.
        assertEquals("resId:1001;\ndesc:;\ndpi:;\nurl:http://localhost/v.mp4", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制视频信息成功", ShadowToast.getTextOfLatestToast())

        val seekEnd = view.findViewById<TextView>(R.id.vd_test_seek_end_tv)
        assertEquals(View.VISIBLE, seekEnd.visibility)
        player.mTotalTimeLiveData.value = 90_000L
        // Seek-to-end sets the play time to the total time.
        seekEnd.performClick()
        assertEquals(90_000L, player.mPlayTimeLiveData.value)
    }
}
