/*
 * Drives the app from SplashActivity through the agreement, the guide and the ad to main, and then
 * main's bottom navigation. Flags saved through CommonUtils before the start choose the branch.
 * With no agreement accepted, the agreement shows. With it accepted on a first launch, the guide
 * follows, and otherwise the ad. Each screen is reached by waiting for a started intent and
 * following it.
 */
package com.selbero.zhitaiapp

import android.app.Activity
import android.os.Process
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.selbero.zhitaiapp.ui.guide.GuidePageActivity
import com.selbero.zhitaiapp.ui.main.AdActivity
import com.selbero.zhitaiapp.ui.main.MainActivity
import com.selbero.zhitaiapp.ui.main.SplashActivity
import com.selbero.zhitaiapp.utils.CommonUtils
import com.youth.banner.Banner
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

/** The start and the agreement, the guide, the ad and the main screen's navigation. */
class StartTest : AppTest() {
    /**
     * setup takes the activity through create, start and resume.
     */
    private fun splash(): Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun next(from: Activity): Activity {
        // The intent may be pending on the application or on the activity, so either one ends the
        // wait.
        waitFor("the next screen") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null || shadowOf(from).peekNextStartedActivity() != null }
        return follow(from)
    }

    @Test
    fun firstStartShowsTheAgreementInTheSavedLanguageAndAcceptOpensTheGuide() {
        // The saved zh_TW makes the agreement arrive in traditional Chinese.
        CommonUtils.setLang("zh_TW")
        // SystemClock is Robolectric's and moves forward as the main looper is idled. The
        // five-second check is measured on that clock.
        val start = SystemClock.uptimeMillis()
        val splash = splash()
        val decor = splash.window.decorView
        waitFor("the agreement") { decor.findViewById<TextView>(R.id.tvContent)?.text?.isNotEmpty() == true }
        assertTrue(decor.text(R.id.tvContent).startsWith("歡迎使用本應用"))
        val accept = decor.findViewById<View>(R.id.tvAccept)
        // Accept starts disabled and is enabled only after at least 5000 ms have passed.
        assertFalse(accept.isEnabled)
        waitFor("Accept") { accept.isEnabled }
        assertTrue(SystemClock.uptimeMillis() - start >= 5000)
        accept.performClick()
        assertTrue(next(splash) is GuidePageActivity)
        // Accepting saves the flag.
        assertTrue(CommonUtils.hasAcceptAgreement())
    }

    @Test
    fun refusingTheAgreementEndsTheApp() {
        val splash = splash()
        idle()
        splash.window.decorView.findViewById<View>(R.id.tvRefuse).performClick()
        assertTrue(splash.isFinishing)
        // ShadowProcess records the kill of the app's own process instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertFalse(CommonUtils.hasAcceptAgreement())
    }

    @Test
    fun theGuidesThirdPageOpensTheAdWhoseCountEndsOnMain() {
        CommonUtils.setHasAcceptAgreement()
        val guide = next(splash())
        val banner = guide.findViewById<Banner<*, *>>(R.id.banner)
        // The test jumps to the third page without animation. The pages are the ViewPager2's inner
        // RecyclerView, so position 2 is clicked only once it has been laid out.
        banner.setCurrentItem(2, false)
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        waitFor("the third page") { pages.layoutManager!!.findViewByPosition(2) != null }
        pages.layoutManager!!.findViewByPosition(2)!!.performClick()
        // The first-launch flag is cleared by the click, before the ad opens.
        assertFalse(CommonUtils.isFirstLaunch())
        val ad = next(guide) as AdActivity
        val skip = ad.findViewById<TextView>(R.id.tvSkip)
        // The label counts down the seconds left, for example "2s Skip", from 3 down to 1.
        waitFor("the ad's count") { skip.visibility == View.VISIBLE && skip.text.matches(Regex("[1-3]s Skip")) }
        // When the count ends, main starts without a tap.
        assertTrue(next(ad) is MainActivity)
    }

    @Test
    fun skippingTheAdOpensMainAtOnce() {
        CommonUtils.setHasAcceptAgreement()
        CommonUtils.setFirstLaunch(false)
        val ad = next(splash())
        val skip = ad.findViewById<View>(R.id.tvSkip)
        waitFor("the ad's count") { skip.visibility == View.VISIBLE }
        skip.performClick()
        // A skip starts main at once, so the test follows without waiting.
        assertTrue(follow(ad) is MainActivity)
    }

    @Test
    fun theBottomNavigationSwitchesThePages() {
        val main = startMain()
        val pager = main.findViewById<ViewPager2>(R.id.viewPager2)
        // Home is page 0, disk 1, phone 2 and mine 3. The order is mixed so that each click
        // changes the page.
        for ((item, page) in listOf(R.id.navigation_mine to 3, R.id.navigation_disk to 1, R.id.navigation_phone to 2, R.id.navigation_home to 0)) {
            main.findViewById<View>(item).performClick()
            idle()
            assertEquals(page, pager.currentItem)
        }
    }
}
