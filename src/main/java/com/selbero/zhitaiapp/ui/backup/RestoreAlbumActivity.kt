/*
 * Shows the picture or video folder of an attached hard drive and copies chosen entries back to
 * phone storage. The tab value in curChooseType drives validateType, which points curFile at the
 * matching drive folder, and refreshCurrentFile lists that folder into the adapter.
 * findUsableStorage finds the drive root and runs from the USB device observer and from
 * refreshData. The restore button passes the selected paths to RestoreViewModel, whose listener
 * updates a progress dialog on the UI thread. Tapping a non-empty folder asks AppViewModel to load
 * it and sets needJump, so the folder-list observer opens BackupFileListActivity once that data
 * arrives.
 */
package com.selbero.zhitaiapp.ui.backup

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.storage.StorageVolume
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import by.kirich1409.viewbindingdelegate.viewBinding

import cc.shinichi.library.ImagePreview

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.UriUtils
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.compat.directoryCompat
import com.selbero.zhitaiapp.data.FakeFile
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.ActivityRestoreAlbumBinding
import com.selbero.zhitaiapp.databinding.DialogBackupProgressBinding
import com.selbero.zhitaiapp.file.isImageFile
import com.selbero.zhitaiapp.file.isMusicFile
import com.selbero.zhitaiapp.file.isVideoFile
import com.selbero.zhitaiapp.file.mimeType
import com.selbero.zhitaiapp.file.parseToFakeFile
import com.selbero.zhitaiapp.storage.StorageVolumeListLiveData
import com.selbero.zhitaiapp.ui.base.BaseFileListActivity
import com.selbero.zhitaiapp.ui.phone.RestoreViewModel
import com.selbero.zhitaiapp.utils.ktx.clearScreenOn
import com.selbero.zhitaiapp.utils.ktx.hideLoading
import com.selbero.zhitaiapp.utils.ktx.requestScreenOn
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.ktx.showLoading
import com.selbero.zhitaiapp.utils.ktx.showToast
import com.selbero.zhitaiapp.utils.ktx.showToastLong
import com.selbero.zhitaiapp.utils.picture.GlideEngine

import java.io.File

/**
 * 还原相册中心，硬盘文件夹数据
 *
 */
class RestoreAlbumActivity : BaseFileListActivity(R.layout.activity_restore_album) {
    companion object {
        const val TAG = "RestoreAlbumActivity"
    }

    /**
     * Does the copy; the task it returns is kept in fileTransferTask so the dialog's cancel button
     * can stop it.
     */
    private val restoreViewModel: RestoreViewModel by viewModels()

    /**
     * The drive folder now listed; only validateType sets it, and while it is null
     * refreshCurrentFile submits an empty list.
     */
    private var curFile: File? = null

    private val binding: ActivityRestoreAlbumBinding by viewBinding()

    /**
     * Root of the detected drive, or null when none was found; refreshData checks it to choose
     * between rescanning the drive and just relisting.
     */
    private var diskRootDir: File? = null

    private val adapterAllFile by lazy {
        mutableListOf<FakeFile>()
    }

    /**
     * Set on each restore and cancelled from the progress dialog.
     */
    var fileTransferTask: ThreadUtils.SimpleTask<Boolean>? = null

    /**
     * 0: 图片, 1: 视频
     */
    var curChooseType = -1

    //等待文件夹被分析出来
    private var needJump = false
    /**
     * Copy of curChooseType taken at the folder tap, so a tab switch during the load does not
     * change the type handed to BackupFileListActivity.
     */
    private var curJumpType = 0


    /**
     * Supplies the USB device state and the folder-list data observed in initView.
     */
    private val appViewModel: AppViewModel by lazy {
        getApplicationScopeViewModel(AppViewModel::class.java)
    }

    override val llFilter: LinearLayout
        get() = binding.llFilter

    override val recyclerView: RecyclerView
        get() = binding.recyclerView

    override val refreshLayout: SwipeRefreshLayout
        get() = binding.refreshLayout

    override val tvSelectAll: TextView
        get() = binding.tvSelectAll

    override fun addClickListener() {
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initView() {
        super.initView()
        setStatusBar(this, binding.flToolBar, R.color.colorTransparent, false)

        // The selection is dropped on a tab switch because the restore target is picked from
        // curChooseType when the restore starts, so entries chosen under the other tab would land
        // in the wrong folder.
        binding.flTabImage.setOnClickListener {
            curChooseType = 0
            clearSelection()
            validateType()
        }
        binding.flTabVideo.setOnClickListener {
            curChooseType = 1
            clearSelection()
            validateType()
        }

        // Restore targets are fixed picture and video folders under external storage, created here
        // if missing.
        binding.tvRestore.setOnClickListener {

            //文件复制
            val picture = File(
                Environment.getExternalStorageDirectory().path
                        + File.separator + "SelbeRoApp/Restore/My PSSD_Picture"
            )
            val video = File(
                Environment.getExternalStorageDirectory().path
                        + File.separator + "SelbeRoApp/Restore/My PSSD_Video"
            )
            if (!picture.exists()) {
                picture.mkdir()
            }
            if (!video.exists()) {
                video.mkdir()
            }

            // Selected adapter items become File objects; with nothing selected the click stops
            // before the screen is kept on or a dialog opens.
            val selectFiles = fileAdapter.selectFiles.map {
                File(it.path)
            }

            if (selectFiles.isEmpty()) {
                showToast(this, getString(R.string.no_file_is_selected))
                return@setOnClickListener
            }

            // Keeps the screen on during the copy; the cancel button, the dialog's onDismiss and
            // onFinish each clear it again.
            requestScreenOn(this)

            //显示进度，还原文件
            val dialog: CustomDialog =
                CustomDialog.show(object :
                    OnBindView<CustomDialog>(R.layout.dialog_backup_progress) {
                    override fun onBind(dialog: CustomDialog?, v: View) {
                        val ui = DialogBackupProgressBinding.bind(v)
                        ui.tvTitle.text = getString(R.string.restore_progress)
                        // Cancel stops the task and closes the dialog; onDismiss then clears the
                        // screen-on flag a second time, which does no harm.
                        ui.tvCancel.setOnClickListener {
                            clearScreenOn(this@RestoreAlbumActivity)
                            fileTransferTask?.cancel()
                            dialog?.dismiss()
                        }
                    }
                }).setDialogLifecycleCallback(object :
                    DialogLifecycleCallback<CustomDialog>() {
                    override fun onDismiss(dialog: CustomDialog) {
                        super.onDismiss(dialog)
                        clearScreenOn(this@RestoreAlbumActivity)
                    }
                }).setCancelable(false)

            // The target folder is picked from curChooseType when the restore starts; the success
            // toast in onFinish reads curChooseType again later.
            fileTransferTask = restoreViewModel.restoreAlbumFolders(selectFiles,
                if (curChooseType == 0) picture else video,
                object : RestoreViewModel.OnFileMoveListener {
                    override fun onProgress(progress: Int, allFileNum: Int, movedFileNum: Int) {
                        // Progress may arrive off the main thread, so dialog views are touched
                        // only through runAtLeastResumedInUIThread.
                        runAtLeastResumedInUIThread {
                            // For example, progress 40 with allFileNum 10 and movedFileNum 4 shows
                            // a bar at 40, the text "40%" and "4/10".
                            dialog.customView.findViewById<ProgressBar>(R.id.pbBackup).progress =
                                progress
                            dialog.customView.findViewById<TextView>(R.id.tvProgress).text =
                                "$progress%"
                            dialog.customView.findViewById<TextView>(R.id.tvFileNum).text =
                                "$movedFileNum/$allFileNum"
                        }
                    }

                    // Screen-on is cleared at once, but dismissing the dialog and clearing the
                    // selection wait for the UI-thread block.
                    override fun onFinish(result: Boolean, type: Int) {

                        clearScreenOn(this@RestoreAlbumActivity)

                        runAtLeastResumedInUIThread {
                            dialog.dismiss()
                            clearSelection()
                            // Result codes: 1 means the restore was cancelled, 2 means there was
                            // no data, and any other value shows the success toast with the target
                            // path.
                            if (type == 1) {
                                // 还原取消
                                TipDialog.show(R.string.restore_cancelled, WaitDialog.TYPE.ERROR)
                            } else if (type == 2) {
                                //文件数据为空
                                TipDialog.show(R.string.restore_no_data, WaitDialog.TYPE.ERROR)
                            } else {
                                showToastLong(
                                    this@RestoreAlbumActivity, getString(
                                        R.string.restored_to_path,
                                        if (curChooseType == 0) picture.path else video.path
                                    )
                                )
                            }
                        }
                    }

                    override fun onFileMoved(isSuccess: Boolean, name: String) {
                    }
                })
        }


        // The loading shown by a folder tap is hidden on every emission, but a jump happens only
        // after a tap set needJump and the list is non-empty.
        appViewModel.curPhoneFolderListData.observe(this) {
            hideLoading()
            if (!it.isNullOrEmpty() && needJump) {
                // The flag is reset before starting, so later emissions of the same data do not
                // open the list screen again.
                needJump = false

                // Types 0 and 1 open BackupFileListActivity with the same arguments; any other
                // value does nothing.
                when (curJumpType) {
                    //0: 图片, 1: 视频
                    0 -> {
                        BackupFileListActivity.start(
                            this,
                            curJumpType, 1
                        )
                    }
                    1 -> {
                        BackupFileListActivity.start(
                            this,
                            curJumpType, 1
                        )
                    }
                    else -> {

                    }
                }

            }
        }


        //硬盘拔插
        appViewModel.usbDeviceData.observe(this) {
            // A null device means the drive was removed, so the root and listing are cleared;
            // otherwise the volume is searched for again.
            if (it == null) {
                setCurRootEmpty()
            } else {
                findUsableStorage()
            }
        }


        // A missing path shows a toast, an empty folder shows the empty notice, a non-empty folder
        // starts the load for the jump, and a file is opened for preview.
        fileAdapter.setOnItemClickListener { adapter, view, position ->
            val fakeFile = fileAdapter.getItem(position)
            fakeFile?.let {
                val file = File(it.path)
                if (file.exists()) {
                    if (it.isDirectory) {
                        // list() returns null when the directory cannot be read, and that case is
                        // treated the same as an empty folder.
                        val list = file.list()
                        if (list == null || list.isEmpty()) {
                            showToast(R.string.content_is_empty)
                        } else {
                            showLoading()
                            needJump = true
                            curJumpType = curChooseType
                            appViewModel.setCurrentFileFolder(file, curJumpType, true)
                        }
                        // Relists the current folder after any folder tap, whether or not a load
                        // started.
                        refreshCurrentFile()
                    } else if (it.isFile) {
                        openFile(it.path)
                    }
                } else {
                    showToast(this, getString(R.string.file_not_exist))
                }
            }
        }
    }

    override fun addDataObserver() {

    }

    /**
     * Unselects every item and resets the label so the select-all toggle matches.
     */
    fun clearSelection() {
        fileAdapter.selectAllFiles(false)
        tvSelectAll.text = getString(R.string.select_all)
    }

    override fun onSort() {
        refreshCurrentFile()
    }

    /**
     * With no USB device the list is cleared; with a device but no root the drive is searched;
     * with both, the current tab's folder is relisted.
     */
    override fun refreshData() {
        if (appViewModel.usbDeviceData.value == null) {
            setCurRootEmpty()
        } else if (appViewModel.usbDeviceData.value != null && diskRootDir == null) {
            findUsableStorage()
        } else if (appViewModel.usbDeviceData.value != null && diskRootDir != null) {
            validateType()
        } else {
            binding.refreshLayout.isRefreshing = false
        }
    }

    /**
     * Needs a USB device in usbDeviceData; a device whose volume is not yet visible leaves the
     * list empty and retries.
     */
    private fun findUsableStorage() {
        appViewModel.usbDeviceData.value?.let {
            var curHardDrive: StorageVolume? = StorageVolumeListLiveData.getHardDrive()

            if (curHardDrive != null) {
                binding.refreshLayout.isRefreshing = false
                refreshCurrentRoot(curHardDrive.directoryCompat)
            } else {
                setCurRootEmpty()
                // Retries after 3777 ms and keeps going until a hard-drive volume appears or the
                // device becomes null.
                mHandler.postDelayed({
                    findUsableStorage()
                }, 3777)
            }
        } ?: run {
            // Without a device, the list is cleared and a blocking disconnected-drive message is
            // shown.
            binding.refreshLayout.isRefreshing = false
            setCurRootEmpty()
            showLoading(R.string.disconnected_hard_disk)
        }
    }

    /**
     * A null directory clears the root; otherwise the root is stored and the current tab's folder
     * is listed.
     */
    private fun refreshCurrentRoot(directory: File?) {
        if (directory == null) {
            setCurRootEmpty()
        } else {
            diskRootDir = directory
            validateType()
        }
    }

    /**
     * Entries are sorted by addedTime: timeSort 0 puts the newest first, so times 5 and 9 list as
     * 9 then 5, and any other value reverses that.
     */
    private fun refreshCurrentFile() {
        val list = curFile?.listFiles()?.let { files ->
            files.map {
                it.parseToFakeFile()
            }.sortedWith { o1: FakeFile, o2: FakeFile ->
                if (timeSort == 0) {
                    o2.addedTime.compareTo(o1.addedTime)
                } else {
                    o1.addedTime.compareTo(o2.addedTime)
                }
            }
        }

        setAdapterData(list)
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * The adapter is resubmitted only when it holds items, which avoids an extra empty submit.
     */
    private fun setCurRootEmpty() {
        diskRootDir = null
        if (!fileAdapter.items.isNullOrEmpty()) {
            setAdapterData(null)
            adapterAllFile.clear()
        }
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * Images open in ImagePreview, video and music in the PictureSelector preview, and anything
     * else in an app chooser.
     */
    private fun openFile(path: String) {
        if (path.isImageFile) {
            ImagePreview
                .getInstance()
                .setContext(this)
                .setImageList(listOf(path))
                .setIndex(0)
                .setEnableDragClose(true)
                .setShowDownButton(false)
                .start()
        } else if (path.isVideoFile || path.isMusicFile) {
            // The preview listener ignores delete, and returns false for a long press.
            val localMedia = LocalMedia.generateLocalMedia(this, path)
            PictureSelector.create(this)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                    override fun onPreviewDelete(position: Int) {
                    }

                    override fun onLongPressDownload(context: Context, media: LocalMedia): Boolean {
                        return false
                    }
                }).startActivityPreview(0, true, arrayListOf(localMedia))
        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The content type comes from the path's extension through mimeType.
            val uri = UriUtils.file2Uri(File(path))
            val type = path.mimeType
            intent.setDataAndType(uri, type)
            val chooser = Intent.createChooser(intent, "")
            startActivity(chooser)
        }
    }

    /**
     * The first resume selects the picture tab, and any resume with an empty list tries to load
     * again, which covers a drive attached while this screen was away.
     */
    override fun onResume() {
        super.onResume()
        if (curChooseType == -1) {
            curChooseType = 0
            validateType()
        }

        if (fileAdapter.items.isNullOrEmpty()) {
            refreshData()
        }
    }

    /**
     * Every list change goes through here, so adapterAllFile is always cleared alongside it.
     */
    private fun setAdapterData(list: List<FakeFile>?) {
        adapterAllFile.clear()
        fileAdapter.submitList(list)
    }

    /**
     * 转换文件展示类型
     */
    private fun validateType() {

        // The tab highlight always follows curChooseType, but nothing is listed until diskRootDir
        // is known, and -1 lists nothing.
        binding.flTabImage.isSelected = curChooseType == 0
        binding.flTabVideo.isSelected = curChooseType == 1
        when (curChooseType) {
            0 -> {
                diskRootDir?.let {
                    val file =
                        File(it.path + File.separator + "My PSSD/Picture")
                    // The folder is created when absent, so a fresh drive shows an empty list
                    // instead of failing to list.
                    if (!file.exists()) {
                        file.mkdir()
                    }

                    curFile = file
                    refreshCurrentFile()
                }
            }

            1 -> {
                diskRootDir?.let {
                    val file =
                        File(it.path + File.separator + "My PSSD/Video")
                    if (!file.exists()) {
                        file.mkdir()
                    }

                    curFile = file
                    refreshCurrentFile()
                }
            }
        }
    }

}
