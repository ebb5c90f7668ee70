/*
 * Backs up the phone's image and video albums to an attached hard drive. requestData starts
 * initInfo, which checks for a drive and then loads the albums on an IO thread into
 * localMediaFileList. When that succeeds, calculateUnBackupFile scans the drive's "My
 * PSSD/Picture" and "My PSSD/Video" album folders on a CPU thread and fills unBackupFiles with the
 * phone files that have no match there. The start button hands unBackupFiles to
 * appViewModel.backupAlbum, whose listener callbacks drive the progress bar and labels. Pressing
 * the button again while fileMoveTask is non-null cancels the backup; onDestroy releases the
 * screen-on request, the battery receiver and any running task.
 */
package com.selbero.zhitaiapp.ui.backup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.luck.picture.lib.entity.LocalMediaFolder
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.compat.getDirectoryCompat
import com.selbero.zhitaiapp.data.FileWrapper
import com.selbero.zhitaiapp.data.viewmodel.AppBackupViewModel
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.data.viewmodel.loadAllAlbumSync
import com.selbero.zhitaiapp.databinding.ActivityAlbumBackupBinding
import com.selbero.zhitaiapp.file.asFileSize
import com.selbero.zhitaiapp.file.parseToFile
import com.selbero.zhitaiapp.storage.StorageVolumeListLiveData
import com.selbero.zhitaiapp.ui.phone.PhoneViewModel
import com.selbero.zhitaiapp.utils.MediaLoaderUtil
import com.selbero.zhitaiapp.utils.ktx.clearScreenOn
import com.selbero.zhitaiapp.utils.ktx.hideLoading
import com.selbero.zhitaiapp.utils.ktx.requestScreenOn
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.ktx.showLoading
import com.selbero.zhitaiapp.utils.ktx.showToast
import java.io.File

/**
 * 相册备份
 */
class AlbumBackupActivity : BaseBackupActivity(R.layout.activity_album_backup) {

    companion object {
        const val TAG = "AlbumBackupActivity"
    }

    /**
     * CreateMethod.BIND binds to the view the base class inflates from the layout id passed to its
     * constructor, so the layout is not inflated a second time.
     */
    private val binding: ActivityAlbumBackupBinding by viewBinding(CreateMethod.BIND)

    private val phoneViewModel: PhoneViewModel by viewModels()

    /**
     * Created on first access through getApplicationScopeViewModel, so the instance is shared at
     * application scope rather than tied to this activity.
     */
    private val appBackupViewModel: AppBackupViewModel by lazy {
        getApplicationScopeViewModel(AppBackupViewModel::class.java)
    }

    /**
     * Set only by startCodeCount and cleared when the timer finishes or the activity is destroyed.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Drive root set by initInfo. When it is null, calculateUnBackupFile scans nothing on the
     * drive, so every local file counts as not backed up.
     */
    private var diskRootFile: File? = null

    private val batteryLevelReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Converts the raw level to a percentage as level * 100 / scale. For example, level 45
            // with scale 50 gives 90, shown as "90%".
            val batteryPercent = (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100f / intent.getIntExtra(
                BatteryManager.EXTRA_SCALE,
                -1
            )).toInt()
            binding.tvBattery.text = "${batteryPercent}%"
        }
    }

    //所有需要备份的文件
    private val unBackupFiles by lazy {
        // Rebuilt on every comparison and passed to appViewModel.backupAlbum; its size is the
        // total shown in the progress text.
        mutableListOf<FileWrapper>()
    }

    //手机 所有的本地文件
    private val localMediaFileList by lazy {
        // Every image and video found on the phone, tagged with its album folder name; rebuilt on
        // every initInfo run.
        mutableListOf<FileWrapper>()
    }

    /**
     * A non-null value means a backup is running, and the start button uses that to decide between
     * starting and cancelling.
     */
    private var fileMoveTask: ThreadUtils.SimpleTask<Boolean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on while this activity lives; clearScreenOn in onDestroy undoes it.
        requestScreenOn(this)
    }

    override fun initView() {
        setStatusBar(this, binding.flToolBar, R.color.colorTransparent, false)
        //注册 电池变化的广播
        registerReceiver(
            batteryLevelReceiver,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )

        // The battery receiver registered just above must stay paired with unregisterReceiver in
        // onDestroy. ACTION_BATTERY_CHANGED is sticky, so the label is filled as soon as
        // registration happens.
        ClickUtils.applyPressedViewScale(binding.tvStart)
        ClickUtils.applyPressedViewScale(binding.tvRecovery)

        // Re-runs whenever diskInfo changes, including after refreshDiskInfo at the end of a
        // backup, so both space labels stay current.
        appViewModel.diskInfo.observe(this) {
            binding.tvTotalSpace.text = it?.totalSpaceString
            binding.tvFreeSpace.text = it?.freeSpaceString
        }
    }

    //初始化，需要备份的文件的信息
    private fun initInfo() {
        val storageVolume = StorageVolumeListLiveData.getHardDrive()
        // Both a USB device and a hard-drive volume are required. Without them nothing is loaded
        // and both file lists keep their previous contents.
        if (appViewModel.usbDeviceData.value == null || storageVolume == null) {
            showToast(this, R.string.no_hard_drive_detected_tip)
            return
        }
        diskRootFile = storageVolume.getDirectoryCompat()
        // This loading dialog is hidden only in calculateUnBackupFile's onSuccess, so it spans
        // both background steps.
        showLoading()
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                val st = System.currentTimeMillis()

                val path = Environment.getExternalStorageDirectory().path

                val imageMediaList = mutableListOf<LocalMediaFolder>()
                val videoMediaList = mutableListOf<LocalMediaFolder>()
                val imageAlbumList = MediaLoaderUtil.imageMediaLoader.loadAllAlbumSync()
                if (imageAlbumList.isNotEmpty()) {
                    // The first album the loader returns is dropped before the rest are collected.
                    // Its files are counted only through the other albums they belong to.
                    imageAlbumList.removeAt(0)
                    imageMediaList.addAll(imageAlbumList)
                }
                val videoAlbumList = MediaLoaderUtil.videoMediaLoader.loadAllAlbumSync()
                if (videoAlbumList.isNotEmpty()) {
                    videoAlbumList.removeAt(0)
                    videoMediaList.addAll(videoAlbumList)
                }
                // Cleared first so that repeated runs do not duplicate entries.
                localMediaFileList.clear()
                imageMediaList.forEach { localMediaFolder: LocalMediaFolder ->
                    val folderName = localMediaFolder.folderName
                    val filePaths = localMediaFolder.getData()
                    val files = filePaths.map {
                        it.parseToFile()
                    }
                    files.forEach {
                        // Each phone file is keyed by its album folder name plus its file name,
                        // the same pair isFileBackup compares. A null folder name throws here,
                        // inside doInBackground.
                        val fileWrapper = FileWrapper(it, folderName!!, it.name)
                        localMediaFileList.add(fileWrapper)
                    }
                }

                videoMediaList.forEach { localMediaFolder: LocalMediaFolder ->
                    val filePaths = localMediaFolder.getData()

                    val files = filePaths.map {
                        it.parseToFile()
                    }
                    val folderName = localMediaFolder.folderName
                    files.forEach {
                        val fileWrapper = FileWrapper(it, folderName!!, it.name)
                        localMediaFileList.add(fileWrapper)
                    }

                }
                LogUtils.eTag(
                    TAG,
                    "手机相册获取成功，耗时${TimeUtils.getFitTimeSpanByNow(st, 4)}"
                )
                return true

            }

            // Chains straight into the comparison step, which replaces the loading text instead of
            // hiding the dialog.
            override fun onSuccess(result: Boolean) {
                calculateUnBackupFile()
            }
        })

    }


    /**
     * 计算差异文件,本地文件和已备份文件的差异，
     * 需要备份的文件
     */
    private fun calculateUnBackupFile() {

        // Reuses the loading dialog opened by initInfo and only changes its text.
        showLoading(R.string.file_comparison)
        // Runs on the CPU pool at maximum thread priority. The nested scans and the name
        // comparison all happen inside this task.
        ThreadUtils.executeByCpu(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                val st = System.currentTimeMillis()
                //手机所有文件，硬盘上所有已备份文件
                val allDiskFiles = mutableListOf<FileWrapper>()

                //加载指定文件夹下的所有图片
                diskRootFile?.let { rootFile ->
                    val pathPicture = rootFile.path + File.separator + "My PSSD/Picture"
                    File(pathPicture).listFiles()?.forEach { folderFile: File? ->
                        if (folderFile != null && folderFile.exists() && folderFile.isDirectory) {
                            val folderName = folderFile.name
                            folderFile.listFiles()!!.forEach {
                                it.length()
                                allDiskFiles.add(FileWrapper(it, folderName, it.name))
                            }
                        }
                    }

                    //加载指定文件夹下的所有视频
                    val pathVideo = rootFile.path + File.separator + "My PSSD/Video"
                    File(pathVideo).listFiles()?.forEach { folderFile: File? ->
                        if (folderFile != null && folderFile.exists() && folderFile.isDirectory) {

                            val folderName = folderFile.name
                            folderFile.listFiles()!!.forEach {
                                it.length()
                                allDiskFiles.add(FileWrapper(it, folderName, it.name))
                            }
                        }
                    }
                }

                //需要备份的文件
                var backupFileSize = 0L
                // The list is rebuilt from scratch, and backupFileSize sums the byte lengths of
                // only the files not found on the drive. For example, two missing files of 3 MB
                // and 5 MB give 8 MB.
                unBackupFiles.clear()

                localMediaFileList.forEach {
                    // This is a linear search for each phone file, so the cost grows with the
                    // number of phone files times the number of drive files.
                    val isFileBackup = isFileBackup(it, allDiskFiles)
                    if (!isFileBackup) {

                        backupFileSize += it.file.length()
                        unBackupFiles.add(it)
                    }
                }
                LogUtils.eTag(
                    TAG,
                    "文件对比完成，耗时${TimeUtils.getFitTimeSpanByNow(st, 4)}"
                )
                val compareEndTime = System.currentTimeMillis()

                // doInBackground runs on a pool thread, so the view updates are posted to the main
                // thread.
                runOnUiThread {
                    // Shows the total number of phone files and how many are already backed up.
                    // For example, 120 local files with 30 missing gives 120 and 90.
                    binding.tvUnbackupHint.text = getString(
                        R.string.unbackup_num_hint,
                        localMediaFileList.size,
                        localMediaFileList.size - unBackupFiles.size
                    )

                    binding.tvBackUpCenter1.text = backupFileSize
                        .asFileSize()
                        .formatHumanReadable(mContext)
                }


                return true
            }

            override fun onSuccess(result: Boolean?) {
                hideLoading()
            }
        }, Thread.MAX_PRIORITY)
    }


    private fun backupAlbum() {
        // The drive is checked again because it can be unplugged between the comparison and the
        // button press.
        val storageVolume = StorageVolumeListLiveData.getHardDrive()
        if (appViewModel.usbDeviceData.value == null || storageVolume == null) {
            showToast(this, R.string.no_hard_drive_detected_tip)
            return
        }

        // The click handler has already switched the button to "cancel", so its text is restored
        // here before returning.
        if (unBackupFiles.isEmpty()) {
            showToast(R.string.all_data_has_been_backed_up_tip)
            binding.tvStart.text = getString(R.string.start_backing_up)
            return
        }

        // The total is captured before the task starts and is used only for the initial "0/N"
        // label.
        val unBackupFileTotalNum = unBackupFiles.size
        fileMoveTask = appViewModel.backupAlbum(unBackupFiles, object :
            AppViewModel.BackupListener {
            override fun onStart() {
                runAtLeastResumedInUIThread {
                    binding.tvBackUpCenter2.text = getString(R.string.in_backup)
                    binding.tvBackUpCenter1.text = "0/${unBackupFileTotalNum}"
                }
            }

            override fun onFileMoved(movedFileNum: Int, total: Int) {
                runAtLeastResumedInUIThread {
                    // Integer percent of moved files. For example, 3 of 8 gives 37.5, truncated to
                    // 37.
                    val movedPercent = ((movedFileNum.toDouble() / total) * 100).toInt()

                    binding.progressBar.setProgress(movedPercent, true)
                    binding.tvBackUpCenter1.text = "${movedFileNum}/${total}"

                    // The backed-up count grows as files move: local - total + moved. For example,
                    // 120 local files, 30 to move and 10 moved gives 100.
                    binding.tvUnbackupHint.text = getString(
                        R.string.unbackup_num_hint,
                        localMediaFileList.size,
                        localMediaFileList.size - total + movedFileNum
                    )

                }
            }

            override fun onComplete(isSuccess: Boolean, type: Int) {

                // Refreshed for every outcome, so the space labels reflect whatever was written
                // before success, failure or cancellation.
                appViewModel.refreshDiskInfo()
                runAtLeastResumedInUIThread {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        binding.tvStart.text = getString(R.string.start_backing_up)
                        if (type == 3) {
                            //硬盘空间不足
                            binding.tvBackUpCenter1.text = ""
                            binding.tvBackUpCenter2.text = ""
                            TipDialog.show(R.string.not_enough_space_to_backup, WaitDialog.TYPE.ERROR)
                        } else if (type == 1) {
                            // backup terminated
                            binding.tvBackUpCenter1.text = ""
                            binding.tvBackUpCenter2.text = getString(R.string.backup_cancellation)
                            TipDialog.show(R.string.backup_cancellation, WaitDialog.TYPE.WARNING)
                        } else if (fileMoveTask?.isCanceled == true) {
                            //user cancel
                        } else {
                            if (isSuccess) {
                                binding.tvBackUpCenter2.text = getString(R.string.backup_complete)
                                TipDialog.show(R.string.backup_succeeded, WaitDialog.TYPE.SUCCESS)
                                // Stored under the same key that refreshLastBackupTime reads, and
                                // only when the backup succeeds.
                                SPUtils.getInstance().put(
                                    "last_album_backup_time",
                                    System.currentTimeMillis()
                                )
                                refreshLastBackupTime()
                            } else {
                                binding.tvBackUpCenter1.text = ""
                                binding.tvBackUpCenter2.text = getString(R.string.backup_failure)
                                TipDialog.show(R.string.backup_failure, WaitDialog.TYPE.ERROR)
                            }
                            fileMoveTask = null
                        }
                    }


                }

            }
        })

    }


    /**
     * Matches by album folder name and file name, ignoring case; file size and content are not
     * compared. For example, Camera/IMG_1.jpg on the phone matches camera/img_1.JPG on the drive.
     */
    private fun isFileBackup(phoneFile: FileWrapper, allDiskFiles: List<FileWrapper>): Boolean {

        return allDiskFiles.any {
            phoneFile.parentName.equals(it.parentName, true) &&
                    phoneFile.fileName.equals(it.fileName, true)
        }
    }


    private fun refreshLastBackupTime() {
        val timeMillis = SPUtils.getInstance().getLong(
            "last_album_backup_time",
            0
        )
        // The stored default of 0 means no backup has been recorded, so the label keeps its layout
        // text.
        if (timeMillis != 0L) {
            binding.tvBackupTime.text = TimeUtils.millis2String(timeMillis)
        }

    }

    override fun addClickListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        // checkStartBackup comes from the base class and must pass before anything happens.
        // fileMoveTask then decides whether this press starts a backup or cancels the running one.
        binding.tvStart.setOnClickListener {
            if (checkStartBackup()) {
                if (fileMoveTask == null) {
                    binding.tvStart.text = getString(R.string.cancel_backup)
                    backupAlbum()
                } else {
                    binding.tvBackUpCenter2.text = getString(R.string.backup_cancellation)
                    binding.tvStart.text = getString(R.string.start_backing_up)
                    // The reference is cleared right after cancelling, so the next press starts a
                    // fresh backup.
                    fileMoveTask?.cancel()
                    fileMoveTask = null
                }
            }
        }
        binding.tvRecovery.setOnClickListener {
            ActivityUtils.startActivity(RestoreAlbumActivity::class.java)
        }
    }


    /**
     * Disables the start button until the timer finishes. The timer is set for 25 ms with a 1000
     * ms interval, and millisUntilFinished / 1000 is integer division: 25 / 1000 is 0, so the tick
     * sets progress to 100 - 0 = 100.
     */
    private fun startCodeCount() {

        binding.tvStart.isEnabled = false

        countDownTimer = object : CountDownTimer(25, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                val progress = (100 - (millisUntilFinished / 1000 * 4)).toInt()
                binding.progressBar.setProgress(progress, true)
            }

            override fun onFinish() {
                binding.tvStart.isEnabled = true
                countDownTimer = null
            }
        }.start()

    }


    /**
     * Cancelling fileMoveTask here stops a running backup when the screen is closed. The receiver
     * must be unregistered exactly once, matching its registration in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        unregisterReceiver(batteryLevelReceiver)

        fileMoveTask?.cancel()
        fileMoveTask = null

        clearScreenOn(this)
    }


    override fun addDataObserver() {
    }

    /**
     * The album scan and comparison rerun each time requestData is called, and the last-backup
     * label is refreshed from stored preferences.
     */
    override fun requestData() {

        initInfo()
        refreshLastBackupTime()
    }
}
