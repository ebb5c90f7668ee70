/*
 * Copies phone documents that are not yet on an attached hard drive into the drive's "My
 * PSSD/Document" folder, and shows progress, battery level and disk space. requestData starts
 * initInfo, which loads the phone's documents on an IO thread, lists the drive folder and fills
 * unBackupFiles with phone files whose names are not found there. The start button runs
 * backupDocument, which drains unBackupFiles on a background task, copies each file and posts
 * progress to the UI; a second press cancels the task. The restore button loads the same drive
 * folder through appViewModel and opens DocumentListActivity once a non-empty listing arrives.
 */
package com.selbero.zhitaiapp.ui.backup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.os.CountDownTimer
import androidx.activity.viewModels
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.compat.getDirectoryCompat
import com.selbero.zhitaiapp.data.FileWrapper
import com.selbero.zhitaiapp.databinding.ActivityDocumentBackupBinding
import com.selbero.zhitaiapp.file.asFileSize
import com.selbero.zhitaiapp.file.getCreateTime
import com.selbero.zhitaiapp.file.parseToFile
import com.selbero.zhitaiapp.storage.StorageVolumeListLiveData
import com.selbero.zhitaiapp.ui.phone.DocumentListActivity
import com.selbero.zhitaiapp.ui.phone.PhoneViewModel
import com.selbero.zhitaiapp.utils.MediaLoaderUtil
import com.selbero.zhitaiapp.utils.ktx.clearScreenOn
import com.selbero.zhitaiapp.utils.ktx.requestScreenOn
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.ktx.showToast
import com.selbero.zhitaiapp.utils.ktx.hideLoading
import com.selbero.zhitaiapp.utils.ktx.showLoading
import java.io.File

class DocumentBackupActivity : BaseBackupActivity(R.layout.activity_document_backup) {

    /**
     * Binds to the layout already inflated from the id passed to BaseBackupActivity, rather than
     * inflating a new one.
     */
    private val binding: ActivityDocumentBackupBinding by viewBinding(CreateMethod.BIND)

    private val phoneViewModel by viewModels<PhoneViewModel>()
    /**
     * Filled by initInfo with the phone files missing on the drive, and consumed from the front by
     * the backup task, so after a full run it is empty until requestData refills it.
     */
    private val unBackupFiles by lazy { mutableListOf<FileWrapper>() }
    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives as soon as the
     * receiver is registered. The percentage is level * 100 / scale, so level 90 on scale 200
     * gives 9000 / 200.0 = 45 and shows "45%".
     */
    private val batteryLevelReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            val batteryPct = (batteryLevel * 100 / batteryScale.toFloat()).toInt()
            binding.tvBattery.text = "$batteryPct%"
        }
    }
    /**
     * Drive root, set by initInfo and backupDocument; the copy task reads it with !! for every
     * target path.
     */
    private var diskRootFile: File? = null

    /**
     * Every document found on the phone; its size minus the files still missing gives the
     * backed-up count in tvUnbackupHint.
     */
    private val allPhoneDocumentList by lazy { mutableListOf<FileWrapper>() }

    override fun initView() {
        setStatusBar(this, binding.flToolBar, R.color.colorTransparent,false)
        registerReceiver(batteryLevelReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // Disk info is refreshed after each backup through appViewModel.refreshDiskInfo, which
        // updates both space labels here.
        appViewModel.diskInfo.observe(this) {
            binding.tvTotalSpace.text = it?.totalSpaceString
            binding.tvFreeSpace.text = it?.freeSpaceString
        }
        ClickUtils.applyPressedViewScale(binding.tvStart)
        ClickUtils.applyPressedViewScale(binding.tvRestore)
    }

    override fun addDataObserver() {
        appViewModel.curPhoneFolderListData.observe(this) { list ->
            hideLoading()
            // needJump limits navigation to listings requested by the restore button, and to one
            // jump per press; an empty or null list hides loading but leaves needJump set.
            if (!list.isNullOrEmpty() && needJump) {
                needJump = false
                DocumentListActivity.start(this, pageType = DocumentListActivity.PAGE_TYPE_BIN)
            }
        }
    }

    override fun addClickListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvStart.setOnClickListener {
            if (checkStartBackup()) {
                // fileMoveTask is non-null only while a copy runs, so the same button toggles
                // between starting and cancelling.
                if (fileMoveTask == null) {
                    binding.tvStart.text = getString(R.string.cancel_backup)
                    //开始备份
                    backupDocument()
                } else {
                    //停止备份
                    binding.tvBackUpCenter2.text = getString(R.string.cancel_backup)
                    binding.tvStart.text = getString(R.string.start_backing_up)
                    // Cancelling is checked only between files, so the file being copied finishes.
                    // Files not yet taken stay in unBackupFiles, so the next start continues with
                    // them.
                    fileMoveTask?.cancel()
                    fileMoveTask = null
                    TipDialog.show(R.string.backup_cancellation, WaitDialog.TYPE.WARNING)
                }
            }
        }
        binding.tvRestore.setOnClickListener {
            //检查硬盘
            val storageVolume = StorageVolumeListLiveData.getHardDrive()
            // This local value shadows the diskRootFile field, which is not updated by a restore.
            val diskRootFile = if (storageVolume != null) storageVolume.getDirectoryCompat() else null
            if (diskRootFile == null) {
                showToast(this, R.string.no_hard_drive_detected_tip)
            } else {
                showLoading()
                val dir = File(diskRootFile.path + File.separator + "My PSSD/Document")
                needJump = true
                // The listing is delivered through curPhoneFolderListData, observed in
                // addDataObserver, which hides the loading dialog and jumps.
                appViewModel.setCurrentFileFolder(dir, 3,false)
            }
        }


    }

    private var needJump = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with clearScreenOn in onDestroy.
        requestScreenOn(this)
    }

    private var fileMoveTask: ThreadUtils.SimpleTask<Boolean>? = null
    private fun backupDocument() {
        // The list is empty either because initInfo found nothing missing or because an earlier
        // run copied everything.
        if (unBackupFiles.isEmpty()) {
            showToast(R.string.all_data_has_been_backed_up_tip)
            binding.tvStart.text = getString(R.string.start_backing_up)
        } else {
            // Captured before the task starts, because the list shrinks while files are copied.
            val totalNum = unBackupFiles.size
            //检查硬盘
            val storageVolume = StorageVolumeListLiveData.getHardDrive()
            // Backup needs a USB device, a hard-drive volume and a resolvable directory for it;
            // otherwise nothing is copied and only a toast is shown.
            if (appViewModel.usbDeviceData.value == null || storageVolume == null || storageVolume.getDirectoryCompat() == null) {
                showToast(this, R.string.no_hard_drive_detected_tip)
            } else {
                diskRootFile = storageVolume.getDirectoryCompat()
                // When checkSize returns false, the labels are reset and an error dialog is shown
                // instead of starting the task.
                val enough = appViewModel.checkSize(unBackupFiles, diskRootFile)
                if (enough) {
                    binding.tvBackUpCenter2.text = getString(R.string.in_backup)
                    binding.tvBackUpCenter1.text = "0/$totalNum"
                    //开始备份
                    fileMoveTask = object : ThreadUtils.SimpleTask<Boolean>() {

                        override fun doInBackground(): Boolean {
                            var movedFileNum = 0
                            var result = true
                            while (unBackupFiles.isNotEmpty()) {
                                if (isCanceled) {
                                    return false
                                }
                                // Each file leaves the list before it is copied, so a failed copy
                                // is not retried in the same run.
                                val fileWrapper = unBackupFiles.removeAt(0)
                                // The target is the drive folder plus the file name only, matching
                                // the name-only comparison in isFileBackup.
                                val targetFilePath =
                                    diskRootFile!!.path + File.separator + "My PSSD/Document" + File.separator + fileWrapper.file.name
                                LogUtils.eTag("AlbumBackupActivity", "正在备份文件：源文件：${fileWrapper.file.path} 目标文件:${targetFilePath}")
                                val success = FileUtils.copy(fileWrapper.file.path, targetFilePath)
                                // A failed copy marks the whole run as failed, but the loop goes
                                // on with the remaining files.
                                if(!success){
                                    result = false
                                }
                                try {
                                    val newFile = File(targetFilePath)
                                    // Gives the copy the phone file's creation time as its
                                    // modified time. A failure here is only logged and does not
                                    // change the result.
                                    if (!newFile.setLastModified(fileWrapper.file.getCreateTime())) {
                                        LogUtils.d("设置LastModified失败")
                                    }
                                } catch (e: Exception) {
                                    LogUtils.d("设置LastModified失败:${e.message}")
                                }
                                // Counts every attempted file, including failed copies, so
                                // progress still reaches 100%.
                                movedFileNum++

                                runAtLeastResumedInUIThread {
                                    // With 3 of 8 files done, 3 / 8.0 * 100 = 37.5 becomes 37.
                                    // With 20 phone documents, 8 missing and 3 done, the hint
                                    // shows 20 - 8 + 3 = 15 backed up.
                                    val progress = (movedFileNum / totalNum.toDouble() * 100).toInt()
                                    binding.progressBar.setProgress(progress, true)
                                    binding.tvBackUpCenter1.text = "$movedFileNum/$totalNum"
                                    binding.tvUnbackupHint.text = getString(
                                        R.string.unbackup_num_hint,
                                        allPhoneDocumentList.size,
                                        allPhoneDocumentList.size - totalNum + movedFileNum
                                    )
                                }
                            }
                            return result
                        }

                        override fun onCancel() {
                            super.onCancel()
                        }

                        override fun onFail(t: Throwable?) {
                            super.onFail(t)
                        }

                        // Clearing fileMoveTask lets the next press start a new backup, and
                        // refreshDiskInfo updates the space labels.
                        override fun onSuccess(result: Boolean?) {
                            fileMoveTask = null
                            appViewModel.refreshDiskInfo()
                            runAtLeastResumedInUIThread {
                                binding.tvStart.text = getString(R.string.start_backing_up)
                                // The isCanceled check keeps a cancelled run from showing a
                                // success or failure dialog.
                                if (!isCanceled) {
                                    if(result ==true){
                                        binding.tvBackUpCenter2.text = getString(R.string.backup_complete)
                                        TipDialog.show(R.string.backup_succeeded, WaitDialog.TYPE.SUCCESS)
                                        //记录备份时间
                                        SPUtils.getInstance().put("last_document_backup_time", System.currentTimeMillis())
                                        refreshLastBackupTime()
                                    }else{
                                        binding.tvBackUpCenter2.text = getString(R.string.backup_failure)
                                        TipDialog.show(R.string.backup_failure, WaitDialog.TYPE.ERROR)
                                    }
                                }
                            }
                        }
                    }
                    // Runs the copy loop on ThreadUtils' IO pool; UI updates go through
                    // runAtLeastResumedInUIThread.
                    ThreadUtils.executeByIo(fileMoveTask!!)
                } else {
                    binding.tvStart.text = getString(R.string.start_backing_up)
                    binding.tvBackUpCenter1.text = ""
                    binding.tvBackUpCenter2.text = ""
                    TipDialog.show(R.string.not_enough_space_to_backup, WaitDialog.TYPE.ERROR)
                }
            }
        }
    }

    private fun refreshLastBackupTime() {
        //上次备份时间
        val lastBackupTime = SPUtils.getInstance().getLong("last_document_backup_time", 0L)
        // 0L is the default for a missing key, meaning no successful backup yet, and leaves the
        // label unchanged.
        if (lastBackupTime != 0L) {
            binding.tvBackupTime.text = TimeUtils.millis2String(lastBackupTime)
        }
    }

    private fun initInfo() {

        val storageVolume = StorageVolumeListLiveData.getHardDrive()
        // Unlike backupDocument, a null directory does not stop this method; diskRootFile then
        // stays null, no drive files are listed, and every phone document counts as not backed up.
        if (appViewModel.usbDeviceData.value == null || storageVolume == null) {
            showToast(this, R.string.no_hard_drive_detected_tip)
        } else {
            diskRootFile = storageVolume.getDirectoryCompat()
            showLoading()
            //计算差异
            val task = object : ThreadUtils.SimpleTask<Boolean>() {
                override fun doInBackground(): Boolean {

                    var startTime = System.currentTimeMillis()
                    //获取手机文档列表
                    val documentList = MediaLoaderUtil.loadPhoneDocuments()
                    // When no documents are found, only a toast is shown; the task still returns
                    // true, so onSuccess hides the loading dialog.
                    if (documentList.isNotEmpty()) {
                        // Cleared so that repeated requestData calls do not add duplicates.
                        allPhoneDocumentList.clear()
                        documentList.forEach {
                            allPhoneDocumentList.add(FileWrapper(it.parseToFile(), "", it.fileName))
                        }

                        LogUtils.eTag(
                            "AlbumBackupActivity",
                            "手机文档获取成功，耗时${TimeUtils.getFitTimeSpanByNow(startTime, 4)}"
                        )
                        //比较手机和硬盘差
                        startTime = System.currentTimeMillis()
                        val diskFiles = mutableListOf<FileWrapper>()
                        val rootDir = diskRootFile
                        if (rootDir != null) {
                            val targetPath = rootDir.path + File.separator + "My PSSD/Document"
                            // Only direct entries of the folder are listed; listFiles returns null
                            // when the folder is missing, which leaves diskFiles empty.
                            File(targetPath).listFiles()?.forEach { file ->
                                if (file != null && file.exists()) {
                                    diskFiles.add(FileWrapper(file, "", file.name))
                                    file.length()
                                }
                            }
                        }
                        //准备备份文件，对比文件列表，寻找差异
                        var unBackupFileSize = 0L
                        // Rebuilt from scratch on each call, so files copied since the last call
                        // drop out.
                        unBackupFiles.clear()
                        if (allPhoneDocumentList.isNotEmpty()) {
                            for (srcPhoneFile in allPhoneDocumentList) {
                                if (!isFileBackup(srcPhoneFile, diskFiles)) {
                                    unBackupFiles.add(srcPhoneFile)
                                    // The summed byte size of the missing files is shown in
                                    // tvBackUpCenter1 before a backup starts.
                                    unBackupFileSize += srcPhoneFile.file.length()
                                }
                            }
                        }
                        LogUtils.eTag(
                            "AlbumBackupActivity",
                            "文档对比成功，耗时${TimeUtils.getFitTimeSpanByNow(startTime, 4)}"
                        )
                        // Label updates are posted to the main thread because this code runs on
                        // the IO task.
                        runOnUiThread {
                            binding.tvUnbackupHint.text = getString(
                                R.string.unbackup_num_hint,
                                allPhoneDocumentList.size,
                                allPhoneDocumentList.size - unBackupFiles.size
                            )
                            binding.tvBackUpCenter1.text = unBackupFileSize.asFileSize().formatHumanReadable(
                                mContext
                            )
                        }
                    } else {
                        showToast(this@DocumentBackupActivity, R.string.no_document_file_found)
                    }
                    return true
                }

                override fun onSuccess(result: Boolean?) {
                    hideLoading()
                }
            }
            ThreadUtils.executeByIo(task)

        }
    }

    /**
     * Treats a phone file as backed up when any drive file has the same name, ignoring case; size
     * and content are not compared. For example, "Report.PDF" on the phone matches "report.pdf" on
     * the drive. The loop goes through all drive files even after a match.
     */
    private fun isFileBackup(srcPhoneFile: FileWrapper, allDiskFiles: List<FileWrapper>): Boolean {
        var found = false
        for (diskFile in allDiskFiles) {
            if (srcPhoneFile.fileName.equals(diskFile.fileName, true)) {
                found = true
            }
        }
        return found
    }

    private var countDownTimer: CountDownTimer? = null

    /**
     * Disables the start button until onFinish re-enables it. Each remaining whole second takes 4
     * off the progress value: 10 seconds left gives 100 - 40 = 60.
     */
    private fun startCodeCount() {
        binding.tvStart.isEnabled = false
        countDownTimer = object : CountDownTimer(25L, 1000L) {
            // 倒计时最大值，倒计时间隔
            override fun onTick(millisUntilFinished: Long) {
                // 剩余时间换算为进度
                binding.progressBar.setProgress((100 - (millisUntilFinished / 1000) * 4).toInt(), true)
            }

            override fun onFinish() {
                // 倒计时结束
                binding.tvStart.isEnabled = true
                countDownTimer = null
            }
        }.start()
    }

    /**
     * Undoes what initView and backupDocument started: it cancels the timer, unregisters the
     * receiver registered in initView, cancels any running copy and clears the screen-on request.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        unregisterReceiver(batteryLevelReceiver)
        fileMoveTask?.cancel()
        clearScreenOn(this)
    }

    /**
     * Recomputes the phone-versus-drive difference and shows the stored last backup time.
     */
    override fun requestData() {
        initInfo()
        refreshLastBackupTime()
    }


}
