/*
 * Browses the files on a connected USB disk: the user can open folders, go back up, filter by
 * name, open files, and act on a selection by moving, deleting, sharing or renaming it. The disk
 * root comes from the application-scope model's storage volume once a USB device is reported.
 * curFile is the folder on screen. refreshCurrentFile lists it into adapterAllFile, and search and
 * deletion then work from that list. Every change to the list goes through setAdapterData, which
 * resets the selection and recomputes which operation buttons are enabled. A move first fills
 * filesWaitTransfer, then opens a folder picker with request code 0, and the path it returns
 * starts DiskViewModel.transferFile behind a progress dialog.
 */
package com.selbero.zhitaiapp.ui.disk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import cc.shinichi.library.ImagePreview
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.UriUtils
import com.bumptech.glide.Glide
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.compat.getDirectoryCompat
import com.selbero.zhitaiapp.data.FakeFile
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.DialogBackupProgressBinding
import com.selbero.zhitaiapp.databinding.FragmentDiskAllBinding
import com.selbero.zhitaiapp.file.getMimeType
import com.selbero.zhitaiapp.file.isImageFile
import com.selbero.zhitaiapp.file.isMusicFile
import com.selbero.zhitaiapp.file.isVideoFile
import com.selbero.zhitaiapp.file.parseToFakeFile
import com.selbero.zhitaiapp.storage.StorageVolumeListLiveData
import com.selbero.zhitaiapp.ui.base.BaseFileListFragment
import com.selbero.zhitaiapp.ui.phone.DiskViewModel
import com.selbero.zhitaiapp.utils.DialogUtils
import com.selbero.zhitaiapp.utils.ktx.showLoading
import com.selbero.zhitaiapp.utils.ktx.showToast
import com.selbero.zhitaiapp.utils.ktx.showToastLong
import com.selbero.zhitaiapp.utils.picture.GlideEngine
import java.io.File
import java.util.ArrayList

/**
 * Supplies the base list fragment with its views and overrides its hooks; isAutoLoad returns false
 * here, and this class calls refreshData itself from onResume.
 */
class DiskAllFragment : BaseFileListFragment(R.layout.fragment_disk_all) {

    private val binding by viewBinding<FragmentDiskAllBinding>()
    /**
     * Application-scope model whose usbDeviceData and diskStorageVolumeData decide whether a disk
     * root can be set at all.
     */
    private val appViewModel by lazy { getApplicationScopeViewModel(AppViewModel::class.java) }
    private val diskViewModel by viewModels<DiskViewModel>()

    /**
     * These four overrides pass binding views to the base class; lazy defers reading the binding
     * until the base class first asks for them.
     */
    override val llFilter: LinearLayout by lazy {
        binding.llFilter
    }
    override val recyclerView: RecyclerView by lazy {
        binding.recyclerView
    }
    override val refreshLayout: SwipeRefreshLayout by lazy {
        binding.refreshLayout
    }
    override val tvSelectAll: TextView by lazy {
        binding.tvSelectAll
    }

    //记录当前获取到的所有文件
    private val adapterAllFile = mutableListOf<FakeFile>()

    /**
     * Null while no device or volume is known, which makes refreshData look up storage again;
     * curFile's path compared with this one decides back behaviour and whether the go-back button
     * shows.
     */
    private var diskRootDir: File? = null
    private var curFile: File? = null
    /**
     * Kept so the progress dialog's cancel button can cancel the running move.
     */
    private var fileTransferTask: ThreadUtils.Task<Boolean>? = null

    /**
     * Filled from the selection just before the folder picker opens and read when its result
     * arrives, so the move acts on what was selected at that moment.
     */
    private val filesWaitTransfer = mutableListOf<File>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with the fragment as lifecycle owner, so back presses reach it only while the
        // fragment is started, and it is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Away from the root it climbs one level, e.g. /mnt/usb/a goes back to
                    // /mnt/usb; at the root it closes the screen. With no disk both paths are
                    // null, compare equal, and back finishes the activity.
                    if (curFile?.path != diskRootDir?.path) {
                        goBackToParent()
                    } else {
                        requireActivity().finish()
                    }
                }
            })
    }

    /**
     * Only a RESULT_OK with data for request code 0 starts a move; a missing "path" extra is
     * passed on as an empty string.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data != null) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    when (requestCode) {
                        0 -> {
                            val path = data.getStringExtra("path") ?: ""
                            transferFiles(path)
                        }
                    }
                }
            }
        }
    }

    private fun transferFiles(path: String?) {
        LogUtils.e("开始任务")

        // The dialog is held in a local so the progress and completion callbacks can reach its
        // views; its cancel button cancels the stored task and closes the dialog.
        val dialog =
            CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.dialog_backup_progress) {
                override fun onBind(dialog: CustomDialog?, v: View) {
                    val binding = DialogBackupProgressBinding.bind(v)

                    binding.tvTitle.text = getString(R.string.trans_progress)

                    binding.tvCancel.setOnClickListener {
                        fileTransferTask?.cancel()
                        dialog?.dismiss()
                    }
                }
            })

        // The dialog is shown before the task is created, so it already exists when the first
        // progress callback tries to update it.
        dialog.show(requireActivity())

        // The returned task handle is stored for the cancel button; the listener below drives the
        // dialog.
        fileTransferTask = diskViewModel.transferFile(
            filesWaitTransfer,
            path ?: "",
            object : DiskViewModel.OnFileMoveListener {
                override fun onFileMoved(isSuccess: Boolean, name: String) {
                }

                // These views are looked up again on each call and updated on the main thread;
                // e.g. progress 40 with 2 of 5 files moved shows "40%" and "2/5".
                override fun onProgress(progress: Int, allFileNum: Int, movedFileNum: Int) {
                    ThreadUtils.runOnUiThread {
                        val pb =
                            dialog.customView.findViewById<ProgressBar>(R.id.pbBackup)
                        val tvProgress = dialog.customView.findViewById<TextView>(R.id.tvProgress)
                        val tvFileNum = dialog.customView.findViewById<TextView>(R.id.tvFileNum)

                        pb.progress = progress
                        tvProgress.text = "$progress%"
                        tvFileNum.text = "$movedFileNum/$allFileNum"
                    }
                }

                override fun onComplete(isSuccess: Boolean, type: Int) {
                    // Type 1 is reported to the user as cancelled, and the dialog was already
                    // dismissed by the cancel button. A failure keeps the selection and says so;
                    // any other outcome clears the selection and shows the target path.
                    when (type) {
                        1 -> {
                            showToast(getString(R.string.has_been_cancelled))
                        }

                        else -> {
                            if (!isSuccess) {
                                dialog.dismiss()
                                showToastLong(getString(R.string.transfer_failure))
                                return
                            }
                            // clearSelection touches views, so it is posted to the main thread;
                            // the selection is only cleared after a successful move.
                            ThreadUtils.runOnUiThread {
                                clearSelection()
                            }
                            dialog.dismiss()
                            showToastLong(getString(R.string.transferred_to_path, path))
                        }
                    }
                }
            })
    }

    /**
     * Used when no USB device is present: it shows the animated image and the unrecognised-disk
     * hint in the adapter's state view, and does nothing when that view is absent.
     */
    private fun setEmptyViewNoDisk() {
        val ivEmpty = fileAdapter.stateView?.findViewById<ImageView>(R.id.ivEmpty)
        if (ivEmpty != null) {
            ivEmpty.visibility = View.VISIBLE

            Glide.with(requireContext()).load(R.drawable.ic_gif_connect_disk_bg_darker).into(ivEmpty)
        }

        fileAdapter.stateView?.findViewById<TextView>(R.id.tvHint)?.text =
            getString(R.string.unrecognize_your_hard_disk)
    }

    /**
     * Used once a device is present: it hides the image and shows the no-data hint, so an empty
     * folder is not reported as a missing disk.
     */
    private fun setEmptyViewDataEmpty() {
        val ivEmpty = fileAdapter.stateView?.findViewById<ImageView>(R.id.ivEmpty)
        ivEmpty?.visibility = View.GONE

        fileAdapter.stateView?.findViewById<TextView>(R.id.tvHint)?.text =
            getString(R.string.hint_no_data)
    }

    /**
     * Deselects everything, resets the select-all label and recomputes the button states, so all
     * three stay consistent.
     */
    internal fun clearSelection() {
        fileAdapter.selectAllFiles(false)
        binding.tvSelectAll.text = getString(R.string.select_all)
        validateFileOperationStatus()
    }

    /**
     * A selection never survives leaving the screen; the check skips this work when the list is
     * empty.
     */
    override fun onPause() {
        super.onPause()
        if (fileAdapter.items.isNotEmpty()) {
            clearSelection()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The keyboard is hidden whenever the search box loses focus, including when
        // clearSearchFocus removes it.
        binding.etSearch.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    KeyboardUtils.hideSoftInput(binding.etSearch)
                }
            }
        }

        // LiveData also delivers the current value when this observer becomes active, so the root
        // is dropped or looked up both on start and on each device change.
        appViewModel.usbDeviceData.observe(viewLifecycleOwner) { usbDevice ->
            if (usbDevice == null) {
                setCurRootEmpty()
            } else {
                findUsableStorage()
            }
        }


        // Clearing the search text runs the text watcher, which reloads the full listing and
        // resets the selection before the click is handled.
        fileAdapter.setOnItemClickListener { _, _, position ->
            binding.etSearch.setText("")
            clearSearchFocus()

            val item = fileAdapter.items
            val fakeFile = fileAdapter.getItem(position)

            if (fakeFile != null) {
                val file = File(fakeFile.path)
                // The entry may have been removed from the disk since the listing was made, so
                // existence is checked before opening it as a folder or a file.
                if (file.exists()) {
                    if (fakeFile.isDirectory) {
                        curFile = file
                        refreshCurrentFile()
                    } else if (fakeFile.isFile) {
                        openFile(fakeFile.path)
                    }
                } else {
                    showToast(getString(R.string.file_not_exist))
                }

                LogUtils.d("点击了文件：" + file.path + ",是否可读：" + file.canRead() + ",是否可写：" + file.canWrite())
            }
        }

        // The pending list is rebuilt from the current selection, then the picker is started with
        // request code 0, which onActivityResult matches.
        binding.tvFileTransfer.setOnClickListener {
            filesWaitTransfer.clear()
            val list = fileAdapter.selectFiles.mapTo(mutableListOf()) {
                File(it.path)
            }

            // 将文件实体加入待迁移列表
            filesWaitTransfer.addAll(list)

            ActivityUtils.startActivityForResult(this, SelectFolderActivity::class.java, 0)
        }

        // A long press copies the current log file into the disk root on the IO pool, keeping its
        // file name; returning true consumes the long press so no click follows.
        binding.tvSelectAll.setOnLongClickListener {
            //log文件拷贝到硬盘
            val hardDrive = StorageVolumeListLiveData.getHardDrive()?.getDirectoryCompat()
            if (hardDrive == null || !hardDrive.exists()) {
                showToast("未检测到硬盘")
            } else {
                val logPath = LogUtils.getCurrentLogFilePath()
                ThreadUtils.getIoPool().execute {
                    if (FileUtils.copy(
                            logPath,
                            hardDrive.path + File.separator + File(logPath).name
                        )
                    ) {
                        showToast("log文件已拷贝至硬盘根目录")
                    } else {
                        showToast("log文件拷贝失败")
                    }
                }
            }
            true
        }

        // With nothing selected only a toast appears; otherwise deletion runs only after the user
        // confirms.
        binding.tvFileDelete.setOnClickListener {
            if (fileAdapter.selectFileNum == 0) {
                showToast(R.string.no_file_is_selected)
            } else {
                DialogUtils.showDialog(
                    content = getString(R.string.do_you_want_to_delete_disk_file),
                    onConfirm = {
                        deleteAllSelectFiles()
                    }
                )
            }
        }

        // One file is shared with ACTION_SEND and its own MIME type; several files use
        // ACTION_SEND_MULTIPLE with a wildcard type and one Uri for each file.
        binding.tvShare.setOnClickListener {
            val selectFiles = fileAdapter.selectFiles
            if (selectFiles.isEmpty()) {
                showToast(R.string.no_file_is_selected)
            } else if (selectFiles.size == 1) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                val file = File(selectFiles[0].path)
                shareIntent.type = getMimeType(file.path)
                val uri = UriUtils.file2Uri(file)
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(shareIntent, ""))
            } else {
                val uris = ArrayList<Uri>()
                selectFiles.forEach {
                    val file = File(it.path)
                    uris.add(UriUtils.file2Uri(file))
                }
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND_MULTIPLE
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                shareIntent.type = "*/*"
                startActivity(Intent.createChooser(shareIntent, ""))
            }
        }

        // Renames the first selected entry; validateFileOperationStatus enables this button only
        // when exactly one entry is selected.
        binding.tvFileRename.setOnClickListener {
            val file = File(fileAdapter.selectFiles[0].path)
            InputDialog.show(
                R.string.rename,
                R.string.please_enter_file_name,
                R.string.sure,
                R.string.cancel
            )
                .setInputHintText(file.name)
                .setInputText(file.name)
                .setOkButton { _, _, inputStr ->
                    if (inputStr.isNullOrEmpty()) {
                        showToast(getString(R.string.cannot_be_empty))
                        // Returning true keeps the input dialog open after an empty entry;
                        // returning false below closes it. A successful rename lists the folder
                        // again.
                        return@setOkButton true
                    } else {
                        if (file.renameTo(File(file.parentFile, inputStr))) {
                            showToast(R.string.rename_successfully)
                            refreshCurrentFile()
                        } else {
                            showToast(R.string.rename_failure)
                        }
                    }
                    false
                }
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Filters adapterAllFile by a case-insensitive substring of the name, e.g. "IMG"
            // matches "img_01.jpg"; an empty box restores the full listing.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    setAdapterData(adapterAllFile)
                } else {
                    setAdapterData(
                        adapterAllFile.filter {
                            it.name.lowercase().contains(s.toString().lowercase())
                        }
                    )
                }
            }
        })

        binding.tvGoBack.setOnClickListener {
            goBackToParent()
        }

        // Sets the empty style before any device event arrives; the observer below then switches
        // it on each change.
        if (appViewModel.usbDeviceData.value == null) {
            setEmptyViewNoDisk()
        }

        //usb设备监听，设置空列表样式
        appViewModel.usbDeviceData.observe(viewLifecycleOwner) {
            if (it == null) {
                setEmptyViewNoDisk()
            } else {
                setEmptyViewDataEmpty()
            }
        }

        // Sets the initial button state; with no selection the operation bar starts hidden.
        validateFileOperationStatus()
    }

    /**
     * Installs the layout that setEmptyViewNoDisk and setEmptyViewDataEmpty look into, and enables
     * it for an empty list.
     */
    override fun setEmptyView() {
        fileAdapter.setStateViewLayout(requireContext(), R.layout.view_empty)
        fileAdapter.isStateViewEnable = true
    }

    //自定义文件夹返回方式不一样，需自定义
    private fun goBackToParent() {
        binding.etSearch.setText("")
        clearSearchFocus()

        LogUtils.d("返回上一层:$curFile")

        curFile?.let {
            curFile = it.parentFile
            refreshCurrentFile()
        }
    }

    private fun deleteAllSelectFiles() {
        showLoading(R.string.deleting)

        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            // Runs on an IO thread. Each result is ANDed into isSuccess, so one failure makes the
            // whole result false while the loop still tries the remaining files.
            override fun doInBackground(): Boolean {
                val files = fileAdapter.selectFiles
                var isSuccess = true
                try {
                    for (file in files) {
                        File(file.path).apply {
                            // A file that no longer exists counts as a failure; a non-empty
                            // directory is removed recursively, and anything else uses a single
                            // delete. E.g. three entries with the second missing gives false, but
                            // the first and third are still deleted.
                            isSuccess = (if (!exists()) {
                                false
                            } else if (isDirectory && listFiles().isNotEmpty()) {
                                deleteRecursively()
                            } else delete()) && isSuccess
                        }
                    }
                } catch (e: Exception) {
                    // Any exception aborts the remaining deletions and reports failure.
                    return false
                }

                return isSuccess
            }

            // On success the entries are removed locally without reading the disk again; on
            // failure the folder is listed again, because some entries may already be gone.
            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    TipDialog.show(R.string.successfully_deleted, WaitDialog.TYPE.SUCCESS)
                    removeAllSelectFile()
                    validateFileOperationStatus()
                } else {
                    TipDialog.show(R.string.deletion_failure, WaitDialog.TYPE.ERROR)
                    clearSelection()
                    refreshCurrentFile()
                }
            }
        })
    }

    /**
     * Reads selectFiles before setAdapterData clears the selection, so this order is required.
     */
    private fun removeAllSelectFile() {
        for (fakeFile in fileAdapter.selectFiles) {
            adapterAllFile.remove(fakeFile)
        }
        setAdapterData(adapterAllFile)
    }

    override fun isAutoLoad(): Boolean {
        return false
    }

    /**
     * Recomputes the buttons whenever a child click toggles the selection.
     */
    override fun afterChildClick() {
        validateFileOperationStatus()
    }

    private fun validateFileOperationStatus() {
        val selectFileNum = fileAdapter.selectFileNum

        // The operation bar is hidden when nothing is selected. noFolderSelected is true only when
        // no selected item is a directory, so sharing is enabled only for plain files.
        binding.clFileOperation.isGone = selectFileNum == 0
        binding.tvFileRename.isEnabled = selectFileNum == 1

        // E.g. two files and one folder selected: delete and move are enabled, but share and
        // rename are disabled.
        val noFolderSelected = if (selectFileNum >= 1) {
            fileAdapter.selectFiles.any {
                it.isDirectory
            }.not()
        } else {
            true
        }

        binding.tvShare.isEnabled = selectFileNum >= 1 && noFolderSelected
        binding.tvFileDelete.isEnabled = selectFileNum >= 1


        binding.tvFileTransfer.isEnabled = selectFileNum >= 1
    }

    /**
     * Lists the folder again so the new timeSort order takes effect.
     */
    override fun onSort() {
        refreshCurrentFile()
    }

    override fun onResume() {
        super.onResume()

        // Loads only when nothing is shown, so returning to the screen keeps the current folder
        // and scroll state.
        if (fileAdapter.items.isEmpty()) {
            refreshData()
        }
    }

    /**
     * There are four cases: no device clears everything; a device without a known root looks up
     * storage; a device, root and folder lists the folder again; anything else only stops the
     * refresh spinner.
     */
    override fun refreshData() {
        if (appViewModel.usbDeviceData.value == null) {
            setCurRootEmpty()
        } else if (appViewModel.usbDeviceData.value != null && diskRootDir == null) {
            findUsableStorage()
        } else if (appViewModel.usbDeviceData.value != null && diskRootDir != null && curFile != null) {
            refreshCurrentFile()
        } else {
            binding.refreshLayout.isRefreshing = false
        }
    }

    /**
     * 通过切换usb设备类型可能造成挂载目录的改变
     * 需要重新识别路径
     */
    private fun findUsableStorage() {
        // If the device is connected but the volume is not known yet, the view is cleared and the
        // lookup retries on mHandler after 1777 ms. It keeps retrying for as long as the device is
        // present and the volume is missing.
        if (appViewModel.usbDeviceData.value != null) {
            val storageVolumeData = appViewModel.diskStorageVolumeData.value
            if (storageVolumeData != null) {
                binding.refreshLayout.isRefreshing = false
                refreshCurrentRoot(storageVolumeData)
            } else {
                setCurRootEmpty()
                //已连接但是未获取到挂载信息
                mHandler.postDelayed({
                    findUsableStorage()
                }, 777L + 1000L)
            }
        } else {
            binding.refreshLayout.isRefreshing = false
            setCurRootEmpty()
        }
    }

    /**
     * Sets the root and the current folder to the same directory, so the listing starts at the top
     * and the go-back button is hidden.
     */
    private fun refreshCurrentRoot(root: File?) {
        if (root != null) {
            diskRootDir = root
            curFile = diskRootDir

            refreshCurrentFile()
        } else {
            setCurRootEmpty()
        }
    }

    private fun refreshCurrentFile() {
        // Hidden entries are skipped, and the rest are converted and sorted by addedTime. With
        // timeSort 0 the newest come first; otherwise the key is negated, e.g. times 5 and 9 give
        // keys -5 and -9 and the order 5, 9. A null curFile or a failed listing gives null.
        var files = curFile?.listFiles()?.filterNot {
            it.isHidden
        }?.map {
            it.parseToFakeFile()
        }?.sortedByDescending {
            if (timeSort == 0) {
                it.addedTime
            } else {
                -it.addedTime
            }
        }

        //当前rootDir内有文件
        adapterAllFile.clear()
        if (!files.isNullOrEmpty()) {
            adapterAllFile.addAll(files)
        }

        // A null or empty result leaves the adapter empty, and adapterAllFile has already been
        // cleared to match.
        setAdapterData(files)

        // The go-back button shows only below the root, using the same path comparison as the back
        // handler.
        if (curFile?.path != diskRootDir?.path) {
            binding.tvGoBack.visibility = View.VISIBLE
        } else {
            binding.tvGoBack.visibility = View.GONE
        }

        binding.refreshLayout.isRefreshing = false
    }

    private fun setCurRootEmpty() {
        // Clearing the root makes the next refreshData call look up the storage again, and
        // clearing the folder lets back close the screen.
        diskRootDir = null
        curFile = null

        // Only submits null when something is shown, which avoids resetting an already empty
        // adapter.
        if (fileAdapter.items.isNotEmpty()) {
            setAdapterData(null)
        }

        binding.refreshLayout.isRefreshing = false
    }

    /**
     * Every list change goes through here, so the selection, the select-all label and the button
     * states are always reset together with the data.
     */
    private fun setAdapterData(files: List<FakeFile>?) {
        fileAdapter.submitList(files)
        fileAdapter.clearSelectStatus()

        binding.tvSelectAll.text = getString(R.string.select_all)

        validateFileOperationStatus()
    }

    /**
     * 文件操作时，EditText并非主动失去焦点，因此需要手动强行隐藏键盘、取消焦点
     */
    private fun clearSearchFocus() {
        // Acts only when the box has focus, which also prevents a needless keyboard call.
        if (binding.etSearch.hasFocus()) {
            binding.etSearch.clearFocus();
            KeyboardUtils.hideSoftInput(binding.etSearch);
        }
    }

    /**
     * Images and media open in a pager over the listed items of the same kind, starting at the
     * clicked item; any other file goes to an app chooser through a content Uri with read
     * permission.
     */
    private fun openFile(path: String) {
        if (isImageFile(path)) {
            // 获取预览图列表
            val filterFiles = mutableListOf<String>()
            // Images are matched by item name, while the start index is found by path among the
            // collected paths.
            for (it in fileAdapter.items) {
                if (it.isFile && isImageFile(it.name)) {
                    filterFiles.add(it.path)
                }
            }

            // 获取预览图起始索引
            val currIndex = filterFiles.indexOf(path)
            ImagePreview.getInstance()
                .setContext(requireContext())
                .setImageList(filterFiles)
                .setIndex(currIndex)
                .setEnableDragClose(true)
                .setShowDownButton(false)
                .start()
        } else if (isVideoFile(path) || isMusicFile(path)) {
            // 获取预览图列表
            val filterFiles = arrayListOf<LocalMedia>()
            // Collects videos when a video was clicked, or music otherwise, so the pager never
            // mixes the two kinds.
            for (it in fileAdapter.items) {
                if (it.isFile &&
                    if (isVideoFile(path)) {
                        isVideoFile(it.path)
                    } else {
                        isMusicFile(it.path)
                    }
                ) {
                    filterFiles.add(LocalMedia.generateLocalMedia(requireContext(), it.path))
                }
            }

            // 获取预览图起始索引
            var currIndex = 0
            // The start index stays 0 unless a collected item's path equals the clicked path.
            filterFiles.forEachIndexed { index, media ->
                if (media.path == path) {
                    currIndex = index
                }
            }
            PictureSelector.create(context)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                    override fun onPreviewDelete(position: Int) {

                    }

                    override fun onLongPressDownload(
                        context: Context?,
                        media: LocalMedia?
                    ): Boolean {
                        return false
                    }
                })
                .startActivityPreview(currIndex, true, filterFiles)
        } else {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                //不加上这句读不了 Uri
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                setDataAndType(UriUtils.file2Uri(File(path)), getMimeType(path))
            }
            /*当存在多个应用能处理当前 intent 的时候，选择使用何种应用处理*/
            startActivity(Intent.createChooser(intent, ""))
        }
    }

    private fun validateType() {

    }
}
