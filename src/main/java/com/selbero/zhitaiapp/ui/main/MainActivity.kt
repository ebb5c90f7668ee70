/*
 * Hosts the four main tabs and keeps a bottom navigation bar and a ViewPager2 in step. Selecting a
 * nav item sets the pager page by index, and swiping is turned off so the bar is the only way to
 * change page. Other code can switch tabs by posting a CommonEvent with EVENT_MAIN_SWITCH and an
 * Int index. The handler sets the selected nav item, which runs the same selection listener.
 * relaunchTo starts this activity on a cleared task.
 */
package com.selbero.zhitaiapp.ui.main

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.databinding.ActivityMainBinding
import com.selbero.zhitaiapp.ui.adapter.MyFragmentPager2Adapter
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.ui.disk.DiskFragment
import com.selbero.zhitaiapp.ui.home.HomeFragment
import com.selbero.zhitaiapp.ui.mine.MineFragment
import com.selbero.zhitaiapp.ui.phone.PhoneFragment
import com.selbero.zhitaiapp.utils.CommonEvent
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(R.layout.activity_main) {

    companion object {
        const val ACTION_USB_PERMISSION = "com.android.usb.USB_PERMISSION"

        fun relaunchTo(context: Context) {
            context.run {
                val intent = Intent(context, MainActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, so
                // MainActivity starts as its only activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                ActivityUtils.startActivity(intent)
            }
        }
    }

    private val mBinding: ActivityMainBinding by viewBinding(CreateMethod.BIND)

    private val usbManager: UsbManager by lazy {
        getSystemService(USB_SERVICE) as UsbManager
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        setStatusBar(null, R.color.colorTransparent)
        mBinding.run {
            // A null tint list lets the menu icons keep their own colours instead of being tinted.
            navView.itemIconTintList = null
            viewPager2.adapter = MyFragmentPager2Adapter(
                this@MainActivity, listOf(
                    HomeFragment(), DiskFragment(), PhoneFragment(), MineFragment()
                )
            )
            viewPager2.isUserInputEnabled = false
            // With three off-screen pages all four fragments stay alive, so switching tabs does
            // not recreate them.
            viewPager2.offscreenPageLimit = 3
            // Page indexes follow the order of the fragment list, and false is passed so the page
            // changes without a scroll animation. Returning false for unknown ids leaves the
            // selection unchanged.
            navView.setOnItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.navigation_home -> {
                        viewPager2.setCurrentItem(0, false)
                        true
                    }

                    R.id.navigation_disk -> {
                        viewPager2.setCurrentItem(1, false)
                        true
                    }

                    R.id.navigation_phone -> {
                        viewPager2.setCurrentItem(2, false)
                        true
                    }

                    R.id.navigation_mine -> {
                        viewPager2.setCurrentItem(3, false)
                        true
                    }

                    else -> false
                }
            }
        }
    }

    override fun requestData() = Unit

    override fun addClickListener() = Unit

    override fun addDataObserver() = Unit

    /**
     * Returning true opts this activity into EventBus delivery, which onMessageEvent needs.
     */
    override fun enableEventBus(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CommonEvent?) {
        event ?: return
        when (event.what) {
            // 切换主页底部导航
            CommonEvent.EVENT_MAIN_SWITCH -> if (event.obj is Int) {
                try {
                    // Setting selectedItemId fires the selection listener above, which moves the
                    // pager. Any index outside 0..3 falls back to home; e.g. 7 selects the home
                    // tab.
                    mBinding.navView.selectedItemId = when (event.obj as Int) {
                        0 -> R.id.navigation_home
                        1 -> R.id.navigation_disk
                        2 -> R.id.navigation_phone
                        3 -> R.id.navigation_mine
                        else -> R.id.navigation_home
                    }
                } catch (e: Exception) {
                    // Do nothing
                }
            }
        }
    }
}
