/*
 * Holds one shared horizontal offset and applies it to a header scroll view and to the
 * LinkHorizontalScrollView inside each visible RecyclerView row. setRecyclerViewItemScrollTo
 * stores the offset and pushes it out, and the scroll listener reapplies the stored value on every
 * list scroll so that rows coming into view catch up.
 */
package com.selbero.zhitaiapp.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selbero.zhitaiapp.R

/**
 * Keeps the horizontal scroll position of every visible item in sync with the header.
 */
class LinkScrollHelper(
    private val recyclerView: RecyclerView,
    private val headerScrollView: LinkHorizontalScrollView
) {
    /**
     * The cast runs on first use, so the RecyclerView must already have a LinearLayoutManager when
     * the list first scrolls or an offset is set.
     */
    private val layoutManager: LinearLayoutManager by lazy {
        recyclerView.layoutManager as LinearLayoutManager
    }
    private var offset = 0

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollVisibleItemsInRecyclerView()
            }
        })
    }

    private fun scrollVisibleItemsInRecyclerView() {
        val offset = this.offset
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        for (index in firstVisibleItemPosition..lastVisibleItemPosition) {
            val scrollViewInItem = getScrollViewInItem(index)
            // A row gives null when it has no bound view holder or no R.id.scrollView child, and
            // it is skipped.
            if (scrollViewInItem != null) {
                setScrollViewScrollTo(scrollViewInItem, offset)
            }
        }
    }

    /**
     * For example, with 120 the visible rows and the header smooth-scroll to x=120, and rows bound
     * later get 120 from the listener.
     */
    fun setRecyclerViewItemScrollTo(scrollX: Int) {
        this.offset = scrollX
        scrollVisibleItemsInRecyclerView()
        setScrollViewScrollTo(headerScrollView, offset)
        recyclerView.invalidate()
    }

    private fun setScrollViewScrollTo(scrollView: LinkHorizontalScrollView, moveX: Int) {
        scrollView.smoothScrollTo(moveX, 0)
    }

    private fun getScrollViewInItem(index: Int): LinkHorizontalScrollView? {
        return recyclerView.findViewHolderForAdapterPosition(index)?.itemView?.findViewById(R.id.scrollView)
    }
}
