/*
 * Lets the user browse folders, starting at the external storage root, and returns the chosen
 * folder's path to the caller as RESULT_OK with the extra "path". Three fields hold the state:
 * diskRootDir is the root the user cannot go above, curFile is the folder being shown, and
 * adapterAllFile is curFile's unfiltered listing. The search box filters adapterAllFile into the
 * adapter. Tapping a row moves into it only when it contains a subfolder, and back or go-back
 * moves up until curFile matches the root. refreshCurrentFile rebuilds the listing each time and
 * switches between the go-back and select-root buttons.
 */
package com.selbero.zhitaiapp.ui.disk

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.compat.getDirectoryCompat
import com.selbero.zhitaiapp.data.FakeFile
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.ActivitySelectFolderBinding
import com.selbero.zhitaiapp.file.parseToFakeFile
import com.selbero.zhitaiapp.storage.StorageVolumeListLiveData
import com.selbero.zhitaiapp.ui.base.BaseFileListActivity
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.ktx.showLoading
import com.selbero.zhitaiapp.utils.ktx.showToast

import java.io.File

class SelectFolderActivity : BaseFileListActivity(R.layout.activity_select_folder) {
    override val forSingleChoose = true
    /**
     * Stays null until refreshData or refreshCurrentRoot sets it, and setCurRootEmpty sets it back
     * to null.
     */
    private var diskRootDir: File? = null
    private val binding by viewBinding<ActivitySelectFolderBinding>(CreateMethod.BIND)
    private val appViewModel by lazy { getApplicationScopeViewModel(AppViewModel::class.java) }
    override val llFilter: LinearLayout by lazy { binding.llFilter }

    override val recyclerView: RecyclerView by lazy { binding.rv }
    override val refreshLayout: SwipeRefreshLayout by lazy { binding.refreshLayout }
    override val tvSelectAll: TextView? by lazy { null }
    /**
     * Compared by path string with diskRootDir to tell whether the user is at the root or inside a
     * subfolder.
     */
    private var curFile: File? = null

    /**
     * The search filters from this list, so deleting the query brings back every row of the
     * current folder.
     */
    private val adapterAllFile by lazy {
        mutableListOf<FakeFile>()
    }

    override fun afterChildClick() {
        validateFileOperationStatus()
    }

    override fun addDataObserver() {

    }

    override fun initView() {
        super.initView()
        setStatusBar(this, binding.flToolBar, R.color.colorTransparent, false)
        validateFileOperationStatus()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // With root /storage/emulated/0 and curFile /storage/emulated/0/DCIM, back moves up one
        // level. When the paths match, or both are null, back leaves the activity.
        if (curFile?.path != diskRootDir?.path) {
            goBackToParent()
        } else {
            super.onBackPressed()
        }
    }

    override fun addClickListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        // Each row's own select button returns that row's folder, including folders that cannot be
        // entered because they hold no subfolders.
        fileAdapter.addOnItemChildClickListener(R.id.tvSelect) { _, _, position ->
            setResult(
                Activity.RESULT_OK, Intent().putExtra("path", fileAdapter.getItem(position)!!.path)
            )
            finish()
        }
        // This button is visible only at the root (see refreshCurrentFile), so it returns the root
        // path.
        binding.tvSelect.setOnClickListener {
            setResult(
                Activity.RESULT_OK, Intent().putExtra("path", diskRootDir!!.path)
            )
            finish()
        }
        fileAdapter.setOnItemClickListener { adapter, view, position ->
            // The tapped row is taken before clearing the search puts the full list back.
            val item = fileAdapter.getItem(position)
            binding.etSearch.setText("")
            clearSearchFocus()
            fileAdapter.items
            item?.apply {
                val local = File(path)
                if (local.exists()) {
                    //判断文件夹中是否有文件夹才进入
                    var hasFolder = false
                    // One directory child is enough to allow entry. If listFiles returns null, for
                    // example on an unreadable folder, hasFolder stays false and the tap does
                    // nothing.
                    val listFiles = File(this.path).listFiles()
                    listFiles?.forEach {
                        if (it.isDirectory) {
                            hasFolder = true
                        }
                    }
                    if (isDirectory && hasFolder) {
                        curFile = local
                        refreshCurrentFile()
                    }
                } else {
                    showToast(this@SelectFolderActivity, getString(R.string.file_not_exist))
                }
            }
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // An empty query restores the full listing. Otherwise the match is a
                // case-insensitive substring test on the name, so "dc" matches "DCIM".
                if (s.isNullOrEmpty()) {
                    setAdapterData(adapterAllFile)
                } else {
                    val data = adapterAllFile.filter {
                        it.name.lowercase().contains(s.toString().lowercase())
                    }
                    setAdapterData(data)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        binding.tvGoBack.setOnClickListener {
            goBackToParent()
        }
    }

    /**
     * The search is cleared first so the parent listing is not filtered by the old query. If
     * parentFile is null, curFile becomes null and the list is cleared.
     */
    private fun goBackToParent() {
        binding.etSearch.setText("")
        clearSearchFocus()
        LogUtils.e("返回上一层:$curFile")
        curFile?.let {
            curFile = it.parentFile
            refreshCurrentFile()
        }
    }

    private fun deleteAllSelectFiles() {
        showLoading(R.string.deleting)
        // Runs on an IO thread through ThreadUtils. onSuccess then either drops the deleted
        // entries from the list or shows an error tip. Any exception thrown in the loop produces
        // false.
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                val selectFiles = fileAdapter.selectFiles
                return try {
                    var result = true
                    for (selectFile in selectFiles) {
                        val file = File(selectFile.path)
                        result = if (file.exists()) {
                            // File.delete only removes files and empty folders, so a non-empty
                            // folder needs deleteRecursively.
                            if (file.isDirectory && file.listFiles()!!.isNotEmpty()) {
                                file.deleteRecursively()
                            } else {
                                file.delete()
                            }
                        } else {
                            false
                        }
                    }
                    result
                } catch (e: Exception) {
                    false
                }
            }

            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    TipDialog.show(R.string.successfully_deleted, WaitDialog.TYPE.SUCCESS)
                    removeAllSelectFile()
                    validateFileOperationStatus()
                } else {
                    TipDialog.show(
                        R.string.deletion_failure,
                        WaitDialog.TYPE.ERROR
                    )
                }
            }

        })
    }

    /**
     * Entries are removed from adapterAllFile by FakeFile equality, and the full unfiltered list
     * is shown again afterwards.
     */
    private fun removeAllSelectFile() {
        val selectFiles = fileAdapter.selectFiles
        selectFiles.forEach {
            adapterAllFile.remove(it)
        }
        setAdapterData(adapterAllFile)
    }

    private fun validateFileOperationStatus() {
        val selectNum = fileAdapter.selectFileNum
        if (selectNum >= 1) {
            val selectFiles = fileAdapter.selectFiles
            selectFiles.forEach {
                it.isDirectory
            }
        }
    }

    private fun validateType() {

    }

    override fun onSort() {
        refreshCurrentFile()
    }

    override fun onResume() {
        super.onResume()
        // Loads only when the adapter is empty, so coming back from another screen keeps the
        // folder the user was in.
        if (fileAdapter.items.isEmpty()) {
            refreshData()
        }
    }

    /**
     * The first load sets the root to external storage. Later calls keep that root and list
     * curFile again, falling back to the root when curFile is unset.
     */
    override fun refreshData() {
        if (this.diskRootDir == null) {
            val storage = Environment.getExternalStorageDirectory()
            refreshCurrentRoot(storage)
        } else {
            if (curFile == null) {
                this.curFile = diskRootDir
                refreshCurrentFile()
            } else {
                refreshCurrentFile()
            }
        }
    }

    /**
     * While a USB device is known but no hard-drive volume is found, this clears the root and
     * tries again every 3777 ms. With no device it stops and clears the root.
     */
    private fun findUsableStorage() {
        val usbDeviceData = appViewModel.usbDeviceData.value
        if (usbDeviceData != null) {
            val storageVolume = StorageVolumeListLiveData.getHardDrive()
            if (storageVolume != null) {
                binding.refreshLayout.isRefreshing = false
                refreshCurrentRoot(storageVolume.getDirectoryCompat())
            } else {
                setCurRootEmpty()
                mHandler.postDelayed({
                    findUsableStorage()
                }, 3777L)
            }
        } else {
            binding.refreshLayout.isRefreshing = false
            setCurRootEmpty()
        }
    }

    private fun refreshCurrentRoot(file: File?) {
        // A null file clears everything. Otherwise both the root and the current folder are reset
        // to file, so navigation starts over from the new root.
        if (file == null) {
            setCurRootEmpty()
        } else {
            this.diskRootDir = file
            curFile = file
            refreshCurrentFile()
        }
    }

    private fun refreshCurrentFile() {
        // Hidden entries and plain files are dropped. The result is null when curFile is null or
        // cannot be listed.
        val data = curFile?.listFiles()
            ?.filter { !it.isHidden && it.isDirectory }
            ?.map { it.parseToFakeFile() }
            ?.sortedWith { file, file1 ->
                // timeSort 0 means newest first
                if (timeSort == 0) {
                    // Passing the arguments in swapped order sorts in descending order, so the
                    // larger addedTime comes first.
                    compareValues(file1.addedTime, file.addedTime)
                } else {
                    compareValues(file.addedTime, file1.addedTime)
                }
            }

        // adapterAllFile always holds this folder's listing, so search never shows the previous
        // folder's entries.
        adapterAllFile.clear()
        if (!data.isNullOrEmpty()) {
            adapterAllFile.addAll(data)
        }
        setAdapterData(data)
        //判断是否是跟目录
        if (curFile?.path != diskRootDir?.path) {
            // Inside a subfolder only go-back is offered. At the root only the select-root button
            // is offered.
            binding.tvGoBack.visibility = View.VISIBLE
            binding.tvSelect.visibility = View.GONE
        } else {
            binding.tvGoBack.visibility = View.GONE
            binding.tvSelect.visibility = View.VISIBLE
        }
        refreshLayout.isRefreshing = false
    }

    private fun setCurRootEmpty() {
        diskRootDir = null
        // The adapter receives null only when it still shows rows, so an already empty list is not
        // submitted again.
        if (fileAdapter.items.isNotEmpty()) {
            setAdapterData(null)
        }
        refreshLayout.isRefreshing = false
    }

    /**
     * Every list change clears the selection, so selected items never refer to rows that are no
     * longer shown.
     */
    private fun setAdapterData(it: List<FakeFile>?) {
        fileAdapter.submitList(it)
        fileAdapter.clearSelectStatus()
        validateFileOperationStatus()
    }

    private fun clearSearchFocus() {
        // The keyboard is hidden only when the search field had focus.
        if (binding.etSearch.hasFocus()) {
            binding.etSearch.clearFocus()
            KeyboardUtils.hideSoftInput(binding.etSearch)
        }
    }
}
