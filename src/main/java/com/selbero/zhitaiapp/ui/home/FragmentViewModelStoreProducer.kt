/*
 * Adapts an owner-producing function into one yielding that owner's view-model store, running the
 * producer again on each invoke.
 */
package com.selbero.zhitaiapp.ui.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class FragmentViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    override fun invoke() = ownerProducer().viewModelStore
}
