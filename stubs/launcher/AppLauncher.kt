/*
 * main exits with status 0 only if HomeScreen passes, printing each failure's trace first.
 * HomeScreen waits up to 15 s for the adapter to fill, lays the window out at 1080 by 1920, and
 * prints texts sorted by screen y, then x.
 */
package launcher

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.service.GetHomepageDataService
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowLooper
import shopserver.ShopServer
import kotlin.system.exitProcess

/**
 * The app's start on this machine: starts the shop server stand-in on loopback, points the base-URL setting at it,
 * runs MainActivity (the launcher activity) in Robolectric, the Android host here, and prints the visible texts of
 * the home screen, top to bottom. Run: mvn -B -q test-compile exec:exec@start
 */
object AppLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        val server = ShopServer.start(0)
        System.setProperty("mobikul.base.url", server.baseUrl())
        println("Shop server stand-in at ${server.baseUrl()}")
        val result = JUnitCore.runClasses(HomeScreen::class.java)
        result.failures.forEach { println(it.trace) }
        server.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** Runs MainActivity inside Robolectric's Android environment until the home sections have arrived. */
@RunWith(RobolectricTestRunner::class)
class HomeScreen {
    @Test
    fun show() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The app's start asked for the home data service; Robolectric runs started services only when told to.
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildService(GetHomepageDataService::class.java, Shadows.shadowOf(app).nextStartedService).create()
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end && (activity.mAdapter?.itemCount ?: 0) == 0) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val texts = ArrayList<Triple<Int, Int, String>>()
        collect(root, texts)
        texts.sortedWith(compareBy({ it.first }, { it.second })).forEach { println(it.third) }
    }

    private fun collect(view: View, texts: MutableList<Triple<Int, Int, String>>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            texts.add(Triple(location[1], location[0], view.text.toString()))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
