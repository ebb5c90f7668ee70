/*
 * Links a TabLayout to a ViewPager2 and restyles the tab labels as the selection changes. A
 * selection listener is added first, then a TabLayoutMediator is attached. The mediator callback
 * runs the caller's strategy, makes sure each tab has a TextView custom view that starts in the
 * normal size and color, and copies the tab's text into it. On selection or unselection, the
 * listener walks that tab's child views and gives every TextView either the selected or the normal
 * style. Both closures capture the same four size and color parameters.
 */
package com.selbero.zhitaiapp.utils

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

object TabLayoutHelper {
    /**
     * setupTabLayoutAndViewPager2
     * 关联TabLayout与ViewPager2，并根据选中状态切换标签的字体大小和颜色
     */
    fun setupTabLayoutAndViewPager2(
        context: Context,
        tabLayout: TabLayout,
        viewPager: ViewPager2,
        tabConfigurationStrategy: TabLayoutMediator.TabConfigurationStrategy,
        normalTextSize: Float = 15f,
        selectedTextSize: Float = 17f,
        normalTextColor: Int = Color.parseColor("#A6AEBB"),
        selectedTextColor: Int = Color.parseColor("#171717")
    ) {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The TabLayout's first child is taken as the strip that holds one view per tab,
                // indexed by tab position, so these casts depend on that view hierarchy.
                val tabs = tabLayout.getChildAt(0) as ViewGroup
                val tabView = tabs.getChildAt(tab!!.position) as ViewGroup
                // Only direct TextView children of the tab view are restyled, and other child
                // views are skipped.
                for (i in tabView.children) {
                    if (i is TextView) {
                        i.textSize = selectedTextSize
                        i.setTextColor(selectedTextColor)
                    }
                }
            }

            // Mirrors onTabSelected with the normal size and color, so only the current tab keeps
            // the selected style.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabs = tabLayout.getChildAt(0) as ViewGroup
                val tabView = tabs.getChildAt(tab!!.position) as ViewGroup
                for (i in tabView.children) {
                    if (i is TextView) {
                        i.textSize = normalTextSize
                        i.setTextColor(normalTextColor)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // The caller's strategy runs first so that tab.text is already set when it is copied into
        // the label below.
        TabLayoutMediator(tabLayout, viewPager) { tab: TabLayout.Tab, position: Int ->
            tabConfigurationStrategy.onConfigureTab(tab, position)
            if (tab.customView == null) {
                val tabTextView = TextView(context)
                // This assignment must come before the layoutParams writes, because a new TextView
                // has no layout params until the tab adds it to its view.
                tab.customView = tabTextView
                tabTextView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                tabTextView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                tabTextView.textSize = normalTextSize
                tabTextView.setTextColor(normalTextColor)
            }
            // Reused tabs skip the block above and land here directly, so any custom view the
            // strategy sets must be a TextView for this cast to succeed.
            val tabTextView = tab.customView as TextView
            tabTextView.text = tab.text
        }.attach()
    }
}
