package com.calbevel.sbc.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cloud.CloudStandIn
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import router.PhoneWifi
import router.ShadowWifiNetwork
import router.StandInRouter

/**
 * The host's part of the README's start command (not a test: the default test run leaves it
 * out). Robolectric plays Android: the cloud, sign-in and router stand-ins run, the phone is on
 * the stand-in router's Wi-Fi, Robolectric creates the application the manifest names, and this
 * class starts the launcher activity the manifest declares, as a launcher does. Then it lets the
 * app run and follows it from screen to screen: each screen it reaches is printed (activity,
 * fragments, visible texts) and saved as a PNG under app/target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowWifiNetwork::class])
class AppStart {

    companion object {
        private val router = StandInRouter()

        @BeforeClass
        @JvmStatic
        fun startTheRouter() {
            router.start()
        }
    }

    /** The cloud's TLS needs the security provider Robolectric installs for each test. */
    @Before
    fun startTheCloud() {
        CloudStandIn.start()
        CloudStandIn.registerRouter(router.serialNumber, router.lcaPort)
    }

    private val out = File("target/start").apply { deleteRecursively(); mkdirs() }
    private var screens = 0

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        PhoneWifi.join(app, router)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        var activity = launch(launch)
        var last = ""
        var quiet = 0
        // Simulated time runs in half-second steps; the run ends after 30 s without a new screen.
        while (quiet < 60 && screens < 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            shadowOf(app).nextStartedActivity?.let { activity = launch(it) }
            val screen = describe(activity)
            if (screen != last) {
                last = screen
                quiet = 0
                screens++
                println("== screen $screens\n$screen")
                save(activity, "%02d-%s.png".format(screens, activity.javaClass.simpleName))
            } else {
                quiet++
            }
        }
        println("== ${screens} screens; PNGs in ${out.absolutePath}")
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun describe(activity: Activity): String {
        val lines = mutableListOf("activity: ${activity.javaClass.name}")
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filter { it.isVisible }
            ?.forEach { lines += "fragment: ${it.javaClass.name}" }
        texts(activity.window.decorView, lines)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            lines += "dialog:"
            texts(it, lines)
        }
        return lines.joinToString("\n")
    }

    private fun texts(view: View, lines: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && !view.text.isNullOrBlank()) lines += "  text: ${view.text}"
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), lines) }
    }

    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(File(out, name)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
