package com.selbero.zhitaiapp

import android.app.Activity
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.kongzue.dialogx.dialogs.WaitDialog
import com.selbero.zhitaiapp.host.AppStart
import com.selbero.zhitaiapp.host.ContentServer
import com.selbero.zhitaiapp.host.Host
import com.selbero.zhitaiapp.host.HostDisk
import com.selbero.zhitaiapp.host.HostUsbManager
import com.selbero.zhitaiapp.ui.main.MainActivity
import com.selbero.zhitaiapp.utils.CommonUtils
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** The app under Robolectric with the content server and the host stand-ins (stubs/host). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostUsbManager::class])
abstract class AppTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            ContentServer.start()
        }
    }

    @get:Rule
    val temp = TemporaryFolder()

    @Before
    fun installHost() {
        Host.install(80)
    }

    /** Robolectric keeps the app's statics from test to test: SPUtils's cached preferences, CommonUtils's language. */
    @After
    fun forgetPreferences() {
        CommonUtils.setLang("")
        (SPUtils::class.java.getDeclaredField("SP_UTILS_MAP").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** The vendor's disk, not yet attached, with an empty root folder and a fresh controller. */
    fun disk(): HostDisk = HostDisk(temp.newFolder("disk"), File(temp.root, "aeshelper.state"))

    /** The controller of the main screen that startMain started last. */
    lateinit var mainController: ActivityController<MainActivity>

    /** A started app past the agreement and the guide, on its main screen. */
    fun startMain(): MainActivity {
        CommonUtils.setHasAcceptAgreement()
        CommonUtils.setFirstLaunch(false)
        mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        return mainController.get()
    }

    /** Home's polling timer ends with Main, as it would when the app closes; else it polls on into the next test. */
    @After
    fun closeMain() {
        if (::mainController.isInitialized) mainController.pause().stop().destroy()
    }

    /** The text of the DialogX wait or tip dialog shown last. */
    fun tip() = WaitDialog.getMessage()?.toString()

    fun waitFor(what: String, done: () -> Boolean) = AppStart.waitFor(what) { done() }

    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun follow(from: Activity?): Activity = AppStart.follow(from)

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** The colour that a state drawable of plain shapes (res/drawable/selector_*) shows in its view's state. */
    fun Drawable.shownColor(): Int = (current as GradientDrawable).color!!.defaultColor
}
