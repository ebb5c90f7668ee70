/*
 * Runs the app against the no-news data and checks four things: the ad screen, the version check,
 * a forced update and the fallback language. The content server is one object for the whole JVM.
 * The companion therefore points it at this data before the class and back to the default data
 * after it. Each test's @After points it back again, because the forced-update test switches files
 * midway. Screens are reached by waiting for a started intent and then following it.
 */
package com.selbero.zhitaiapp

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selbero.zhitaiapp.host.ContentServer
import com.selbero.zhitaiapp.ui.main.AdActivity
import com.selbero.zhitaiapp.ui.main.MainActivity
import com.selbero.zhitaiapp.ui.main.SplashActivity
import com.selbero.zhitaiapp.utils.CommonUtils
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.SPUtils
import java.util.Locale
import java.nio.file.Paths

/** A server with no ad and nothing newer than the app (the ad screen's and the version check's other branch), a forced update, and the language fallback. */
class NoNewsTest : AppTest() {
    companion object {
        /**
         * The path is resolved against the working directory, so the tests must run from the
         * module folder. The server reads the file again on each request, so a switch applies from
         * the next call on.
         */
        private val noNews = Paths.get("src/test/resources/no-news.json")

        @BeforeClass
        @JvmStatic
        fun serveNoNews() {
            // A server that is already running keeps its port and only changes the file it answers
            // from.
            ContentServer.start(noNews)
        }

        @AfterClass
        @JvmStatic
        fun serveDefaultData() {
            // Later test classes in the same JVM get the default data again.
            ContentServer.start()
        }
    }

    @After
    fun serveNoNewsAgain() {
        // aForcedUpdateCannotBeDismissed leaves forced-update.json in place. JUnit fixes no test
        // order, so without this any later test here would be offered that update.
        ContentServer.start(noNews)
    }

    /**
     * A screen can be started from the application context or from the activity. This waits until
     * either one has an intent pending, then follows it.
     */
    private fun next(from: Activity): Activity {
        waitFor("the next screen") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null || shadowOf(from).peekNextStartedActivity() != null }
        return follow(from)
    }

    /**
     * The click on the Mine item is idled through, so the tab's views exist before a test looks
     * them up.
     */
    private fun mineTab(): MainActivity = startMain().also {
        it.findViewById<View>(R.id.navigation_mine).performClick()
        idle()
    }

    @Test
    fun withoutAnAdTheAdScreenGoesOnToMain() {
        CommonUtils.setHasAcceptAgreement()
        CommonUtils.setFirstLaunch(false)
        // With the agreement accepted and the first launch over, the splash goes to the ad rather
        // than to the agreement or the guide.
        val ad = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        assertTrue(ad is AdActivity)
        // Main follows the ad without a tap, and the skip label stays gone because there is
        // nothing to count down.
        assertTrue(next(ad) is MainActivity)
        assertEquals(View.GONE, ad.findViewById<View>(R.id.tvSkip).visibility)
    }

    @Test
    fun versionCheckWithNothingNewerShowsTheToast() {
        val main = mineTab()
        main.findViewById<View>(R.id.clVersionCheck).performClick()
        // The version check goes over the network, so the test waits for the toast and reads it
        // from the toast's message view.
        waitFor("the toast") { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text == "You have the latest version" }
        // tvVersion belongs to the upgrade dialog, so its absence means no dialog came up.
        assertEquals(null, main.window.decorView.findViewById<View>(R.id.tvVersion))
    }

    @Test
    fun aForcedUpdateCannotBeDismissed() {
        val main = mineTab()
        // The data is switched after main is up, so only the click below meets the forced update.
        ContentServer.start(Paths.get("src/test/resources/forced-update.json"))
        main.findViewById<View>(R.id.clVersionCheck).performClick()
        val decor = main.window.decorView
        waitFor("the upgrade dialog") { decor.findViewById<View>(R.id.tvVersion) != null }
        assertEquals(View.GONE, decor.findViewById<View>(R.id.tvCancel).visibility)
        // A tap on the dialog's root and a back key are both tried. After a second of idling, the
        // dialog must still show its version.
        val dialog = decor.findViewById<View>(com.kongzue.dialogx.R.id.box_root)
        dialog.performClick()
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle(1000)
        assertEquals("1.0.4", decor.text(R.id.tvVersion))
    }

    @Test
    fun aSavedLanguageOtherThanTheThreeFallsBackToEnglish() {
        CommonUtils.setLang("fr_FR")
        val main = mineTab()
        // createdFromResId tells which mipmap the ImageView was given.
        assertEquals(R.mipmap.ic_home_logo_english, shadowOf(main.findViewById<ImageView>(R.id.ivLogo).drawable).createdFromResId)
        assertEquals("English", main.window.decorView.text(R.id.tvCurrentLanguage))
        main.findViewById<View>(R.id.clLanguageSetting).performClick()
        assertTrue(follow(main).findViewById<View>(R.id.ivSetEnglish).isSelected)
    }

    /**
     * The qualifiers set the device locale, and Robolectric starts the application for each test
     * under them. With no language saved, the app stores en.
     */
    @Test
    @Config(qualifiers = "fr-rFR")
    fun withNoSavedLanguageADeviceLanguageOtherThanTheThreeSavesEnglish() {
        assertEquals("en", SPUtils.getInstance().getString("lang"))
        assertEquals(Locale.ENGLISH, LanguageUtils.getAppContextLanguage())
    }

    /**
     * A device in traditional Chinese is saved as zh_TW and gets the traditional-Chinese logo.
     */
    @Test
    @Config(qualifiers = "zh-rTW")
    fun withNoSavedLanguageTheDevicesTraditionalChineseIsKept() {
        assertEquals("zh_TW", SPUtils.getInstance().getString("lang"))
        assertEquals(R.mipmap.ic_home_logo_traditional_chinese, shadowOf(startMain().findViewById<ImageView>(R.id.ivLogo).drawable).createdFromResId)
    }
}
