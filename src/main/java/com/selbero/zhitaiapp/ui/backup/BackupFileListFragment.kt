/*
 * Lists media files of one kind (pictures, video or audio, chosen by the pageType argument) from
 * either the backup disk or the phone, depending on isInDisk, and lets the user select items to
 * transfer, rename, share, delete or restore. onResume calls loadData, which asks DiskViewModel or
 * PhoneViewModel to load. The results come back through the LiveData observed in onViewCreated and
 * reach onLoadDone, which fills the adapter or shows the empty state. Every selection change ends
 * in validateFileOperationStatus, which sets the operation bar. Long copy jobs keep their task in
 * fileTransferTask so a progress dialog's cancel button can stop them, and their listeners dismiss
 * that dialog and clear the selection when done.
 */
package com.selbero.zhitaiapp.ui.backup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.storage.StorageVolume
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.UriUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.compat.getDirectoryCompat
import com.selbero.zhitaiapp.data.FileWrapper
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.DialogBackupProgressBinding
import com.selbero.zhitaiapp.databinding.FragmentFileBackupListBinding
import com.selbero.zhitaiapp.databinding.ViewEmptyBinding
import com.selbero.zhitaiapp.file.getMimeType
import com.selbero.zhitaiapp.storage.StorageVolumeListLiveData
import com.selbero.zhitaiapp.ui.adapter.FileBackupInFileWrapperAdapter
import com.selbero.zhitaiapp.ui.base.BaseFragment
import com.selbero.zhitaiapp.ui.disk.SelectFolderActivity
import com.selbero.zhitaiapp.ui.phone.DiskViewModel
import com.selbero.zhitaiapp.ui.phone.PhoneViewModel
import com.selbero.zhitaiapp.ui.phone.RestoreViewModel
import com.selbero.zhitaiapp.utils.CommonUtils
import com.selbero.zhitaiapp.utils.DialogUtils
import com.selbero.zhitaiapp.utils.ktx.disableTransformation
import com.selbero.zhitaiapp.utils.ktx.showLoading
import com.selbero.zhitaiapp.utils.ktx.showToast
import java.io.File

/**
 * The "pageType" and "isInDisk" arguments are read lazily through requireArguments, so the
 * fragment must be created with an arguments Bundle. pageType 0, 1 and 2 map to the picture, video
 * and audio paths and MIME types used below.
 */
class BackupFileListFragment : BaseFragment(R.layout.fragment_file_backup_list) {

    private val binding: FragmentFileBackupListBinding by viewBinding(createMethod = CreateMethod.BIND)
    /**
     * Shared at application scope; its usbDeviceData decides whether a drive counts as connected,
     * and onDestroy resets its current folder.
     */
    private val appViewModel: AppViewModel by lazy {
        getApplicationScopeViewModel(
            AppViewModel::class.java
        )
    }

    private val phoneViewModel: PhoneViewModel by viewModels()
    private val restoreViewModel: RestoreViewModel by viewModels()
    private val diskViewModel: DiskViewModel by viewModels()
    private var curFolderFile: File? = null

    private var onSelectAllListener: OnSelectAllListener? = null

    val adapter: FileBackupInFileWrapperAdapter by lazy { FileBackupInFileWrapperAdapter() }

    val pageType: Int by lazy { requireArguments().getInt("pageType", 0) }

    private val isInDisk by lazy {
        requireArguments().getBoolean("isInDisk", true)
    }

    /**
     * Holds the files picked for a disk transfer while SelectFolderActivity is open. onPause
     * clears the adapter selection as that activity comes up, so the files must be copied here
     * first.
     */
    private val filesWaitTransfer = mutableListOf<File>()
    /**
     * Only the most recently started copy task is kept; starting another one replaces the
     * reference the cancel buttons use.
     */
    var fileTransferTask: ThreadUtils.Task<Boolean>? = null


    fun setSelectAllListener(onSelectAllListener: OnSelectAllListener?) {
        this.onSelectAllListener = onSelectAllListener
    }

    /**
     * The adapter selection changes at once, while the button bar refresh goes through
     * runAtLeastResumedInUIThread because it touches views.
     */
    fun selectAll(isSelect: Boolean) {
        adapter.selectAllFiles(isSelect)
        runAtLeastResumedInUIThread {
            validateFileOperationStatus()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rv.setOnScrollListener(object : RecyclerView.OnScrollListener() {})
        // Three-column grid.
        binding.rv.layoutManager = QuickGridLayoutManager(requireContext(), 3)
        binding.rv.adapter = adapter

        // Tapping an item's select icon toggles that position, then recounts the selection to
        // update the bar.
        adapter.addOnItemChildClickListener(R.id.ivSelect) { _, _, position ->
            adapter.selectFile(position)
            validateFileOperationStatus()
        }
        // The adapter's all-selected or none-selected signal is passed unchanged to the listener
        // set through setSelectAllListener.
        adapter.setListener(object : FileBackupInFileWrapperAdapter.OnSelectListener {
            override fun onAllSelect(isSelect: Boolean) {
                onSelectAllListener?.onSelectAll(isSelect)
            }
        })

        binding.rv.disableTransformation()

        // In disk mode the destination folder is picked first and the copy starts in
        // onActivityResult; in phone mode files go straight to a fixed folder on the hard drive.
        binding.tvFileTransfer.setOnClickListener {
            if (isInDisk) {
                // Cleared first so files from an earlier pick do not pile up; entries flagged
                // isHead are dropped here and in every other action, leaving only real files.
                filesWaitTransfer.clear()
                val newList = adapter.getSelectFiles()
                filesWaitTransfer.addAll(newList.filterNot { it.isHead }.map { it.file })
                //pick/select dest folder
                ActivityUtils.startActivityForResult(
                    this,
                    SelectFolderActivity::class.java,
                    0
                )
            } else {
                // Phone mode needs both a USB device in appViewModel and a hard drive volume,
                // otherwise only a toast appears; a volume without a directory does nothing at
                // all.
                val disk: StorageVolume? = StorageVolumeListLiveData.getHardDrive()
                if (appViewModel.usbDeviceData.value != null && disk != null) {
                    val volumeFile = disk.getDirectoryCompat()
                    if (volumeFile != null) {
                        // Example: a volume at /storage/X with pageType 1 gives "/storage/X/My
                        // PSSD/Video"; any pageType other than 0 to 2 gives an empty path and the
                        // click starts nothing.
                        val destPath = when (pageType) {
                            0 -> {
                                volumeFile.path + File.separator + "My PSSD/Picture"
                            }

                            1 -> {
                                volumeFile.path + File.separator + "My PSSD/Video"
                            }

                            2 -> {
                                volumeFile.path + File.separator + "My PSSD/Audio"
                            }

                            else -> {
                                ""
                            }
                        }
                        if (destPath.isNotEmpty()) {
                            val newList = adapter.getSelectFiles()
                            // The dialog is shown before the task starts so phoneFileMoveListener
                            // can dismiss it in onFinish.
                            val progressDialog = CustomDialog.show(backupProgressDialog(this))
                            fileTransferTask = phoneViewModel
                                .transferFileList(
                                    newList.filterNot { it.isHead }.map { it.file },
                                    destPath, phoneFileMoveListener(
                                        progressDialog, this
                                    )
                                )
                        }
                    }
                } else {
                    showToast(R.string.no_hard_drive_detected_tip)
                }
            }
        }

        binding.tvFileRename.setOnClickListener {
            val newList = adapter.getSelectFiles()
            // Rename acts only when exactly one non-header item is selected; otherwise the click
            // does nothing.
            if (newList.filterNot { it.isHead }.isNotEmpty() && newList.filterNot { it.isHead }.size == 1) {
                val entity = newList.filterNot { it.isHead }[0]
                val srcFile = File(newList.filterNot { it.isHead }[0].file.path)
                // The input box is prefilled with the current name, and renameListener does the
                // rename when the user confirms.
                InputDialog.show(
                    R.string.rename,
                    R.string.please_enter_file_name,
                    R.string.sure,
                    R.string.cancel
                ).setInputHintText(srcFile.name)
                    .setInputText(srcFile.name)
                    .setOkButton(renameListener(srcFile, this, entity))
            }
        }
        binding.tvFileShare.setOnClickListener {
            val newList = adapter.getSelectFiles().filterNot { it.isHead }
            if (newList.isNotEmpty()) {
                if (newList.size == 1) {
                    val entity = newList[0]

                    //create explicit share action
                    val shareAction = Intent(Intent.ACTION_SEND)
                    shareAction.apply {
                        putExtra(Intent.EXTRA_TEXT, "")
                        putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(entity.file))
                        type = getMimeType(entity.file.path)
                    }
                    //create system chooser action
                    val shareIntent = Intent.createChooser(shareAction, "")
                    startActivity(shareIntent)
                } else {
                    // Wrapped in ArrayList because putParcelableArrayListExtra only accepts that
                    // type.
                    val fileUris = ArrayList(newList.map {
                        UriUtils.file2Uri(it.file)
                    })

                    val shareIntent = Intent()
                    shareIntent.apply {
                        action = Intent.ACTION_SEND_MULTIPLE
                        putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris)
                        type = when (pageType) {
                            0 -> {
                                "image/*"
                            }

                            1 -> {
                                "video/*"
                            }

                            2 -> {
                                "audio/*"
                            }

                            else -> {
                                ""
                            }
                        }
                    }
                    startActivity(Intent.createChooser(shareIntent, ""))
                }
            }
        }
        // The confirmation text differs between disk and phone files; deleteAllSelectFiles runs
        // from the lambda passed to DialogUtils.showDialog.
        binding.tvFileDelete.setOnClickListener {
            if (adapter.getSelectFileNum() == 0) {
                showToast(R.string.no_file_is_selected)
            } else {
                DialogUtils.showDialog(
                    null,
                    if (isInDisk) getString(R.string.do_you_want_to_delete_disk_file) else getString(
                        R.string.do_you_want_to_delete_phone_file
                    ),
                    null,
                    null,
                    {
                        deleteAllSelectFiles()
                    },
                    null
                )
            }
        }
        // Sets the bar for zero selected items before any data arrives, which hides it.
        validateFileOperationStatus()

        // Only the source matching isInDisk is observed, tied to viewLifecycleOwner so updates
        // stop once the view is destroyed.
        if (isInDisk) {
            diskViewModel.diskAllBackupImageData.observe(viewLifecycleOwner) {
                onLoadDone(it)
            }
        } else {
            phoneViewModel.phoneImageListFileWrapperData
                .observe(viewLifecycleOwner) { onLoadDone(it) }
        }

        // Pull-to-refresh reloads the list; onLoadDone turns the spinner off when the data
        // arrives.
        binding.refreshLayout.setOnRefreshListener {
            loadData()
        }
        // Restore copies selected files into a per-type folder under the phone's external storage.
        binding.tvRestore.setOnClickListener {
            val files = adapter.getSelectFiles().filterNot { it.isHead }.map {
                it.file
            }.toMutableList()
            if (files.isEmpty()) {
                showToast(getString(R.string.no_file_is_selected))
                return@setOnClickListener
            }
            // Example: external storage at /storage/emulated/0 with pageType 2 restores into
            // /storage/emulated/0/SelbeRoApp/Restore/My PSSD_Audio; any other pageType yields null
            // and the click returns.
            val outerDir =
                Environment.getExternalStorageDirectory()
            val picFolder =
                File(
                    outerDir.path + File.separator + "SelbeRoApp/Restore/My PSSD_Picture"
                )
            val videoFolder =
                File(
                    outerDir.path + File.separator + "SelbeRoApp/Restore/My PSSD_Video"
                )
            val audioFolder =
                File(
                    outerDir.path + File.separator + "SelbeRoApp/Restore/My PSSD_Audio"
                )
            val restorePath = when (pageType) {
                0 -> {
                    picFolder
                }

                1 -> {
                    videoFolder
                }

                2 -> {
                    audioFolder
                }

                else -> {
                    null
                }
            } ?: return@setOnClickListener
            val progressDialog = CustomDialog.show(restoreProgressDialog(this))
            // The third argument is true for pictures and video and false for audio.
            fileTransferTask = restoreViewModel.restoreFiles(
                files, restorePath, pageType == 0 || pageType == 1,
                restoreFileMoveListener(
                    this,
                    progressDialog,
                    picFolder,
                    videoFolder,
                    audioFolder
                )
            )
        }

        // setEmptyView must run before showEmptyViewLoading, because the latter binds
        // adapter.stateView, which is only set by setStateViewLayout.
        setEmptyView()
        showEmptyViewLoading()
    }

    /**
     * The cancel button cancels whatever task fileTransferTask holds at click time, then closes
     * the dialog.
     */
    private fun backupProgressDialog(fragment: BackupFileListFragment) =
        object : OnBindView<CustomDialog>(R.layout.dialog_backup_progress) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                val binding = DialogBackupProgressBinding.bind(v!!)
                binding.tvCancel.setOnClickListener {
                    fragment.fileTransferTask?.cancel()
                    dialog?.dismiss()
                }
            }
        }

    private fun restoreProgressDialog(fragment: BackupFileListFragment) =
        object : OnBindView<CustomDialog>(R.layout.dialog_backup_progress) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                val binding = DialogBackupProgressBinding.bind(v!!)
                binding.tvCancel.setOnClickListener {
                    fragment.fileTransferTask?.cancel()
                    dialog?.dismiss()
                }
            }
        }

    /**
     * Progress and per-file callbacks are ignored; onFinish only dismisses the dialog and clears
     * the selection, and the list is not reloaded.
     */
    private fun phoneFileMoveListener(dialog: CustomDialog, fragment: BackupFileListFragment) =
        object : PhoneViewModel.OnFileMoveListener {
            override fun onProgress(progress: Int, allFileNum: Int, movedFileNum: Int) {
            }

            override fun onFileMoved(isSuccess: Boolean, name: String) {}

            override fun onFinish() {
                dialog.dismiss()
                fragment.clearSelection()
            }
        }

    private fun restoreFileMoveListener(
        fragment: BackupFileListFragment,
        dialog: CustomDialog,
        picFolder: File,
        videoFolder: File,
        audioFolder: File
    ) = object : RestoreViewModel.OnFileMoveListener {
        override fun onProgress(progress: Int, allFileNum: Int, movedFileNum: Int) {
        }

        override fun onFileMoved(isSuccess: Boolean, name: String) {}

        // All three restore folders are scanned, whichever one was written.
        override fun onFinish(result: Boolean, type: Int) {
            dialog.dismiss()
            // make the restored files visible to the media store
            CommonUtils.scanFiles(arrayOf(picFolder.path, videoFolder.path, audioFolder.path))
            fragment.clearSelection()
        }
    }

    /**
     * isSuccess is not checked; completion always dismisses the dialog and clears the selection.
     */
    private fun diskFileMoveListener(dialog: CustomDialog, fragment: BackupFileListFragment, path: String?) =
        object : DiskViewModel.OnFileMoveListener {
            override fun onProgress(progress: Int, allFileNum: Int, movedFileNum: Int) {
            }

            override fun onFileMoved(isSuccess: Boolean, name: String) {}

            override fun onComplete(isSuccess: Boolean, type: Int) {
                dialog.dismiss()
                fragment.clearSelection()
            }
        }

    private fun renameListener(srcFile: File, fragment: BackupFileListFragment, entity: FileWrapper) =
        OnInputDialogButtonClickListener<InputDialog> { _, _, inputStr ->
            if (!inputStr.isNullOrBlank() && inputStr != srcFile.name) {
                val destFile = File(srcFile.parentFile, inputStr)
                if (!destFile.exists() && srcFile.renameTo(destFile)) {
                    fragment.clearSelection()
                    fragment.loadData()
                }
            }
            false
        }

    /**
     * A null or empty list enables the state view and picks its message from the USB state;
     * otherwise the list is shown and the adapter's media list is rebuilt.
     */
    private fun onLoadDone(list: List<FileWrapper>?) {
        binding.refreshLayout.isRefreshing = false
        if (list.isNullOrEmpty()) {
            adapter.isStateViewEnable = true
            validateEmptyViewStatus()
            adapter.submitList(emptyList())
        } else {
            adapter.isStateViewEnable = false

            adapter.submitList(list)
            // In disk mode the adapter rebuilds its media list from its own items; in phone mode
            // it takes phoneImageListLocalMediaData, or an empty list when that has no value.
            if (isInDisk) {
                adapter.recreateAllLocalMedia()
            } else {
                adapter.setAllLocalMedia(
                    phoneViewModel.phoneImageListLocalMediaData.value ?: emptyList()
                )
            }
            // Forces a redraw of the grid half a second after the list is submitted.
            mHandler.postDelayed({
                binding.rv.invalidate()
            }, 500)
        }
    }

    /**
     * With no USB device the empty view asks the user to connect the disk, even in phone mode;
     * otherwise it shows the no-data hint.
     */
    private fun validateEmptyViewStatus() {
        if (appViewModel.usbDeviceData.value == null) {
            setEmptyViewNoDisk()
        } else {
            setEmptyViewDataEmpty()
        }
    }

    fun setEmptyView() {
        adapter.setStateViewLayout(requireContext(), R.layout.view_empty)
        adapter.isStateViewEnable = true
    }

    /**
     * Loading state: the spinner is shown and the empty message hidden; this does nothing if no
     * state view is set.
     */
    fun showEmptyViewLoading() {
        val emptyListViewBinding = adapter.stateView?.let { ViewEmptyBinding.bind(it) }
        emptyListViewBinding?.llNull?.isVisible = false
        emptyListViewBinding?.pb?.isVisible = true
    }

    private fun setEmptyViewNoDisk() {
        val emptyListViewBinding = adapter.stateView?.let { ViewEmptyBinding.bind(it) } ?: return
        emptyListViewBinding.llNull.isVisible = true
        emptyListViewBinding.pb.isVisible = false
        emptyListViewBinding.ivEmpty.isVisible = true
        Glide.with(requireContext()).load(R.drawable.ic_gif_connect_disk_bg_darker)
            .into(emptyListViewBinding.ivEmpty)
        emptyListViewBinding.tvHint.text = getString(R.string.unrecognize_your_hard_disk)
    }

    private fun setEmptyViewDataEmpty() {
        val emptyListViewBinding = adapter.stateView?.let { ViewEmptyBinding.bind(it) }
        emptyListViewBinding?.llNull?.isVisible = true
        emptyListViewBinding?.pb?.isVisible = false
        emptyListViewBinding?.ivEmpty?.isVisible = false
        emptyListViewBinding?.tvHint?.text = getString(R.string.hint_no_data)
    }

    /**
     * Data is loaded only while the list is empty, so coming back to a filled list does not reload
     * it; pull-to-refresh does.
     */
    override fun onResume() {
        super.onResume()
        if (adapter.items.isEmpty()) {
            loadData()
        }
    }

    /**
     * Any pause, including opening SelectFolderActivity or the share chooser, drops the current
     * selection.
     */
    override fun onPause() {
        super.onPause()
        if (adapter.items.isNotEmpty()) {
            clearSelection()
        }
    }

    /**
     * Nothing is returned here; results arrive through the observers registered in onViewCreated.
     */
    private fun loadData() {
        if (isInDisk) {
            diskViewModel.loadAllDiskBackupImage(pageType)
        } else {
            phoneViewModel.loadAllPhoneImage(pageType)
        }
    }

    private fun deleteAllSelectFiles() {
        showLoading(R.string.deleting)
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                val files = adapter.getSelectFiles().filterNot { it.isHead }
                var result = true
                try {
                    // Because result comes last, every file is still tried after a failure.
                    // Example: with three files and the second missing, the first and third are
                    // deleted and result is false. An exception ends the loop early.
                    files.forEach {
                        result = it.file.exists() && it.file.delete() && result
                    }
                } catch (e: Exception) {
                    result = false
                }
                // Phone deletions are rescanned so the media store drops the removed files.
                if (!isInDisk) {
                    CommonUtils.scanFiles(files.map { it.file.path }.toTypedArray())
                }
                return result
            }

            // Selected items are taken out of the list only when every deletion succeeded; after a
            // partial failure the list still shows files that are already gone.
            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    val files = adapter.getSelectFiles().filterNot { it.isHead }
                    TipDialog.show(R.string.successfully_deleted, WaitDialog.TYPE.SUCCESS)
                    adapter.removeAllSelectFile()
                } else {
                    TipDialog.show(R.string.deletion_failure, WaitDialog.TYPE.ERROR)
                }
            }
        })
    }

    /**
     * The bar shows only while something is selected; transfer, delete and share need at least one
     * item, rename exactly one, and restore stays hidden.
     */
    private fun validateFileOperationStatus() {
        val selectFileNum = adapter.getSelectFileNum()
        binding.tvRestore.isVisible = false
        binding.clFileOperation.isVisible =
            selectFileNum != 0
        binding.tvFileTransfer.isEnabled = selectFileNum >= 1
        binding.tvFileDelete.isEnabled = selectFileNum >= 1
        binding.tvFileShare.isEnabled = selectFileNum >= 1
        binding.tvFileRename.isEnabled = selectFileNum == 1
    }

    /**
     * Also tells the select-all listener that nothing is selected, then refreshes the bar.
     */
    fun clearSelection() {
        adapter.clearSelection()
        onSelectAllListener?.onSelectAll(false)
        validateFileOperationStatus()
    }

    interface OnSelectAllListener {
        fun onSelectAll(isSelect: Boolean)
    }

    /**
     * Request code 0 matches the startActivityForResult call in the transfer click; a missing
     * "path" extra becomes an empty string.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == 0) {
            val path = data.getStringExtra("path")
            transferFiles(path ?: "")
        }
    }


    /**
     * The dialog cannot be dismissed by back or outside taps, so its cancel button is the only way
     * to stop the copy of the files staged in filesWaitTransfer.
     */
    private fun transferFiles(path: String?) {
        LogUtils.e("开始任务")
        val progressDialog = CustomDialog.build(
            object : OnBindView<CustomDialog>(R.layout.dialog_backup_progress) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    val binding = DialogBackupProgressBinding.bind(v!!)
                    binding.tvTitle.text = getString(R.string.trans_progress)
                    binding.tvCancel.setOnClickListener {
                        fileTransferTask?.cancel()
                        dialog?.dismiss()
                    }
                }
            }
        ).setCancelable(false)
        progressDialog.show(requireActivity())

        fileTransferTask = diskViewModel
            .transferFile(
                filesWaitTransfer, path ?: "",
                diskFileMoveListener(progressDialog, this, path)
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the application-wide current folder when this fragment goes away.
        appViewModel.setCurFolder(null)
    }
}
