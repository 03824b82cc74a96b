/*
 * Hosts a video player's texture view inside an inflated layout and drives the loading, error,
 * pause/play and mobile-network UI strategies from the player's LiveData. Nothing reacts to the
 * player until setupLifecycleOwner runs, either from onAttachedToWindow or when called directly;
 * it registers the lifecycle, intercept, play-state, loop, time and network observers. play() goes
 * through checkNetworkAndPlay, which may defer the request behind the intercept flag, show a
 * network error, ask for mobile-data consent, or start playback. Three flags record who paused the
 * player, so that a lifecycle resume or a cleared intercept resumes only a pause it caused. On
 * lifecycle destroy the player is released and the coroutine scope is cancelled.
 */
package com.yy.lite.plugin.video.ui.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.yy.appbase.livedata.OnlyForChangeLiveData
import com.yy.appbase.video.DisplayMode
import com.yy.appbase.video.PlayInfo
import com.yy.appbase.video.VideoPlayState
import com.yy.appbase.video.api.IVideoView
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.KLog
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.base.utils.ToastUtils
import com.yy.base.utils.network.NetworkChangeListener
import com.yy.base.utils.network.NetworkUtils
import com.yy.lite.plugin.video.R
import com.yy.lite.plugin.video.ServiceLocator
import com.yy.lite.plugin.video.report.VideoWatchReportHelper
import com.yy.lite.plugin.video.ui.main.VideoProgressController
import com.yy.lite.plugin.video.ui.strategy.LoadingStrategy
import com.yy.lite.plugin.video.ui.strategy.MobileNetworkStrategy
import com.yy.lite.plugin.video.ui.strategy.PauseOrPlayStrategy
import com.yy.lite.plugin.video.ui.strategy.VideoErrorStrategy
import com.yy.lite.plugin.video.viewmodel.PlayTimeReportViewModel
import com.yy.yylite.baseapi.util.getLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlin.math.abs

abstract class BaseVideoView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IVideoView,
	NetworkChangeListener {
	/**
	 * Set only by setVideoInfo; while it is null, play, startPlayback and resumeOrStartPlay do
	 * nothing.
	 */
	private var videoInfo: PlayInfo? = null

	/**
	 * Although lazy, the player is created during construction, because the property initializers
	 * below read mVideoPlayer.
	 */
	private val mVideoPlayerLazy = lazy { ServiceLocator.videoService.createVideoPlayer() }
	protected val mVideoPlayer by mVideoPlayerLazy

	private val mPlayTimeReportViewModelLazy =
		lazy { PlayTimeReportViewModel(mLifecycleScope) }
	private val mPlayTimeReportViewModel by mPlayTimeReportViewModelLazy
	abstract val mVideoErrorStrategy: VideoErrorStrategy
	abstract val mPauseOrPlayStrategy: PauseOrPlayStrategy
	abstract val mLoadingStrategy: LoadingStrategy
	abstract val mMobileNetworkStrategy: MobileNetworkStrategy
	abstract fun onVideoClick()
	private val mProgressUILazy = lazy { VideoProgressController(this) }
	private val mProgressUI by mProgressUILazy
	/**
	 * SupervisorJob keeps one failing click or tip coroutine from cancelling the others; the whole
	 * scope is cancelled in onLifecycleDestroy.
	 */
	private val mLifecycleScopeLazy = lazy { CoroutineScope(CoroutinesTask.UI + SupervisorJob()) }
	protected val mLifecycleScope by mLifecycleScopeLazy
	override var mOnDoubleClickCallback: (() -> Unit)? = null
	override var mOnFirstFrameCallback: (() -> Unit)? = null
	/**
	 * Gates onPlayerPlaying: startPlayback clears it and the first-frame callback sets it. Until
	 * then a PLAYING state leaves the loading UI showing and the container transparent.
	 */
	private var hasFirstFrame = false

	/**
	 * The pending single-click coroutine, cancelled when a second click turns the tap into a
	 * double click.
	 */
	private var mClickJob: Job? = null

	/**
	 * 视频播放是否循环
	 */
	override var mIsPlayerLoops: Boolean = true
		set(value) {
			// Inverted mapping: looping true means the player is not limited to one run.
			mVideoPlayer.mIsPlayOneTimes = !value
			field = value
		}

	override val mPlayLoopsTimes: LiveData<Int> = mVideoPlayer.mLoopTimesLiveData

	override val mPlayStateLiveData: LiveData<VideoPlayState> = mVideoPlayer.mPlayStateLiveData
	override var mBottomHeight: Int = 0
		set(value) {
			// Pushes the margin to the progress bar and the loading strategy before the value is
			// stored.
			updateBottomHeight(value)
			field = value
		}

	override fun resetDisplayMode(mode: DisplayMode) {
		mVideoPlayer.mDisplayMode = mode
	}

	/**
	 * 允许暂停
	 */
	override var mIsPauseEnable = true
	override fun setProgressDrawable(drawable: Drawable?) {
		mProgressUI.setProgressDrawable(drawable)
	}

	override fun setProgressHeight(height: Int) {
		mProgressUI.setProgressHeight(height)
	}


	protected fun updateBottomHeight(height: Int) {
		KLog.i("VideoView") { "[updateBottomHeight] height:$height" }
		mProgressUI.setBottomMargin(height)
		mLoadingStrategy.setMargin(height)
	}


	/**
	 * Only automatic setup path; if getLifecycleOwner returns null, no observers are registered
	 * and the UI never follows the player.
	 */
	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		if (!mHasSetupLifecycleOwner) {
			getLifecycleOwner(this)?.let { setupLifecycleOwner(it) }
		}
	}

	protected var mHasSetupLifecycleOwner = false

	override fun setupLifecycleOwner(lifecycleOwner: LifecycleOwner) {
		mHasSetupLifecycleOwner = true
		mVideoReporter = VideoWatchReportHelper(mVideoPlayer, lifecycleOwner)
		// The observer removes itself on ON_DESTROY, after the player and scope are torn down.
		lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
			override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
				KLog.i("VideoView") { "onStateChanged event:${event.name}" }
				when (event) {
					Lifecycle.Event.ON_PAUSE -> {
						onLifecyclePause()
					}
					Lifecycle.Event.ON_RESUME -> {
						onLifecycleResume()
					}
					Lifecycle.Event.ON_DESTROY -> {
						onLifecycleDestroy()
						lifecycleOwner.lifecycle.removeObserver(this)
					}
					else -> {
					}
				}
			}
		})
		// Every intercept value is routed to applyIntercept, which pauses or restores playback.
		mVideoInterceptLiveData.observe(lifecycleOwner, object : Observer<Boolean> {
			override fun onChanged(intercept: Boolean) {
				applyIntercept(intercept)
			}
		})

		mPlayStateLiveData.observe(lifecycleOwner, object : Observer<VideoPlayState> {
			private fun handlePlayState(state: VideoPlayState?) {
				KLog.i("VideoView") { "platState change,state:" + state?.name }
				// PREPARING and BUFFERING share the loading UI, and ENDED and STOPPED share the
				// end handling; null and any other state are ignored.
				when (state) {
					VideoPlayState.PREPARING, VideoPlayState.BUFFERING -> {
						onPlayerLoading()
					}
					VideoPlayState.PLAYING -> {
						onPlayerPlaying()
					}
					VideoPlayState.ERROR -> {
						onPlayerError()
					}
					VideoPlayState.PAUSED -> {
						onPlayerPause()
					}
					VideoPlayState.ENDED, VideoPlayState.STOPPED -> {
						onPlayerEnd()
					}
					VideoPlayState.RESUME -> {
						onPlayerResume()
					}
					else -> {}
				}
			}

			override fun onChanged(state: VideoPlayState?) {
				handlePlayState(state)
			}
		})
		mVideoPlayer.mLoopTimesLiveData.observe(lifecycleOwner, object : Observer<Int> {
			private fun handleLoopTimes(loopTimes: Int) {
				mPlayTimeReportViewModel.repeatCount = loopTimes
			}

			override fun onChanged(loopTimes: Int) {
				handleLoopTimes(loopTimes)
			}
		})

		// Balanced by removeNetworkChangeListener in onLifecycleDestroy.
		NetworkUtils.addNetworkChangeListener(this)

		mVideoPlayer.mTotalTimeLiveData.observe(lifecycleOwner, object : Observer<Long> {
			private fun handleTotalTime(totalTime: Long) {
				mProgressUI?.setMax(totalTime)

				// Integer division truncates, e.g. 65432 becomes 65.
				mPlayTimeReportViewModel?.residTime = (totalTime / 1000).toInt()
			}

			override fun onChanged(totalTime: Long) {
				handleTotalTime(totalTime)
			}
		})

		mVideoPlayer.mPlayTimeLiveData.observe(lifecycleOwner, object : Observer<Long> {
			private fun handlePlayTime(playTime: Long) {
				mProgressUI?.setProgress(playTime)
			}

			override fun onChanged(playTime: Long) {
				handlePlayTime(playTime)
			}
		})

		// onPlayerPlaying is called here because a PLAYING state that arrived before the first
		// frame was dropped by the hasFirstFrame gate.
		mVideoPlayer.setOnFirstFrameShowCallback {
			hasFirstFrame = true
			mOnFirstFrameCallback?.invoke()
			//第一帧出现后看视频播放状态就行了。
			onPlayerPlaying()
		}
	}

	/**
	 * A true value blocks play(), which then only records mPlayIntercepted.
	 */
	override val mVideoInterceptLiveData: MutableLiveData<Boolean> = OnlyForChangeLiveData<Boolean>()
	/**
	 * Set by applyIntercept when the intercept paused the video; cleared once playback is
	 * restored.
	 */
	private var mPausedByIntercept: Boolean = false
	/**
	 * Set by onLifecyclePause only if its pause took effect; consumed in onLifecycleResume.
	 */
	private var mPausedByLifecycle: Boolean = false

	/**
	 * Exposes the player's progress streams under the keys "playTime" and "totalTime".
	 */
	override val mPlayerInfoLiveDataMap: Map<String, LiveData<out Any>> = mapOf(
		"playTime" to mVideoPlayer.mPlayTimeLiveData,
		"totalTime" to mVideoPlayer.mTotalTimeLiveData
	)

	override val view: BaseVideoView
		get() = this

	/**
	 * Setting the intercept pauses the player, and marks the pause as its own only when it stopped
	 * a playing or loading video or took over a lifecycle pause. Clearing it replays a play() that
	 * was blocked, or else resumes a pause the intercept caused. Either happens only while the
	 * lifecycle is resumed; until then the mark stays, and onLifecycleResume acts on it.
	 */
	private fun applyIntercept(intercept: Boolean) {
		// Trace: the video is playing, so wasPausing is false, the pause succeeds and the
		// intercept claims it. If the user had already paused, wasPausing is true and the pause is
		// not claimed, so clearing the intercept will not resume it.
		if (intercept) {
			val wasPausing = mVideoPlayer.isPausing
			mVideoPlayer.pause()
			mPausedByIntercept = mPausedByLifecycle || !wasPausing && mVideoPlayer.isPausing
		} else if (mIsResumed) {
			if (mPlayIntercepted) {
				mPlayIntercepted = false
				play()
			} else if (mPausedByIntercept) {
				mPausedByIntercept = false
				resumeOrStartPlay()
			}
		}
	}

	/**
	 * Handled in the UI scope. Types 0 and 5 show vd_no_network_toast, 1 shows nothing, and any
	 * other type shows the mobile-network tip toast.
	 */
	override fun onChange(networkType: Int) {
		KLog.i("VideoView") { "onNetworkChange type:$networkType" }
		mLifecycleScope.launch(CoroutinesTask.UI) {
			when (networkType) {
				0 ->
					ToastUtils.showToast(context, R.string.vd_no_network_toast, Toast.LENGTH_SHORT)


				1 ->
				{

				}


				5 -> {
					ToastUtils.showToast(context, R.string.vd_no_network_toast, Toast.LENGTH_SHORT)


				}
				else -> {
					ToastUtils.showToast(context, R.string.vd_mobile_network_tips_content, Toast.LENGTH_SHORT)
				}
			}
		}
	}

	/**
	 * Clearing hasFirstFrame keeps the loading UI up and the container hidden until the new
	 * video's first frame. The reporter is told before the player starts.
	 */
	fun startPlayback() {
		hasFirstFrame = false
		videoInfo?.let {
			mVideoReporter?.startPlay()
			mVideoPlayer.startPlay(it)
		}
	}


	init {
		// Inflated before the texture view is added, because video_view_container comes from this
		// layout.
		LayoutInflater.from(context).inflate(R.layout.vd_video_view_layout, this, true)
		mVideoPlayer.mTextureView.setOnClickListener {
			// sLastClickTime is shared by every instance. A click within 300 ms of the last
			// recorded single click cancels the pending job and fires the double-click callback.
			// Otherwise the time is recorded, and onVideoClick runs 300 ms later unless it is
			// cancelled. Example: clicks at 0 and 200 ms give one double click and no single
			// click.
			if (abs(System.currentTimeMillis() - sLastClickTime) < 300) {
				KLog.i("VideoView") { "onTextureViewDoubleClick" }
				mClickJob?.cancel()
				mOnDoubleClickCallback?.invoke()
			} else {
				sLastClickTime = System.currentTimeMillis()
				mClickJob = mLifecycleScope.launch(CoroutinesTask.UI) {
					delay(300)
					ensureActive()
					KLog.i("VideoView") { "onTextureViewClick" }
					// Skips the single-click action when pause() ran within the last 400 ms.
					if (System.currentTimeMillis() - mLastPauseTime > 400) {
						onVideoClick()
					}
				}
			}
		}
		if (RuntimeContext.sIsDebuggable) {
			// Debug builds only: a long press copies the resource id, description, dpi and URL to
			// the clipboard.
			mVideoPlayer.mTextureView.setOnLongClickListener {
				videoInfo?.let {
					var info = "resId:${it.pid};\n"
					info += "desc:${it.desc};\n"
					info += "dpi:${it.dpi};\n"
					info += "url:${it.videoUrl}"
					val cmb = context
						.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
					cmb.setPrimaryClip(ClipData.newPlainText(null, info))
					ToastUtils.showToast(context, "复制视频信息成功", Toast.LENGTH_SHORT)
				}
				true
			}
		}
		findViewById<FrameLayout>(R.id.video_view_container).addView(
			mVideoPlayer.mTextureView,
			FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
			)
		)
		// Kept transparent until onPlayerPlaying sees a first frame; onPlayerEnd hides it again.
		findViewById<FrameLayout>(R.id.video_view_container).alpha = 0f
		//测试播放器的功能，可以直接调到末尾
		if (RuntimeContext.sIsDebuggable) {
			// Debug builds only: seeks to the total duration once it is known.
			findViewById<TextView>(R.id.vd_test_seek_end_tv).run {
				setOnClickListener {
					mVideoPlayer.mTotalTimeLiveData.value?.let { mVideoPlayer.seekTo(it) }
				}
				visibility = View.VISIBLE
			}
		}
	}

	private fun onPlayerResume() {
		KLog.i("VideoView") { "onVideoResume" }
		mPauseOrPlayStrategy?.showPlay()
		mPlayTimeReportViewModel?.onVideoResume()
	}


	/**
	 * Hides the container, so the last frame is not left on screen after end or stop.
	 */
	private fun onPlayerEnd() {
		KLog.i("VideoView") { "onVideoEnd" }
		findViewById<FrameLayout>(R.id.video_view_container).alpha = 0f
		mPlayTimeReportViewModel.onVideoEnd()
		mLoadingStrategy?.hideLoading()
	}

	private fun onPlayerPause() {
		KLog.i("VideoView") { "onVideoPause" }
		mPauseOrPlayStrategy?.showPause()
		mLoadingStrategy?.hideLoading()
		mPlayTimeReportViewModel.onVideoPause()
	}

	/**
	 * Shows the paused state without an error or retry overlay, leaving the mobile-data decision
	 * to the user.
	 */
	private fun showMobileLimitError() {
		mPauseOrPlayStrategy?.showPause()
		mVideoErrorStrategy.hideError()
		mVideoErrorStrategy.hideRetry()
	}

	/**
	 * The player is stopped before the retry is offered; retry runs the full network check again
	 * rather than resuming.
	 */
	private fun onPlayerError() {
		KLog.i("VideoView") { "onVideoError" }
		mVideoPlayer.stop()
		mVideoErrorStrategy?.showRetry {
			KLog.i("VideoView") { "onVideoError retry click" }
			checkNetworkAndPlay()
		}
	}

	/**
	 * 当视频加载成功可要播放的时候隐藏加载框，暂停和播出按钮
	 */
	private fun onPlayerPlaying() {
		KLog.i("VideoView") { "onVideoPlaying hasFirstFrame:$hasFirstFrame" }
		// Returning early leaves the loading indicator and transparent container in place.
		if (!hasFirstFrame) return
		mLoadingStrategy?.hideLoading()
		mPauseOrPlayStrategy?.showPlay()
		mVideoErrorStrategy.hideRetry()
		// Reveals the video only once a first frame exists.
		findViewById<FrameLayout>(R.id.video_view_container)?.let {
			it.alpha = 1f
		}
		videoInfo?.let {
			// Reported on every PLAYING state after the first frame, including resumes.
			mPlayTimeReportViewModel.onVideoPlaying(it)
		}
	}


	/**
	 * 当视频开始加载的时候显示加载框，隐藏播放/暂停按钮
	 */
	private fun onPlayerLoading() {
		KLog.i("VideoView") { "onVideoLoading" }
		mPauseOrPlayStrategy?.showPlay()
		mLoadingStrategy?.showLoading()
		mVideoErrorStrategy?.hideRetry()
	}

	private var mVideoReporter: VideoWatchReportHelper? = null

	/**
	 * The reporter exits before the player is released, while the player still exists.
	 */
	private fun onLifecycleDestroy() {
		KLog.i("VideoView") { "onDestroy" }
		mVideoReporter?.exitPage()
		mVideoPlayer.release()
		mLifecycleScope.cancel()
		NetworkUtils.removeNetworkChangeListener(this)
	}

	/**
	 * Resumes only a pause the lifecycle caused, and only while no intercept is set. Clearing
	 * mPausedByIntercept stops the applyIntercept(false) call below from resuming the same pause a
	 * second time; that call then replays a blocked play().
	 */
	private fun onLifecycleResume() {
		KLog.i("VideoView") { "onResume" }
		mIsResumed = true
		//不是视频被主动拦截的状态，才能在lifecycle resume的时候加载视频
		if (mPausedByLifecycle && (mVideoInterceptLiveData.value != true)) {
			// An intercept set and cleared during this pause marked the same pause: resume it once.
			mPausedByIntercept = false
			resumeOrStartPlay()
		}
		mPausedByLifecycle = false
		if (mVideoInterceptLiveData.value != true) applyIntercept(false)
	}

	private var mLastPauseTime: Long = 0

	private var mIsResumed = false

	/**
	 * A player that is already paused is left alone, so mPausedByLifecycle keeps its earlier
	 * value.
	 */
	private fun onLifecyclePause() {
		KLog.i("VideoView") { "onPause" }
		mIsResumed = false
		// The pause is only marked as lifecycle-caused when it paused a playing or loading video,
		// so a user pause is not undone and an idle player is not started on resume.
		if (!mVideoPlayer.isPausing) {
			pause()
			mPausedByLifecycle = mVideoPlayer.isPausing
		}
	}

	/**
	 * Stores the info and updates the reporter without starting playback.
	 */
	override fun setVideoInfo(playInfo: PlayInfo) {
		videoInfo = playInfo
		mVideoReporter?.updatePlayInfo(playInfo)
	}

	override fun getPlayInfo(): PlayInfo? {
		return videoInfo
	}

	override fun play() {
		KLog.i("VideoView") { "play mVideoInfo:$videoInfo" }
		checkNetworkAndPlay()
	}

	/**
	 * Set when play() was blocked by the intercept; applyIntercept(false) replays it once.
	 */
	private var mPlayIntercepted: Boolean = false

	/**
	 * Checks run in order: intercept, then network and a non-empty URL, then Wi-Fi. With no video
	 * info nothing happens and no error is shown. An already playing player is only logged, and
	 * playback restarts anyway.
	 */
	protected fun checkNetworkAndPlay() {
		if (mVideoInterceptLiveData.value == true) {
			KLog.i("VideoView") { "play() was intercept" }
			mPlayIntercepted = true
			return
		}
		KLog.i("VideoView") { "checkNetworkAndPlay info:$videoInfo" }
		if (mVideoPlayer.isPlaying) {
			KLog.i("VideoView") { "now isPlaying,still play!!!!!" }
		}
		videoInfo?.let { info ->
			if (NetworkUtils.isNetworkAvailable(context) && info.videoUrl.isNotEmpty()) {
				if (NetworkUtils.isWifiActive(context)) {
					startPlayback()
				} else {
					showMobileNetworkLimit()
				}
			} else {
				showNetworkError()
			}
		}
	}

	/**
	 * 移动网络开始显示提示流量
	 */
	private fun showMobileNetworkLimit() {
		// The tip appears at most once across all instances. The flag is set before waiting on
		// checkMobileNetwork, so a second view does not ask again. Otherwise playback starts
		// directly.
		if (!sHasShownMobileTip && NetworkUtils.sIsAllowMobileNetworkLiveData.value != true) {
			mLifecycleScope.launch(CoroutinesTask.UI) {
				sHasShownMobileTip = true
				val result = mMobileNetworkStrategy.checkMobileNetwork()
				if (result) {
					// Acceptance goes through resumeOrStartPlay, which resumes a paused player or
					// starts an idle one.
					this@BaseVideoView.resumeOrStartPlay()
				} else if (!NetworkUtils.isWifiActive(context)) {
					showMobileLimitError()
				}
			}
		} else {
			startPlayback()
		}
	}

	/**
	 * A paused player is resumed. An idle one is started from videoInfo without the reporter call
	 * or hasFirstFrame reset that startPlayback makes. A playing one is left as is.
	 */
	fun resumeOrStartPlay() {
		if (mVideoPlayer.isPausing) {
			mVideoPlayer.resume()
		} else if (!mVideoPlayer.isPlaying) {
			videoInfo?.let {
				mVideoPlayer.startPlay(it)
			}
		}
	}

	/**
	 * Retry calls play(), so an intercept set in the meantime still blocks it.
	 */
	private fun showNetworkError() {
		KLog.i("VideoView") { "showNetworkError" }
		mVideoErrorStrategy?.showError {
			KLog.i("VideoView") { "showNetworkError retry click" }
			play()
		}
	}

	override fun stop() {
		KLog.i("VideoView") { "stop mVideoInfo:$videoInfo" }
		mVideoPlayer.stop()
	}

	override fun pause() {
		KLog.i("VideoView") { "pause mVideoInfo:$videoInfo" }
		// onVideoClick is suppressed for 400 ms after this timestamp.
		mLastPauseTime = System.currentTimeMillis()
		mVideoPlayer.pause()
	}

	override fun resume() {
		KLog.i("VideoView") { "resume mVideoInfo:$videoInfo" }
		mVideoPlayer.resume()
	}


	/**
	 * Companion fields are shared by every BaseVideoView in the process.
	 */
	companion object {
		//仅仅在中播放中提示一次
		private var sHasShownMobileTip = false

		private var sLastClickTime = 0L
	}
}
