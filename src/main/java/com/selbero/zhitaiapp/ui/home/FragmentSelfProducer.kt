/*
 * Wraps a fragment as a function returning that same fragment on every call.
 */
package com.selbero.zhitaiapp.ui.home

import androidx.fragment.app.Fragment

private class FragmentSelfProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
