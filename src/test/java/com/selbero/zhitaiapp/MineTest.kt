/*
 * Robolectric tests for the Mine tab: language choice and the relaunch that follows it, the web
 * and article pages, cache clearing, and the version check with its download. Most tests go
 * through mineTab, which saves a language and then starts main on that tab. They pick up each
 * started screen with follow or next and assert on views, saved preferences, files and
 * DownloadManager. The language test builds its activities by hand with Robolectric.buildActivity,
 * so it can end them itself when the relaunch clears the task.
 */
package com.selbero.zhitaiapp

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selbero.zhitaiapp.ui.backup.LanguageSettingActivity
import com.selbero.zhitaiapp.ui.main.AdActivity
import com.selbero.zhitaiapp.ui.main.MainActivity
import com.selbero.zhitaiapp.ui.main.SplashActivity
import com.selbero.zhitaiapp.utils.CommonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.io.File
import java.util.Locale

/** Mine tab: language, web pages, about us, clear cache, version check (a newer version). */
class MineTest : AppTest() {
    private fun next(from: Activity): Activity {
        // A screen may be started from the application or from the activity, so both queues are
        // checked before follow takes it.
        waitFor("the next screen") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null || shadowOf(from).peekNextStartedActivity() != null }
        return follow(from)
    }

    /**
     * The resource id the logo drawable was created from, which tells the Chinese logo from the
     * English one.
     */
    private fun logo(main: Activity) = shadowOf(main.findViewById<ImageView>(R.id.ivLogo).drawable).createdFromResId

    /**
     * The bottom navigation title of one menu item, in whatever language the activity is using.
     */
    private fun tab(main: Activity, id: Int) = main.findViewById<BottomNavigationView>(R.id.navView).menu.findItem(id).title.toString()

    @Test
    fun choosingEnglishIsSavedAndTheAppComesBackInEnglish() {
        // The agreement and first-launch flags are set before main is built, with Simplified
        // Chinese as the saved language.
        CommonUtils.setHasAcceptAgreement()
        CommonUtils.setFirstLaunch(false)
        CommonUtils.setLang("zh_CN")
        val mainScreen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainScreen.get()
        assertEquals("我的", tab(main, R.id.navigation_mine))
        assertEquals(R.mipmap.ic_home_logo, logo(main))
        main.findViewById<View>(R.id.navigation_mine).performClick()
        main.findViewById<View>(R.id.clLanguageSetting).performClick()
        // The settings screen is built from the intent main started, so it gets the same extras.
        val settingsScreen = Robolectric.buildActivity(LanguageSettingActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val settings = settingsScreen.get()
        // Only the current language's tick shows colorPrimary; the others show white.
        val ticks = listOf(R.id.ivSetChineseSimple, R.id.ivSetEnglish, R.id.ivSetChineseTraditional).map { settings.findViewById<ImageView>(it).drawable.shownColor() }
        assertEquals(listOf(settings.getColor(R.color.colorPrimary), Color.WHITE, Color.WHITE), ticks)
        settings.findViewById<View>(R.id.ivSetEnglish).performClick()
        assertTrue(settings.findViewById<View>(R.id.ivSetEnglish).isSelected)
        // The choice is saved at once under the "lang" preference.
        assertEquals("en", SPUtils.getInstance().getString("lang"))
        waitFor("the relaunch") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        // The relaunch clears the task: the system ends the screens before it.
        for (screen in listOf(settingsScreen, mainScreen)) screen.pause().stop().destroy()
        // The relaunch must lead through the splash and ad screens back to main, this time in
        // English.
        val splash = follow(null)
        assertTrue(splash is SplashActivity)
        val again = next(next(splash).also { assertTrue(it is AdActivity) })
        assertEquals("Mine", tab(again, R.id.navigation_mine))
        assertEquals(R.mipmap.ic_home_logo_english, logo(again))
        // The saved "en" now reads back as Locale.ENGLISH.
        assertEquals(Locale.ENGLISH, CommonUtils.getLang())
    }

    private fun mineTab(lang: String): MainActivity {
        // Saved before main starts, so main comes up in that language.
        CommonUtils.setLang(lang)
        val main = startMain()
        main.findViewById<View>(R.id.navigation_mine).performClick()
        idle()
        return main
    }

    @Test
    fun privacyInstructionsAndHelpOpenTheirPagesInTheSavedLanguage() {
        val main = mineTab("zh_TW")
        for ((item, page) in listOf(R.id.clPrivacyPolicy to "privacy_agreement", R.id.clInstruction to "help_center", R.id.clHelpFeedback to "feedback")) {
            main.findViewById<View>(item).performClick()
            val web = follow(main)
            // The expected address follows one pattern per page, with type 3 matching the saved
            // zh_TW.
            val url = "https://service.example/index/index/$page.html?type=3"
            assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            // A file chooser's cancel with no chooser waiting (as after a re-creation) leaves the page as it is.
            ReflectionHelpers.callInstanceMethod<Unit>(web, "onActivityResult", from(Int::class.javaPrimitiveType!!, 12),
                from(Int::class.javaPrimitiveType!!, Activity.RESULT_CANCELED), from(Intent::class.java, null))
            assertFalse(web.isFinishing)
            // The page has neither finished nor reloaded after the cancel.
            assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
    }

    @Test
    fun aboutUsShowsArticle3InTheSavedLanguage() {
        val main = mineTab("zh_CN")
        main.findViewById<View>(R.id.clAboutUs).performClick()
        val about = follow(main).window.decorView
        // The article text arrives later than the page opens, so the check waits for it.
        waitFor("the article") { about.text(R.id.tvContent).isNotEmpty() }
        assertEquals("关于我们", about.text(R.id.tvTitle))
        assertTrue(about.text(R.id.tvContent).startsWith("我们专注于加密移动存储"))
    }

    @Test
    fun clearingTheCacheEmptiesItAndRefreshesTheSize() {
        val cacheDir = RuntimeEnvironment.getApplication().cacheDir
        // A 3000-byte file under the cache directory, shown as "3.00 kB" in decimal units.
        File(cacheDir, "images/a.jpg").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(3000))
        val main = mineTab("en")
        val cacheSize = main.findViewById<TextView>(R.id.tvCacheSize)
        assertEquals("Current cache 3.00 kB", cacheSize.text.toString())
        main.findViewById<View>(R.id.clClearCache).performClick()
        idle()
        // Home's update prompt is open too: look inside the clear-cache dialog only.
        var dialog = main.window.decorView.findViewById<View>(R.id.tvSize)
        // Climbs from the size view to the dialog's custom box, so later lookups stay inside the
        // clear-cache dialog.
        while (dialog.id != com.kongzue.dialogx.R.id.box_custom) dialog = dialog.parent as View
        assertEquals("3.00 kB", dialog.text(R.id.tvSize))
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        // Confirming deletes the cache folder right away.
        assertFalse(File(cacheDir, "images").exists())
        // The size label refreshes only later, so the test idles before reading "0 B".
        idle(777)
        assertEquals("Current cache 0 B", cacheSize.text.toString())
    }

    @Test
    fun versionCheckOffersTheServersNewerVersionAndDownloadsIt() {
        val main = mineTab("en")
        val decor = main.window.decorView
        // Home asks the server too when it starts: its prompt is put aside first.
        waitFor("Home's update prompt") { decor.findViewById<View>(R.id.tvVersion) != null }
        // Cancelling Home's prompt first means the next tvVersion found belongs to the Mine check.
        decor.findViewById<View>(R.id.tvCancel).performClick()
        waitFor("Home's prompt to close") { decor.findViewById<View>(R.id.tvVersion) == null }
        main.findViewById<View>(R.id.clVersionCheck).performClick()
        waitFor("the upgrade dialog") { decor.findViewById<View>(R.id.tvVersion) != null }
        // The server offers version 1.0.4, newer than the app, along with its release notes.
        assertEquals("1.0.4", decor.text(R.id.tvVersion))
        assertTrue(decor.text(R.id.tvContent).startsWith("Faster album backup."))
        decor.findViewById<View>(R.id.tvConfirm).performClick()
        main.getSystemService(DownloadManager::class.java).query(DownloadManager.Query()).use {
            // Confirming queues exactly one download, and its address ends with the 1.0.4 package
            // file.
            assertEquals(1, it.count)
            it.moveToFirst()
            assertTrue(it.getString(it.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)).endsWith("/files/zhitai-1.0.4.apk"))
        }
    }
}
