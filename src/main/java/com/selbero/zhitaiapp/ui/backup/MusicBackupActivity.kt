/*
 * requestData scans on an IO thread: the first music album from MediaLoaderUtil becomes
 * allPhoneMusicList, and each entry that appViewModel.isMusicFileBackup does not match among the
 * files of My PSSD/Audio goes into unBackupFiles, with its size added to a total. The start button
 * toggles between backupMusic, which drains unBackupFiles onto the disk in an IO task held in
 * fileMoveTask, and cancelling that task. Restore asks appViewModel to load the Audio folder and
 * sets needJump, so the folder observer opens the file list once. The screen is kept on and a
 * battery receiver stays registered for the activity's lifetime; onDestroy releases both.
 */
package com.selbero.zhitaiapp.ui.backup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.compat.getDirectoryCompat
import com.selbero.zhitaiapp.data.FileWrapper
import com.selbero.zhitaiapp.data.viewmodel.loadAllAlbumSync
import com.selbero.zhitaiapp.databinding.ActivityMusicBackupBinding
import com.selbero.zhitaiapp.file.asFileSize
import com.selbero.zhitaiapp.file.parseToFile
import com.selbero.zhitaiapp.storage.StorageVolumeListLiveData
import com.selbero.zhitaiapp.utils.MediaLoaderUtil
import com.selbero.zhitaiapp.utils.ktx.clearScreenOn
import com.selbero.zhitaiapp.utils.ktx.hideLoading
import com.selbero.zhitaiapp.utils.ktx.requestScreenOn
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.ktx.showLoading
import com.selbero.zhitaiapp.utils.ktx.showToast
import java.io.File

/**
 * Copies phone music that has no same-named file on the hard drive into "My PSSD/Audio", and
 * restores from that folder through BackupFileListActivity.
 */
class MusicBackupActivity : BaseBackupActivity(R.layout.activity_music_backup) {

    /**
     * CreateMethod.BIND binds the view already set from the constructor's layout id instead of
     * inflating another one.
     */
    private val binding: ActivityMusicBackupBinding by viewBinding(CreateMethod.BIND)

    /**
     * Filled by initInfo; backupMusic removes entries from the front as it copies, so after a
     * cancel it holds only the files not yet reached.
     */
    private val unBackupFiles by lazy { mutableListOf<FileWrapper>() }

    /**
     * All phone music found by the last scan; its size is the total shown in the pending-count
     * hint.
     */
    private val allPhoneMusicList by lazy { mutableListOf<FileWrapper>() }

    private var diskRootFile: File? = null

    /**
     * Set when a backup starts and cleared by onSuccess or by a cancel click; the start button
     * reads it to choose between starting and cancelling.
     */
    private var fileMoveTask: ThreadUtils.SimpleTask<Boolean>? = null

    private var needJump = false

    private val batteryLevelReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Level over scale as a percentage, e.g. level 40 of scale 50 shows 80%.
            binding.tvBattery.text = "${(batteryLevel * 100 / batteryScale.toFloat()).toInt()}%"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept on until onDestroy clears it, so the screen stays lit through a long copy.
        requestScreenOn(this)
    }

    override fun initView() {
        setStatusBar(this, binding.flToolBar, R.color.colorTransparent, false)
        // ACTION_BATTERY_CHANGED is sticky, so the label fills as soon as the receiver registers
        // and again on each change.
        registerReceiver(batteryLevelReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        appViewModel.diskInfo.observe(this) {
            binding.tvTotalSpace.text = it?.totalSpaceString
            binding.tvFreeSpace.text = it?.freeSpaceString
        }
        ClickUtils.applyPressedViewScale(binding.tvStart)
        ClickUtils.applyPressedViewScale(binding.tvRestore)
    }

    override fun addDataObserver() {
        // hideLoading ends the loading that a restore click shows; it also runs for updates that
        // open nothing.
        appViewModel.curPhoneFolderListData.observe(this) { list ->
            hideLoading()
            // Only a restore click sets needJump, so folder updates from elsewhere open nothing.
            if (!list.isNullOrEmpty() && needJump) {
                needJump = false
                BackupFileListActivity.start(this, 2, 1)
            }
        }
    }

    override fun addClickListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvStart.setOnClickListener {
            if (checkStartBackup()) {
                // No task held means this click starts a backup; a held task means it cancels that
                // one.
                if (fileMoveTask == null) {
                    binding.tvStart.text = getString(R.string.cancel_backup)
                    backupMusic()
                } else {
                    binding.tvBackUpCenter2.text = getString(R.string.backup_cancellation)
                    binding.tvStart.text = getString(R.string.start_backing_up)
                    // The copy loop checks isCanceled before each file, so it stops at the next
                    // file boundary.
                    fileMoveTask?.cancel()
                    // Cleared here because a cancelled task does not reach onSuccess, which would
                    // otherwise clear it.
                    fileMoveTask = null
                    TipDialog.show(R.string.backup_cancellation, WaitDialog.TYPE.WARNING)
                }
            }
        }
        binding.tvRestore.setOnClickListener {
            // Looked up on each click, so a drive attached after the scan is still found.
            val diskRootFile = StorageVolumeListLiveData.getHardDrive()?.getDirectoryCompat()
            if (diskRootFile == null) {
                showToast(this, R.string.no_hard_drive_detected_tip)
            } else {
                showLoading()
                // Restore browses the same folder that backup writes into.
                needJump = true
                // If the loaded folder is empty, the observer only hides the loading, and needJump
                // stays set for a later non-empty update.
                appViewModel.setCurrentFileFolder(File(diskRootFile.path + File.separator + "My PSSD/Audio"), 2, true)
            }
        }
    }

    private fun backupMusic() {
        val diskRoot = StorageVolumeListLiveData.getHardDrive()?.getDirectoryCompat()
        // Any of the three guards stops the run; the toast says all is backed up whenever the list
        // is empty, even if the drive is also gone.
        if (unBackupFiles.isEmpty() || appViewModel.usbDeviceData.value == null || diskRoot == null) {
            binding.tvStart.text = getString(R.string.start_backing_up)
            showToast(this, if (unBackupFiles.isEmpty()) R.string.all_data_has_been_backed_up_tip else R.string.no_hard_drive_detected_tip)
            return
        }
        // A false from checkSize stops the run before any file is copied and clears both centre
        // labels.
        if (!appViewModel.checkSize(unBackupFiles, diskRoot)) {
            binding.tvStart.text = getString(R.string.start_backing_up)
            binding.tvBackUpCenter1.text = ""
            binding.tvBackUpCenter2.text = ""
            TipDialog.show(R.string.not_enough_space_to_backup, WaitDialog.TYPE.ERROR)
            return
        }
        // Fixed at the start, so the progress and the hint keep their base while the list shrinks.
        val totalNum = unBackupFiles.size
        binding.tvBackUpCenter2.text = getString(R.string.in_backup)
        binding.tvBackUpCenter1.text = "0/$totalNum"
        fileMoveTask = object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                var movedFileNum = 0
                var result = true
                // Each file leaves the list before its copy, so a cancelled run leaves only the
                // files it never reached.
                while (unBackupFiles.isNotEmpty()) {
                    if (isCanceled) {
                        return false
                    }
                    val fileWrapper = unBackupFiles.removeAt(0)
                    // Every file goes flat into Audio under its own name, which is the folder
                    // initInfo lists to find backed-up copies.
                    val targetFilePath = diskRoot.path + File.separator + "My PSSD/Audio" + File.separator + fileWrapper.file.name
                    // A failed copy marks the run as failed, but the loop goes on with the
                    // remaining files.
                    if (!FileUtils.copy(fileWrapper.file.path, targetFilePath)) {
                        result = false
                    }
                    // Taken into a val so each posted UI update shows the count for its own file,
                    // not a later value of the counter.
                    val moved = ++movedFileNum
                    runAtLeastResumedInUIThread {
                        // E.g. 2 of 5 copied gives 40.
                        binding.progressBar.setProgress((moved / totalNum.toDouble() * 100).toInt(), true)
                        binding.tvBackUpCenter1.text = "$moved/$totalNum"
                        // The backed-up count is the total minus the files still pending, e.g. 10
                        // songs with 4 pending at the start and 1 moved shows 10 and 7.
                        binding.tvUnbackupHint.text = getString(
                            R.string.unbackup_num_hint,
                            allPhoneMusicList.size,
                            allPhoneMusicList.size - totalNum + moved
                        )
                    }
                }
                // False if any copy failed, even when every file was attempted.
                return result
            }

            // A cancelled task never gets here.
            override fun onSuccess(result: Boolean?) {
                fileMoveTask = null
                // Refreshed after any finished run, successful or not, since files may have been
                // written either way.
                appViewModel.refreshDiskInfo()
                if (result == true) {
                    // Only a run with no failed copy records the time that refreshLastBackupTime
                    // reads.
                    SPUtils.getInstance().put("last_audio_backup_time", System.currentTimeMillis())
                }
                runAtLeastResumedInUIThread {
                    binding.tvStart.text = getString(R.string.start_backing_up)
                    if (result == true) {
                        binding.tvBackUpCenter2.text = getString(R.string.backup_complete)
                        TipDialog.show(R.string.backup_succeeded, WaitDialog.TYPE.SUCCESS)
                        refreshLastBackupTime()
                    } else {
                        binding.tvBackUpCenter2.text = getString(R.string.backup_failure)
                        TipDialog.show(R.string.backup_failure, WaitDialog.TYPE.ERROR)
                    }
                }
            }
        }
        ThreadUtils.executeByIo(fileMoveTask!!)
    }

    private fun refreshLastBackupTime() {
        val lastBackupTime = SPUtils.getInstance().getLong("last_audio_backup_time", 0L)
        // 0 is the default for a key never stored, so the label keeps its layout text until the
        // first successful backup.
        if (lastBackupTime != 0L) {
            binding.tvBackupTime.text = TimeUtils.millis2String(lastBackupTime)
        }
    }

    private fun initInfo() {
        val storageVolume = StorageVolumeListLiveData.getHardDrive()
        // Without a device or a drive, no scan runs and the earlier lists stay as they were.
        if (appViewModel.usbDeviceData.value == null || storageVolume == null) {
            showToast(this, R.string.no_hard_drive_detected_tip)
            return
        }
        diskRootFile = storageVolume.getDirectoryCompat()
        showLoading()
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                // As in the auto backup, the first music folder holds all of the phone's music.
                val folders = MediaLoaderUtil.musicMediaLoader.loadAllAlbumSync()
                // Cleared so that each rescan rebuilds the list instead of appending to it.
                allPhoneMusicList.clear()
                if (folders.isNotEmpty()) {
                    folders[0].data.map { it.parseToFile() }.forEach {
                        allPhoneMusicList.add(FileWrapper(it, "", it.name))
                    }
                }
                // A missing Audio folder makes listFiles return null and so gives an empty list,
                // which leaves every phone file pending.
                val diskFiles = diskRootFile?.let { File(it.path + File.separator + "My PSSD/Audio").listFiles() }
                    ?.map { FileWrapper(it, "", it.name) } ?: listOf()
                var unBackupFileSize = 0L
                unBackupFiles.clear()
                for (musicFile in allPhoneMusicList) {
                    if (!appViewModel.isMusicFileBackup(musicFile, diskFiles)) {
                        unBackupFiles.add(musicFile)
                        // The sizes of the pending files add up to the figure shown in
                        // tvBackUpCenter1.
                        unBackupFileSize += musicFile.file.length()
                    }
                }
                runOnUiThread {
                    binding.tvUnbackupHint.text = getString(
                        R.string.unbackup_num_hint,
                        allPhoneMusicList.size,
                        allPhoneMusicList.size - unBackupFiles.size
                    )
                    binding.tvBackUpCenter1.text = unBackupFileSize.asFileSize().formatHumanReadable(mContext)
                }
                return true
            }

            override fun onSuccess(result: Boolean?) {
                hideLoading()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(batteryLevelReceiver)
        // Stops a running copy loop before its next file.
        fileMoveTask?.cancel()
        clearScreenOn(this)
    }

    override fun requestData() {
        // Scans first, then shows the stored time; the scan's labels arrive later from the IO
        // thread.
        initInfo()
        refreshLastBackupTime()
    }
}
