/*
 * Gives fragments the same file list wiring as the activity base: a lazily built FileAdapter, a
 * sort bottom menu that stores the picked index in timeSort and calls onSort, and row and
 * select-all selection that keep the label in step and call afterChildClick. All setup runs in
 * onViewCreated, so the abstract views must resolve by then. onResume loads data only when
 * isAutoLoad is true and the adapter is empty. onFileOpen hands a file to other apps through a
 * chooser.
 */
package com.selbero.zhitaiapp.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.UriUtils
import com.kongzue.dialogx.dialogs.BottomMenu
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.DataEngine
import com.selbero.zhitaiapp.file.getMimeType
import com.selbero.zhitaiapp.ui.adapter.FileAdapter
import com.selbero.zhitaiapp.utils.ktx.disableTransformation
import java.io.File

abstract class BaseFileListFragment(contentLayoutId: Int): BaseFragment(contentLayoutId) {

    protected abstract val recyclerView: RecyclerView

    protected abstract val refreshLayout: SwipeRefreshLayout?

    protected abstract val tvSelectAll: TextView?

    protected abstract val llFilter: LinearLayout?

    protected val fileAdapter: FileAdapter by lazy {
        // No single-choice flag is passed here, and the sort menu below always uses
        // DataEngine.getFilterType; isForDocument is not read in this class.
        FileAdapter()
    }

    protected open fun isAutoLoad() = true

    protected open val isForDocument = true

    private var curChooseType = -1

    protected open var timeSort = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        llFilter?.setOnClickListener {
            BottomMenu.show(
                StringUtils.getString(R.string.choose_sort_type),
                DataEngine.getFilterType()
            ).setOnMenuItemClickListener { _, sequence, index ->
                timeSort = index
                llFilter?.findViewById<TextView>(R.id.tvFilterText)?.text = sequence
                onSort()
                false
            }
        }

        recyclerView.adapter = fileAdapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.disableTransformation()
        fileAdapter.addOnItemChildClickListener(R.id.ivSelect) { _, view, position ->
            if (view.id == R.id.ivSelect) {
                fileAdapter.selectFile(position)
                if(fileAdapter.checkAllSelect()) {
                    tvSelectAll?.text = getString(R.string.cancel_select_all)
                } else {
                    tvSelectAll?.text = getString(R.string.select_all)
                }
                afterChildClick()
            }
        }
        refreshLayout?.setOnRefreshListener {
            // Runs at once, with no delay. The spinner stops when refreshData has the list.
            refreshData()
        }
        // Runs after the adapter is attached; it is open, so a subclass can swap or drop the empty
        // layout.
        setEmptyView()
        tvSelectAll?.setOnClickListener {
            // Containing cancel_select_all means every row is selected, so this tap clears them
            // all.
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

    protected open fun onSort() {

    }

    protected open fun afterChildClick() {

    }

    protected open fun setEmptyView() {
        fileAdapter.apply {
            setStateViewLayout(requireContext(), R.layout.view_empty)
            // With the state view enabled, the adapter shows view_empty in place of rows while its
            // list is empty.
            isStateViewEnable = true
        }
    }

    protected open fun refreshData() {
        val files = DataEngine.getFakeFiles()
        fileAdapter.submitList(files)
        // An override that does not call super must clear isRefreshing itself, or a
        // pull-to-refresh keeps spinning.
        refreshLayout?.isRefreshing = false
    }

    override fun onResume() {
        super.onResume()
        if (isAutoLoad()) {
            // The empty check stops each return to the fragment from reloading a filled list:
            // after one load with items, later resumes do nothing.
            if (fileAdapter.items.isEmpty()) {
                refreshData()
            }
        }
    }

    private fun validateType() {

    }

    fun onFileOpen(file: File) {
        val path = file.path
        val intent = Intent(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            // NEW_TASK and the read grant let the chosen viewer open the URI from
            // UriUtils.file2Uri, typed by getMimeType of the path.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(UriUtils.file2Uri(file), getMimeType(path))
        }
        // The chooser makes the user pick a viewer each time rather than using a default app.
        val chooser = Intent.createChooser(intent, "")
        startActivity(chooser)
    }
}
