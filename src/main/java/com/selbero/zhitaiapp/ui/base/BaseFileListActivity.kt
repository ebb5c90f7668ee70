/*
 * Builds a shared file list screen for activities. Subclasses supply the RecyclerView and the
 * optional refresh, select-all and sort views, and initView wires them all to one lazily built
 * FileAdapter. Picking a sort entry stores its index in timeSort and calls onSort. Ticking a row
 * or tapping select-all changes the adapter's selection, sets the label to match, then calls
 * afterChildClick. requestData and pull-to-refresh both go through refreshData.
 */
package com.selbero.zhitaiapp.ui.base

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kongzue.dialogx.dialogs.BottomMenu
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.DataEngine
import com.selbero.zhitaiapp.ui.adapter.FileAdapter
import com.selbero.zhitaiapp.utils.ktx.disableTransformation

abstract class BaseFileListActivity(contentLayoutId: Int): BaseActivity(contentLayoutId) {

    protected abstract val recyclerView: RecyclerView

    protected abstract val refreshLayout: SwipeRefreshLayout?

    protected abstract val tvSelectAll: TextView?

    protected abstract val llFilter: LinearLayout?

    val fileAdapter: FileAdapter by lazy {
        // Built on first access, at the latest in initView, so forSingleChoose is read once then
        // and later changes have no effect.
        FileAdapter(forSingleChoose)
    }

    protected open val forSingleChoose = false

    protected open fun isForDocument() = false

    private var curChooseType = -1

    protected var timeSort = 0

    override fun initView() {
        llFilter?.setOnClickListener {
            // The list shown depends on isForDocument, so the meaning of a timeSort index depends
            // on it too.
            BottomMenu.show(
                getString(R.string.choose_sort_type),
                if (isForDocument()) DataEngine.getFilterTypeForDocument() else DataEngine.getFilterType()
            ).setOnMenuItemClickListener { _, sequence, index ->
                timeSort = index
                llFilter?.findViewById<TextView>(R.id.tvFilterText)?.text = sequence
                onSort()
                false
            }
        }
        recyclerView.adapter = fileAdapter
        fileAdapter.apply {
            setStateViewLayout(mContext, R.layout.view_empty)
            isStateViewEnable = true
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.disableTransformation()
        fileAdapter.addOnItemChildClickListener(R.id.ivSelect) { _, view, position ->
            if (view.id == R.id.ivSelect) {
                fileAdapter.selectFile(position)
                // After selectFile, the label comes from checkAllSelect: cancel_select_all when
                // every row is selected, otherwise select_all.
                if(fileAdapter.checkAllSelect()) {
                    tvSelectAll?.text = getString(R.string.cancel_select_all)
                } else {
                    tvSelectAll?.text = getString(R.string.select_all)
                }
                afterChildClick()
            }
        }
        refreshLayout?.setOnRefreshListener {
            // The reload runs 200 ms later on the refresh layout's queue, and the spinner is
            // cleared only after refreshData returns.
            refreshLayout?.postDelayed({
                refreshData()
                refreshLayout?.isRefreshing = false
            }, 200)
        }
        tvSelectAll?.setOnClickListener {
            // The label text holds the select-all state: if it contains cancel_select_all (case
            // ignored), all rows are cleared, otherwise all are selected, and the label flips to
            // match.
            if(tvSelectAll!!.text.contains(getString(R.string.cancel_select_all), ignoreCase = true)) {
                fileAdapter.selectAllFiles(false)
                tvSelectAll!!.text = getString(R.string.select_all)
            } else {
                fileAdapter.selectAllFiles(true)
                tvSelectAll!!.text = getString(R.string.cancel_select_all)
            }
            afterChildClick()
        }
    }

    override fun requestData() {
        refreshData()
    }

    protected open fun refreshData() {
        val files = DataEngine.getFakeFiles()
        fileAdapter.submitList(files)
    }

    protected open fun onSort() {

    }

    protected open fun afterChildClick() {

    }

    private fun validateType() {

    }
}
