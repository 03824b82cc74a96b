/*
 * Sets up what every plug-in test extends. Before each test it points RuntimeContext at the
 * Robolectric application, initializes the plug-in with the shared PluginManager, resets the state
 * that host keeps, puts Wi-Fi up, creates an activity and moves a lifecycle owner to RESUMED.
 * After each test the owner is destroyed. Helpers build views through the published factory, give
 * the latest player and a default PlayInfo, and run the main looper forward.
 */
package com.yy.lite.plugin.video

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.yy.android.small.pluginbase.PluginManager
import com.yy.appbase.video.PlayInfo
import com.yy.appbase.video.api.VideoPlayer
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.network.NetworkUtils
import com.yy.lite.plugin.video.ui.view.BaseVideoView
import com.yy.lite.statistic.Analytics
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/**
 * Runs the plug-in as the host does: one stand-in host for the whole run (ServiceLocator keeps the
 * first one it is given), the plug-in initialized with it, views made through its factory.
 */
@RunWith(RobolectricTestRunner::class)
abstract class PluginTestBase {
    /**
     * A bare LifecycleOwner whose state the tests set directly to pause, resume or destroy the
     * views bound to it.
     */
    class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    /**
     * Reads the companion's lazy value, so every test instance shares one PluginManager.
     */
    protected val host: PluginManager get() = sharedHost
    protected val owner = Owner()
    protected lateinit var activity: Activity

    @Before
    fun startHost() {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication()
        // When false, the watch report's failures are logged at info level rather than error
        // level. Tests that set it to true do not leak it into later tests.
        RuntimeContext.sIsDebuggable = false
        PluginEntryPoint.INSTANCE.initialize(host)
        // The shared host keeps sent protocols, config, the teenager and home-page flags, reporter
        // events and the mobile-data answer between tests, so each one is cleared here.
        host.protocolCore.sent.clear()
        host.unifyConfig.liveDataOf("video_config").value = null
        host.teenagerModeService.isTeenagerModeLiveData().value = false
        host.homePageService.isVideoMarginBottomLiveData().value = false
        Analytics.monitor.reporter().events.clear()
        NetworkUtils.sIsAllowMobileNetworkLiveData.value = null
        setNetwork(ConnectivityManager.TYPE_WIFI)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        owner.registry.currentState = Lifecycle.State.RESUMED
    }

    @After
    fun destroyOwner() {
        // Destroying the owner releases the players of the views bound to it, as VideoViewTest
        // checks.
        owner.registry.currentState = Lifecycle.State.DESTROYED
    }

    /** The active network, by ConnectivityManager type; null for none. */
    protected fun setNetwork(type: Int?) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(type?.let {
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED)
        })
    }

    /**
     * bottomHeight is null unless given. The !! throws if no factory has been published.
     */
    protected fun mainView(bottomHeight: Int? = null): BaseVideoView =
        host.videoService.videoViewFactoryLiveData.value!!.createMainVideoView(activity, owner, bottomHeight).view as BaseVideoView

    /** The player of the view made last. */
    protected val player: VideoPlayer get() = host.videoService.players.last()

    /**
     * sourceType 2 converts to enter type 101. tabId 7 is the value the report tests look for.
     */
    protected fun playInfo(pid: String = "1001", url: String = "http://localhost/v.mp4") = PlayInfo().apply {
        this.pid = pid
        videoUrl = url
        sourceType = 2
        statisticMap = mutableMapOf("type" to "1", "tabId" to "7")
    }

    /**
     * With the default of 0, only the tasks due right now run.
     */
    protected fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    companion object {
        private val sharedHost by lazy { PluginManager(RuntimeEnvironment.getApplication()) }
    }
}
