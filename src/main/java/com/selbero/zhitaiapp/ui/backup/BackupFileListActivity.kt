/*
 * Shows a grid of media files of one kind (picture, video or audio, chosen by the "type" extra)
 * and lets the user select them and then transfer, rename, share, delete or restore them. The list
 * and the current folder path come from LiveData on the application-scoped AppViewModel and go
 * straight into FileBackupAdapter, which holds the selection state. Every action reads the
 * selection back from the adapter, skips items flagged isHead, and turns each media item into a
 * File via realPath. Long-running transfers and restores are ThreadUtils tasks kept in
 * fileTransferTask, so the progress dialog's cancel button can stop them, and their listeners
 * dismiss the dialog and call clearSelection when done. pageType switches the bottom bar between
 * selection-driven file operations (0) and a restore-only mode (1).
 */
package com.selbero.zhitaiapp.ui.backup

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener
import com.luck.picture.lib.entity.LocalMedia
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.compat.getDirectoryCompat
import com.selbero.zhitaiapp.data.FakeFile
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.ActivityFileBackupListBinding
import com.selbero.zhitaiapp.databinding.DialogBackupProgressBinding
import com.selbero.zhitaiapp.storage.StorageVolumeListLiveData
import com.selbero.zhitaiapp.ui.adapter.FileBackupAdapter
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.ui.disk.SelectFolderActivity
import com.selbero.zhitaiapp.ui.phone.DiskViewModel
import com.selbero.zhitaiapp.ui.phone.PhoneViewModel
import com.selbero.zhitaiapp.ui.phone.RestoreViewModel
import com.selbero.zhitaiapp.utils.CommonUtils
import com.selbero.zhitaiapp.utils.DialogUtils
import com.selbero.zhitaiapp.utils.ktx.*
import com.selbero.zhitaiapp.utils.picture.isHead
import java.io.File
import androidx.activity.viewModels

/**
 * Launched through start(), which puts the type, pageType and isInDisk extras; the lazy fields
 * below read each extra once, on first use.
 */
class BackupFileListActivity : BaseActivity(R.layout.activity_file_backup_list) {
    private val binding by viewBinding<ActivityFileBackupListBinding>(CreateMethod.BIND)
    private val appViewModel by lazy { getApplicationScopeViewModel(AppViewModel::class.java) }
    private val phoneViewModel by viewModels<PhoneViewModel>()
    private val restoreViewModel by viewModels<RestoreViewModel>()
    private val diskViewModel by viewModels<DiskViewModel>()
    private val adapter by lazy {
        FileBackupAdapter()
    }
    private val fakeFile by lazy {
        intent.getSerializableExtra("fakeFile") as FakeFile?
    }
    // 0 = picture, 1 = video, 2 = audio
    private val type by lazy {
        intent.getIntExtra("type", 0)
    }
    /**
     * pageType 0 gives the bar of transfer, delete, share and rename actions driven by the
     * selection; 1 shows only the restore action and keeps the screen on between onCreate and
     * onDestroy.
     */
    private val pageType by lazy {
        intent.getIntExtra("pageType", 0)
    }
    /**
     * When true, transfer picks its target through SelectFolderActivity and diskViewModel instead
     * of the detected hard drive, the delete prompt uses the disk wording, and deleted paths are
     * not rescanned.
     */
    private val isInDisk by lazy {
        intent.getBooleanExtra("isInDisk", false)
    }
    /**
     * Set only by the folder observer for pictures and videos; its name becomes the last segment
     * of the hard-drive target path and the page title.
     */
    private var curFolderFile: File? = null

    override fun initView() {
        setStatusBar(binding.flToolBar, R.color.colorTransparent, false)
        // Audio gets a fixed title here; for pictures and videos the title stays empty until the
        // folder observer in addDataObserver fills it in.
        binding.tvName.text = if (type == 2)
            getString(R.string.audio)
        else
            ""
        binding.rv.setOnScrollListener(scrollListener())
        binding.rv.layoutManager = QuickGridLayoutManager(this, 3)
        binding.rv.adapter = adapter
        // Each toggle changes the selection count, so the bar state is recomputed right after.
        adapter.addOnItemChildClickListener(R.id.ivSelect) { _, _, i ->
            adapter.selectFile(i)
            validateFileOperationStatus()
        }
        // The adapter reports when the selection becomes complete or stops being so, which keeps
        // the label in step with taps on single items.
        adapter.setListener(object : FileBackupAdapter.OnSelectListener {
            override fun onAllSelect(isSelect: Boolean) {
                binding.tvSelectAll.text =
                    if (isSelect)
                        getString(R.string.cancel_select_all)
                    else
                        getString(R.string.select_all)
            }
        })
        binding.rv.disableTransformation()
        binding.tvSelectAll?.setOnClickListener {
            // The button's mode is read from its own label: a label containing the cancel string
            // means everything is selected, so the tap deselects all.
            if (binding.tvSelectAll.text.contains(getString(R.string.cancel))) {
                adapter.selectAllFiles(false)
                binding.tvSelectAll.text = getString(R.string.select_all)
            } else {
                adapter.selectAllFiles(true)
                binding.tvSelectAll.text = getString(R.string.cancel_select_all)
            }
            validateFileOperationStatus()
        }
        // In disk mode the target folder comes back through onActivityResult with request code 0,
        // and that result calls transferFiles. Otherwise both USB device data and a detected hard
        // drive are required.
        binding.tvFileTransfer.setOnClickListener {
            if (isInDisk) {
                ActivityUtils.startActivityForResult(this, SelectFolderActivity::class.java, 0)
                return@setOnClickListener
            }
            val hardDrive = StorageVolumeListLiveData.getHardDrive()
            if (appViewModel.usbDeviceData.value == null || hardDrive == null) {
                showToast(R.string.no_hard_drive_detected_tip)
                return@setOnClickListener
            }
            // For example, a drive directory /mnt/usb with type 0 and folder "Camera" gives
            // /mnt/usb/My PSSD/Picture/Camera. Audio goes to a single Audio folder with no
            // subfolder. A null drive directory ends the click.
            val hardDrivePath = hardDrive.getDirectoryCompat()?.let {
                when (type) {
                    0 -> {
                        "${it.path}${File.separator}My PSSD/Picture${File.separator}${curFolderFile?.name}"
                    }
                    1 -> {
                        "${it.path}${File.separator}My PSSD/Video${File.separator}${curFolderFile?.name}"
                    }
                    2 -> {
                        "${it.path}${File.separator}My PSSD/Audio"
                    }
                    else -> ""
                }
            } ?: return@setOnClickListener
            if (hardDrivePath.isNotEmpty()) {
                val fileList = adapter.getSelectFiles().filterNot { media -> media.isHead }.map { media -> File(media.realPath) }
                val dialog = CustomDialog.show(backupProgressDialog())
                // Stored so the cancel button bound in backupProgressDialog can stop this
                // transfer.
                fileTransferTask = phoneViewModel.transferFileList(fileList, hardDrivePath, fileMoveListener(dialog))
            }
        }
        binding.tvFileRename.setOnClickListener {
            val fileList = adapter.getSelectFiles().filterNot { media -> media.isHead }
            // Rename needs exactly one selected non-head item; any other count does nothing.
            if (fileList.isNotEmpty() && fileList.size == 1) {
                val localMedia = fileList[0]
                val file = File(fileList[0].realPath)
                InputDialog.show(
                    R.string.rename,
                    R.string.please_enter_file_name,
                    R.string.sure,
                    R.string.cancel
                )
                    .setInputHintText(file.name)
                    .setInputText(file.name)
                    .setOkButton(renameListener(file, localMedia))
            }
        }
        // One file is sent with ACTION_SEND and that item's own mime type. Several files go out
        // with ACTION_SEND_MULTIPLE and a wildcard type picked from the page type; an unknown type
        // gives an empty type.
        binding.tvFileShare.setOnClickListener {
            val fileList = adapter.getSelectFiles().filterNot { media -> media.isHead }
            if (fileList.isNotEmpty()) {
                if (fileList.size == 1) {
                    val localMedia = fileList[0]
                    val file = File(localMedia.realPath)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra(Intent.EXTRA_TEXT, "")
                    val uri: Uri = UriUtils.file2Uri(file)
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.type = localMedia.mimeType
                    val chooser = Intent.createChooser(intent, "")
                    startActivity(chooser)
                } else {
                    val imageUris = arrayListOf<Parcelable>()
                    fileList.forEach {
                        val imageUri = UriUtils.file2Uri(File(it.realPath))
                        imageUris.add(imageUri)
                    }
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND_MULTIPLE
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
                    intent.type = when (type) {
                        0 -> {
                            "image/*"
                        }
                        1 -> {
                            "video/*"
                        }
                        2 -> {
                            "audio/*"
                        }
                        else -> ""
                    }
                    val chooseIntent = Intent.createChooser(intent, "")
                    startActivity(chooseIntent)
                }
            }
        }
        // Deletion asks for confirmation first, with wording that depends on isInDisk; only the
        // confirm callback runs deleteAllSelectFiles.
        binding.tvFileDelete.setOnClickListener {
            if (adapter.getSelectFileNum() == 0) {
                this.showToast(R.string.no_file_is_selected)
                return@setOnClickListener
            }
            DialogUtils.showDialog(
                null, getString(
                    if (isInDisk) {
                        R.string.do_you_want_to_delete_disk_file
                    } else {
                        R.string.do_you_want_to_delete_phone_file
                    }
                ), null, null, {
                    deleteAllSelectFiles()
                }
            )
        }
        // Sets the bar for the empty selection. Pictures and videos show loading until the first
        // folder list arrives in addDataObserver.
        validateFileOperationStatus()
        if (type == 0 || type == 1) {
            showLoading()
        }
    }

    /**
     * Deletes the selected non-head files on an IO thread and reports success only if every one
     * existed and was deleted. Because exists() and delete() are evaluated before the running
     * flag, one failure does not stop the rest. For example, with A present, B missing and C
     * present, A and C are still deleted and the result is false. An exception thrown partway ends
     * the loop and also gives false.
     */
    private fun deleteAllSelectFiles() {
        showLoading(R.string.deleting)
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                val fileList = adapter.getSelectFiles().filterNot { media -> media.isHead }
                var isSuccess = true
                try {
                    fileList.forEach {
                        val file = File(it.realPath)
                        isSuccess = file.exists() && file.delete() && isSuccess
                    }
                } catch (e: Exception) {
                    isSuccess = false
                }
                // Phone files are rescanned so the media store drops the deleted paths; disk files
                // are not scanned.
                if (!isInDisk) {
                    CommonUtils.scanFiles(fileList.map { media -> media.realPath }.toTypedArray())
                }
                return isSuccess
            }

            // Runs back on the main thread. Only a full success removes the selected items from
            // the adapter and resets the selection; on false or null only an error tip is shown,
            // and the adapter keeps all its items.
            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    val fileList = adapter.getSelectFiles().filterNot { media -> media.isHead }
                    TipDialog.show(R.string.successfully_deleted, WaitDialog.TYPE.SUCCESS)
                    adapter.removeAllSelectFile()
                    clearSelection()
                } else {
                    TipDialog.show(R.string.deletion_failure, WaitDialog.TYPE.ERROR)
                }
            }
        })
    }

    /**
     * In pageType 0 the bar is hidden with nothing selected. Transfer, delete and share need at
     * least one selected file, and rename needs exactly one; for example, 2 selected shows the bar
     * with rename disabled. pageType 1 always shows the bar with only restore visible. Other
     * pageType values leave the views as they are.
     */
    private fun validateFileOperationStatus() {
        if (pageType == 0) {
            val selectNum = adapter.getSelectFileNum()
            binding.tvRestore.visibility = View.GONE
            binding.clFileOperation.visibility = if (selectNum == 0) View.GONE else View.VISIBLE
            binding.tvFileTransfer.isEnabled = selectNum >= 1
            binding.tvFileDelete.isEnabled = selectNum >= 1
            binding.tvFileShare.isEnabled = selectNum >= 1
            binding.tvFileRename.isEnabled = selectNum == 1
        } else if (pageType == 1) {
            binding.clFileOperation.visibility = View.VISIBLE
            binding.tvRestore.visibility = View.VISIBLE
            binding.tvFileTransfer.visibility = View.GONE
            binding.tvFileDelete.visibility = View.GONE
            binding.tvFileShare.visibility = View.GONE
            binding.tvFileRename.visibility = View.GONE
        }
    }

    /**
     * Called after every finished operation to deselect everything, reset the select-all label and
     * recompute the bar.
     */
    internal fun clearSelection() {
        adapter.selectAllFiles(false)
        binding.tvSelectAll.text = getString(R.string.select_all)
        validateFileOperationStatus()
    }

    /**
     * Each new folder list is submitted to the adapter, and the loading view is hidden after a 777
     * ms delay through mHandler. A null list still schedules the hide but leaves the adapter
     * unchanged.
     */
    override fun addDataObserver() {
        appViewModel.curPhoneFolderListData.observe(this) {
            mHandler.postDelayed({
                hideLoading()
            }, 777)
            it?.let { adapter.submitList(it) }
        }
        // The folder path is observed only for pictures and videos, whose transfer target and
        // title depend on it.
        if (type == 0 || type == 1) {
            appViewModel.curPhoneFileFolderData.observe(this) {
                curFolderFile = File(it)
                binding.tvName.text = curFolderFile?.name
            }
        }
    }

    override fun addClickListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        // Restore copies the selected files into a fixed folder per type under the external
        // storage root. The third argument is true for pictures and videos and false for audio.
        binding.tvRestore.setOnClickListener {
            val fileList = adapter.getSelectFiles().filterNot { media -> media.isHead }
                .map { media -> File(media.realPath) }.toMutableList()
            if (fileList.isEmpty()) {
                showToast(getString(R.string.no_file_is_selected))
                return@setOnClickListener
            }
            val externalStorageDirectory = Environment.getExternalStorageDirectory()
            val pictureDir = File(externalStorageDirectory.path +
                File.separator + "SelbeRoApp/Restore/My PSSD_Picture")
            val videoDir = File(externalStorageDirectory.path +
                File.separator + "SelbeRoApp/Restore/My PSSD_Video")
            val audioDir = File(externalStorageDirectory.path +
                File.separator + "SelbeRoApp/Restore/My PSSD_Audio")
            val targetDir = when (type) {
                0 -> pictureDir
                1 -> videoDir
                2 -> audioDir
                else -> null
            }
            // An unknown type has no target folder, so the click does nothing.
            if (targetDir != null) {
                val dialog = CustomDialog.show(restoreProgressDialog())
                fileTransferTask = restoreViewModel.restoreFiles(
                    fileList,
                    targetDir,
                    type == 0 || type == 1,
                    restoreListener(dialog, pictureDir, videoDir, audioDir)
                )
            }
        }
    }

    /**
     * Shared by the hard-drive transfer, the disk transfer and the restore. Each progress dialog's
     * cancel button cancels whichever task was assigned last.
     */
    internal var fileTransferTask: ThreadUtils.Task<Boolean>? = null
    /**
     * Only request code 0 with RESULT_OK and non-null data starts a transfer; a missing "path"
     * extra becomes an empty string.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            if (requestCode == 0 && resultCode == RESULT_OK) {
                transferFiles(it.getStringExtra("path") ?: "")
            }
        }
    }

    /**
     * The non-cancelable dialog is shown before the task starts, so progress callbacks already
     * have its custom view to update. Cancel stops the task through fileTransferTask.
     */
    private fun transferFiles(targetPath: String?) {
        LogUtils.e("开始任务")
        val dialog = CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.dialog_backup_progress) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                val binding = DialogBackupProgressBinding.bind(v!!)
                binding.tvTitle.text = getString(R.string.trans_progress)
                binding.tvCancel.setOnClickListener {
                    fileTransferTask?.cancel()
                    dialog?.dismiss()
                }
            }
        }).setCancelable(false)
        dialog.show(this)
        val fileList = adapter.getSelectFiles().filterNot { media -> media.isHead }.map { media -> File(media.realPath) }
        fileTransferTask = diskViewModel.transferFile(
            fileList,
            targetPath ?: "",
            transferListener(dialog, targetPath)
        )
    }

    private fun scrollListener() = object : RecyclerView.OnScrollListener() {}

    /**
     * Keeps the layout's default title, while the restore variant below replaces it with the
     * restore title.
     */
    private fun backupProgressDialog() =
        object : OnBindView<CustomDialog>(R.layout.dialog_backup_progress) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                val binding = DialogBackupProgressBinding.bind(v!!)
                binding.tvCancel.setOnClickListener {
                    fileTransferTask?.cancel()
                    dialog?.dismiss()
                }
            }
        }

    private fun restoreProgressDialog() =
        object : OnBindView<CustomDialog>(R.layout.dialog_backup_progress) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                val binding = DialogBackupProgressBinding.bind(v!!)
                binding.tvTitle.text = getString(R.string.restore_progress)
                binding.tvCancel.setOnClickListener {
                    fileTransferTask?.cancel()
                    dialog?.dismiss()
                }
            }
        }

    // Progress may arrive on a worker thread, so the dialog's views are updated on the UI thread.
    private fun showProgress(dialog: CustomDialog, progress: Int, allFileNum: Int, movedFileNum: Int) {
        ThreadUtils.runOnUiThread {
            dialog.customView?.findViewById<ProgressBar>(R.id.pbBackup)?.progress = progress
            // For example, progress 40 with 2 of 5 files moved shows "40%" and "2/5".
            dialog.customView?.findViewById<TextView>(R.id.tvProgress)?.text = "${progress}%"
            dialog.customView?.findViewById<TextView>(R.id.tvFileNum)?.text = "${movedFileNum}/${allFileNum}"
        }
    }

    /**
     * Progress goes to the shared dialog updater. onFinish dismisses the dialog and clears the
     * selection; per-file results are ignored.
     */
    private fun fileMoveListener(dialog: CustomDialog) = object : PhoneViewModel.OnFileMoveListener {
        override fun onProgress(progress: Int, allFileNum: Int, movedFileNum: Int) =
            showProgress(dialog, progress, allFileNum, movedFileNum)

        override fun onFileMoved(isSuccess: Boolean, name: String) {}

        override fun onFinish() {
            dialog.dismiss()
            clearSelection()
        }
    }

    /**
     * A blank name, or the unchanged current name, does nothing. The listener returns false on
     * every path, including a failed rename.
     */
    private fun renameListener(file: File, localMedia: LocalMedia) =
        OnInputDialogButtonClickListener<InputDialog> { _, _, inputStr ->
            if (!inputStr.isNullOrBlank() && inputStr != file.name) {
                val destFile = File(file.parentFile, inputStr)
                // An existing file is never replaced; the item takes the new path only after the
                // rename succeeded.
                if (!destFile.exists() && file.renameTo(destFile)) {
                    // The media item is updated in place, so later actions on this item use the
                    // renamed file.
                    localMedia.path = destFile.path
                    localMedia.realPath = destFile.path
                    localMedia.fileName = destFile.name
                    clearSelection()
                }
            }
            false
        }

    /**
     * onFinish ignores both the result flag and the type, and rescans all three restore folders
     * whichever one was written.
     */
    private fun restoreListener(dialog: CustomDialog, pictureDir: File, videoDir: File, audioDir: File) =
        object : RestoreViewModel.OnFileMoveListener {
            override fun onFileMoved(isSuccess: Boolean, name: String) {}

            override fun onProgress(progress: Int, allFileNum: Int, movedFileNum: Int) =
                showProgress(dialog, progress, allFileNum, movedFileNum)

            override fun onFinish(result: Boolean, type: Int) {
                ThreadUtils.runOnUiThread {
                    dialog.dismiss()
                    // make the restored files visible to the media store
                    CommonUtils.scanFiles(arrayOf(pictureDir.path, videoDir.path, audioDir.path))
                    clearSelection()
                }
            }
        }

    /**
     * Progress and completion handling for the disk transfer is delegated to
     * BackupFileListActivityTransferListener, which receives this activity and the chosen target
     * path.
     */
    private fun transferListener(dialog: CustomDialog, targetPath: String?) =
        BackupFileListActivityTransferListener(dialog, this, targetPath)

    override fun requestData() {
        when (type) {
            //图片
            0 -> {

            }
            //视频
            1 -> {

            }
            //音频
            2 -> {

            }
        }
    }

    /**
     * Restore mode keeps the screen on; onDestroy clears the flag again for the same pageType.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (pageType == 1) {
            requestScreenOn()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the current folder held in the application-scoped view model, because that model
        // outlives this activity.
        appViewModel.setCurFolder(null)
        if (pageType == 1) {
            clearScreenOn()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, type: Int, pageType: Int = 0, isInDisk: Boolean = false) {
            val intent = Intent(context, BackupFileListActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("pageType", pageType)
            intent.putExtra("isInDisk", isInDisk)
            ActivityUtils.startActivity(intent)
        }
    }
}
