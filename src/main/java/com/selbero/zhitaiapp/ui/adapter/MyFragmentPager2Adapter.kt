/*
 * Serves a fixed list of fragments to a ViewPager2 hosted by either an activity or a parent
 * fragment, and the page count equals the list size.
 */
package com.selbero.zhitaiapp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MyFragmentPager2Adapter  : FragmentStateAdapter{
    private lateinit var mFragmentList: List<Fragment>

    constructor(fragmentActivity: FragmentActivity,fragments:List<Fragment>): super(fragmentActivity) {
        mFragmentList = fragments
    }

    constructor(fragment: Fragment,fragments:List<Fragment>): super(fragment) {
        mFragmentList = fragments
    }

    override fun getItemCount(): Int = mFragmentList.size

    /**
     * Returns the list's own instance, so getFragment(position) yields the same object the pager
     * was given.
     */
    override fun createFragment(position: Int): Fragment {
        return mFragmentList[position]
    }

    fun getFragment(position: Int):Fragment{
        return mFragmentList[position]
    }
}
