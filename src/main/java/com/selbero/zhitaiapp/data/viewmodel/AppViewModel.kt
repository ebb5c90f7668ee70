/*
 * Keeps the app's state about one attached USB drive, its AES encryption helper, automatic and
 * album backups, the phone file list being browsed, and the splash ad, all as LiveData pairs: a
 * mutable field written here or by the task objects built at the end, and a read-only view for the
 * UI. A drive goes through setUSBDevice: the old state is torn down, only a SELBERO device is
 * recorded, and after a 777 ms delay the AES and storage tasks run on the CPU pool.
 * createAESHelper opens a connection and claims interface 0, and closeAESHelper undoes this in
 * reverse order. Backups check battery, drive presence, running status and free space before a
 * task starts on the IO pool. Values sent with postValue reach value only once the main thread
 * delivers them, so reads of value right after a post still see the earlier value.
 */
package com.selbero.zhitaiapp.data.viewmodel

import android.app.Activity
import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.os.storage.StorageVolume
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.kongzue.dialogx.dialogs.MessageDialog
import com.quanevan.aes.AESHelper
import com.quanevan.aes.AesStatus
import com.quanevan.aes.IdentifyInfo
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.LocalMediaFolder
import com.selbero.zhitaiapp.compat.directoryCompat
import com.selbero.zhitaiapp.data.AutoBackupResult
import com.selbero.zhitaiapp.data.BannerBean
import com.selbero.zhitaiapp.data.DiskInfo
import com.selbero.zhitaiapp.data.FakeFile
import com.selbero.zhitaiapp.data.FileProgress
import com.selbero.zhitaiapp.data.FileWrapper
import com.selbero.zhitaiapp.data.api.Api
import com.selbero.zhitaiapp.data.api.ApiService
import com.selbero.zhitaiapp.data.api.handlingApiExceptions
import com.selbero.zhitaiapp.data.api.handlingExceptions
import com.selbero.zhitaiapp.data.api.parseData
import com.selbero.zhitaiapp.myApplication
import com.selbero.zhitaiapp.storage.StorageVolumeListLiveData
import com.selbero.zhitaiapp.ui.base.BaseViewModel
import com.selbero.zhitaiapp.ui.home.ClearPasswordActivity
import com.selbero.zhitaiapp.ui.home.ClearPasswordDoneActivity
import com.selbero.zhitaiapp.ui.home.DiskEncryptActivity
import com.selbero.zhitaiapp.ui.home.DiskEncryptDoneActivity
import com.selbero.zhitaiapp.ui.home.DiskEncryptNoteActivity
import com.selbero.zhitaiapp.ui.home.DiskForgetPasswordActivity
import com.selbero.zhitaiapp.ui.home.HardDriveInfoActivity
import com.selbero.zhitaiapp.ui.home.ModifyPasswordSettingActivity
import com.selbero.zhitaiapp.utils.CommonUtils
import com.selbero.zhitaiapp.utils.ktx.executeHttp
import com.selbero.zhitaiapp.utils.picture.addedTime
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppViewModel : BaseViewModel() {

    companion object{
        /**
         * Shared by every instance through the companion and built from the application context on
         * first use, so it does not hold an Activity.
         */
        val usbManager by lazy {
            myApplication.applicationContext.getSystemService(Context.USB_SERVICE) as UsbManager
        }
    }

    /**
     * Resolved on first use from Api.service through createMService; getAD is its only user here.
     */
    internal val mService : ApiService by lazy {
        createMService()
    }

    /**
     * Internal, unlike the private pairs, so code outside this class in the same module can write
     * it. The same holds for the other internal fields below.
     */
    internal val _usbDeviceData = MutableLiveData<UsbDevice>()
    val usbDeviceData : LiveData<UsbDevice> = _usbDeviceData
    /**
     * Written in createAESHelper as soon as the device is opened, and closed and cleared by
     * closeAESHelper.
     */
    private val _usbDeviceConnectionData = MutableLiveData<UsbDeviceConnection>()
    val usbDeviceConnectionData : LiveData<UsbDeviceConnection> = _usbDeviceConnectionData
    internal val _aesHelperData = MutableLiveData<AESHelper>()
    val aesHelperData :LiveData<AESHelper> = _aesHelperData
    internal val _aesStatusData = MutableLiveData<AesStatus>()
    val aesStatusData : LiveData<AesStatus> = _aesStatusData
    internal val _identifyInfo = MutableLiveData<IdentifyInfo>()
    val identifyInfo : LiveData<IdentifyInfo> = _identifyInfo
    private var noSelbeRoDialog: MessageDialog? = null
    private val _isAutoBackupStatus = MutableLiveData<Boolean>()
    val isAutoBackupStatus: LiveData<Boolean> = _isAutoBackupStatus
    private var fileMoveTask: ThreadUtils.SimpleTask<Boolean>? = null
    private val _hasDoneAutoBackupData = MutableLiveData<Boolean>()
    val hasDoneAutoBackupData: LiveData<Boolean> = _hasDoneAutoBackupData
    private val _autoBackupResultData = MutableLiveData<AutoBackupResult>()
    val autoBackupResultData: LiveData<AutoBackupResult> = _autoBackupResultData
    /**
     * Root directory of the mounted drive. refreshDiskInfo reads its sizes.
     */
    private val _diskStorageVolumeData = MutableLiveData<File>()
    val diskStorageVolumeData: LiveData<File> = _diskStorageVolumeData

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun setDiskStorage(file: File?) {
        _diskStorageVolumeData.value = file
    }

    private val _autoBackupProgressData = MutableLiveData<FileProgress>()
    val autoBackupProgressData: LiveData<FileProgress> = _autoBackupProgressData
    private val _autoBackupCompleteData = MutableLiveData<Boolean>()
    val autoBackupCompleteData: LiveData<Boolean> = _autoBackupCompleteData

    //重命名
    private val _isModifyNameData = MutableLiveData<Boolean>()
    val isModifyNameData : LiveData<Boolean> = _isModifyNameData

    /**
     * The result is set at once while hasDone is only posted, so an observer of
     * hasDoneAutoBackupData already finds the matching result in autoBackupResultData.
     */
    fun setAutoBackupDone(hasDone: Boolean, autoBackupResult: AutoBackupResult) {
        _autoBackupResultData.value = autoBackupResult
        _hasDoneAutoBackupData.postValue(hasDone)
    }

    fun endAutoBackup() {
        // The check is != false, so a status that was never set (null) also gets false posted.
        if (_isAutoBackupStatus.value != false) {
            _isAutoBackupStatus.postValue(false)
        }
    }

    fun startModifyName() {
        _isModifyNameData.postValue(true)
    }
    fun endModifyName() {
        _isModifyNameData.postValue(false)
    }



    /**
     * Returns null without starting anything in two cases. With battery under 15 percent the
     * listener gets onComplete(false, 2); for example, 14 is refused and 15 goes on. When there is
     * no device, no drive, no drive directory or a backup already running, the listener is not
     * called at all.
     */
    fun startAutoBackup(listener: BackupListener): ThreadUtils.SimpleTask<Boolean>?{

        if (getBattery() < 15) {
            listener.onComplete(false, 2)
            return null
        }

        // A call made while a backup is running finds the status true and starts nothing. The
        // status is set only when a task starts, so a call before the drive is mounted leaves it
        // false and a later call can start the backup.
        var backupTask: ThreadUtils.SimpleTask<Boolean>? = null
        // Null when no drive volume is mounted. The USB device alone is not enough to start.
        val driveVolume = StorageVolumeListLiveData.getHardDrive()

        if(usbDeviceData.value!=null&&driveVolume!=null&&driveVolume.directoryCompat!=null&&((isAutoBackupStatus.value!=true))){
            val diskRoot = driveVolume.directoryCompat!!
            // The four settings are read once here, so changing them while a backup runs does not
            // affect that run.
            val isContactBackup = CommonUtils.isContactAutoBackup()
            val isAlbumBackup = CommonUtils.isAlbumAutoBackup()
            val isMusicBackup = CommonUtils.isMusicAutoBackup()
            val isDocumentBackup = CommonUtils.isDocumentAutoBackup()
            backupTask = startAutoBackupTask(listener, diskRoot,
                isContactBackup, isAlbumBackup, isMusicBackup, isDocumentBackup, this)
            // Posted before the task is queued. The task gets this view model and the listener to
            // report back.
            _isAutoBackupStatus.postValue(true)
            ThreadUtils.executeByIo(backupTask)
        }
        return backupTask
    }



    /**
     * A phone image counts as backed up when any disk file has the same folder name and file name,
     * ignoring case. For example, DCIM/a.JPG matches dcim/a.jpg but not Camera/a.jpg. The loop
     * checks the whole list, and an empty list gives false.
     */
    internal fun isImageFileBackup(
        srcPhoneFile: FileWrapper,
        allDiskFiles: List<FileWrapper>
    ): Boolean {
        var isExist = false
        for (destDiskFile in allDiskFiles) {
            if (srcPhoneFile.parentName.equals(destDiskFile.parentName, true) &&
                srcPhoneFile.fileName.equals(destDiskFile.fileName, true)) {
                isExist = true
            }
        }
        return isExist
    }

    /**
     * Matches on file name only, ignoring case, so a same-named file in any disk folder counts as
     * backed up. An empty list gives false.
     */
    internal fun isMusicFileBackup(
        srcPhoneFile: FileWrapper,
        allDiskFiles: List<FileWrapper>
    ): Boolean {
        var isExist = false
        for (destDiskFile in allDiskFiles) {
            if (srcPhoneFile.fileName.equals(destDiskFile.fileName, true)) {
                isExist = true
            }
        }
        return isExist
    }

    /**
     * Same rule as music: a case-insensitive file name match in any folder. An empty list gives
     * false.
     */
    internal fun isDocumentFileBackup(
        srcPhoneFile: FileWrapper,
        allDiskFiles: List<FileWrapper>
    ): Boolean {
        var isExist = false
        for (destDiskFile in allDiskFiles) {
            if (srcPhoneFile.fileName.equals(destDiskFile.fileName, true)) {
                isExist = true
            }
        }
        return isExist
    }


    private var backupListener: BackupListener? = null

    internal val _storageVolumeData = MutableLiveData<StorageVolume>()
    val storageVolumeData: LiveData<StorageVolume> = _storageVolumeData

    private val _diskInfo: MutableLiveData<DiskInfo> = MutableLiveData<DiskInfo>()
    val diskInfo: LiveData<DiskInfo> = _diskInfo

    /**
     * Posts null when no drive root is set, and otherwise its free and total bytes. Because it
     * posts rather than sets, it may be called from any thread. File reports 0 for both sizes when
     * the path names no partition, so a removed drive can show 0 of 0.
     */
    fun refreshDiskInfo() {
        if (diskStorageVolumeData.value == null) {
            _diskInfo.postValue(null)
        } else {
            val diskRoot = diskStorageVolumeData.value
            diskRoot?.let {
                // The first DiskInfo argument is freeSpace and the second is totalSpace.
                val diskTotalSpace = diskRoot.totalSpace
                val diskFreeSpace = diskRoot.freeSpace
                val diskInfo = DiskInfo(diskFreeSpace, diskTotalSpace)
                _diskInfo.postValue(diskInfo)
            }
        }
    }



    /**
     * Battery charge as a percentage from BatteryManager, read through the top Activity, so some
     * Activity must exist. startAutoBackup refuses anything below 15.
     */
    fun getBattery(): Int {
        val batteryManager = ActivityUtils.getTopActivity()
            .getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }



    /**
     * Sums the lengths of the files and requires strictly more free space than that total. For
     * example, three 100-byte files need more than 300 free bytes. A missing file counts as 0
     * bytes. An empty list passes whenever any space is free, and a null root always fails.
     */
    fun checkSize(files: List<FileWrapper>, destRoot: File?): Boolean {
        if (destRoot == null) {
            return false
        }
        var totalSize = 0L
        for (file in files) {
            totalSize += file.file.length()
        }
        return destRoot.freeSpace > totalSize
    }

    /**
     * Without a device or drive, shows a toast and returns null, and the listener is not called.
     * If the files do not fit, calls onComplete(false, 3). Otherwise calls onStart on this thread
     * before the task is queued.
     */
    fun backupAlbum(unBackupFiles: List<FileWrapper>, listener: BackupListener) : ThreadUtils.SimpleTask<Boolean>?{
        backupListener = listener

        val num = unBackupFiles.size
        var backupTask: ThreadUtils.SimpleTask<Boolean>? = null
        val driveVolume = StorageVolumeListLiveData.getHardDrive()
        if (usbDeviceData.value != null && driveVolume != null && driveVolume.directoryCompat != null) {
            val diskRoot = driveVolume.directoryCompat
            if (checkSize(unBackupFiles, diskRoot)) {
                listener.onStart()
                // The file count goes to the task as the total it reports in onFileMoved.
                backupTask = backupAlbumTask(unBackupFiles, listener, diskRoot, num)
                fileMoveTask = backupTask
                ThreadUtils.executeByIo(backupTask)
            } else {
                listener.onComplete(false, 3)
            }
        } else {
            showToast("未检测到移动硬盘，请稍后重试")
        }
        return backupTask
    }








    /**
     * Backup progress callbacks. In onComplete, this class itself passes type 2 for low battery
     * and type 3 for too little disk space.
     */
    interface BackupListener {
        fun onStart()
        fun onFileMoved(movedFileNum: Int, total: Int)
        fun onComplete(isSuccess: Boolean, type: Int)
    }

    //检查驱动

    fun createAesHelperWhenNoAESButUSBDevice() {
        // Builds a helper only when a device is recorded and none exists, so repeated calls while
        // a helper is open do nothing.
        if (usbDeviceData.value != null) {
            if (aesHelperData.value == null) {
                trySetUpAESHelperWhenUSBDeviceExist()
            }
        }
    }
    /**
     * Reset to 3 after every creation attempt in trySetUpAESHelperWhenUSBDeviceExist.
     */
    internal var tryAESHelperCreateCount : Int = 3
    /**
     * True during the 777 ms wait in setUSBDevice. While it is set, setUSBDevice records no new
     * device.
     */
    private var isWaitingToInitAESHelper: Boolean = false
    /**
     * Creates the helper on the IO pool. The status and identity queries then run in onSuccess,
     * which ThreadUtils delivers on the main thread.
     */
    private fun trySetUpAESHelperWhenUSBDeviceExist() {
        if (usbDeviceData.value != null) {
            ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<AESHelper>() {
                override fun doInBackground(): AESHelper? {
                    LogUtils.d("trySetUpAESHelperWhenUSBDeviceExist")
                    val aesHelper = createAESHelper()
                    tryAESHelperCreateCount = 3
                    return aesHelper
                }

                override fun onSuccess(aesHelper: AESHelper?) {
                    if (aesHelper == null) {
                        LogUtils.file("AESHelper创建失败")
                        LogUtils.e(
                            "${TimeUtils.getNowString()} 设备初始化失败，非致钛设备")
                    } else {
                        LogUtils.file("AESHelper创建成功")
                        LogUtils.e("${TimeUtils.getNowString()} 设备初始化成功")
                        LogUtils.file("开始调用AESHelper.GetAesStatus")
                        val data = aesHelper.GetAesStatus()
                        LogUtils.file("获取到AESStatus$data")
                        _aesStatusData.postValue(data)
                        LogUtils.file("开始调用AESHelper.GetIdentifyInfo")
                        val info = aesHelper.GetIdentifyInfo()
                        LogUtils.file("获取到IdentifyInfo$info")
                        _identifyInfo.postValue(info)
                    }
                    // Posted even when null, so observers also learn that creation failed.
                    _aesHelperData.postValue(aesHelper)
                }
            })
        }
    }

    internal fun createAESHelper(): AESHelper? {
        try {
            if (usbDeviceData.value != null) {
                val usbDevice = usbDeviceData.value
                // A null connection, for example when opening the device fails, makes the claim
                // below throw, and the catch turns that into a null result.
                val usbConnection = usbManager.openDevice(usbDeviceData.value)
                // The connection is posted before the interface claim so that closeAESHelper can
                // close it even when the claim throws. A failed claim closes it below.
                _usbDeviceConnectionData.postValue(usbConnection)
                val usbInterface = usbDevice!!.getInterface(0)
                LogUtils.file("开始调用claimInterface")
                // Passing true lets Android detach a kernel driver holding the interface. The
                // helper is built only when the claim succeeds.
                if (usbConnection.claimInterface(usbInterface, true)) {
                    LogUtils.file("claimInterface调用成功，返回True")
                    LogUtils.e("${TimeUtils.getNowString()} 开始初始化AES工具")
                    LogUtils.file("正在创建AESHelper")
                    return AESHelper(usbConnection)
                } else {
                    LogUtils.file("claimInterface调用失败，创建AES流程失败")
                    // A retry opens a new connection, so this one is closed now.
                    usbConnection.close()
                }
            }
        } catch (e: Exception) {
            LogUtils.file("AESHelper创建过程中,发生错误：${e.message}")
            return null
        }
        return null
    }

    /**
     * The helper must be closed before the device is cleared, because closeAESHelper reads
     * usbDeviceData's interface 0 to release it. Every setUSBDevice call starts here, even for a
     * null device.
     */
    private fun deInit() {
        closeAESHelper()
        _usbDeviceData.postValue(null)
        _aesStatusData.postValue(null)
        _identifyInfo.postValue(null)
        clearAutoBackupStatus()
    }

    /**
     * Resets the result, the done flag and the running flag together, so a new drive starts with
     * no backup state.
     */
    fun clearAutoBackupStatus(){
        _autoBackupResultData.postValue(null)
        _hasDoneAutoBackupData.postValue(false)
        _isAutoBackupStatus.postValue(false)
    }

    /**
     * The helper is closed first, then interface 0 is released, then the connection is closed. The
     * connection is closed even when no helper exists, for example after a failed claim. A
     * connection that has been posted but not yet delivered is not seen here.
     */
    fun closeAESHelper(){
        if (aesHelperData.value != null) {
            LogUtils.file("正在调用AESHelper.close()")
            val closeResult = aesHelperData.value?.close()
            LogUtils.file("AESHelper.close()调用完成 返回: $closeResult")
            _aesHelperData.postValue(null)
            LogUtils.file("正在调用releaselnterface")
            val releaseResult =
                usbDeviceConnectionData.value?.releaseInterface(usbDeviceData.value!!.getInterface(0))
            LogUtils.file("releaselnterface调用完成 返回: $releaseResult")
        }
        if (_usbDeviceConnectionData.value != null) {
            _usbDeviceConnectionData.value?.close()
            _usbDeviceConnectionData.postValue(null)
        }
    }

    /**
     * Only when none of the eight AES-flow screens is alive, and a helper is open, the drive's
     * status is checked. The helper is closed for an unlocked drive. A locked drive, or a null
     * status, keeps it open.
     */
    fun checkDriveAESActivityState() {
        if (!isActivityAlive(ClearPasswordDoneActivity::class.java) &&
            !isActivityAlive(HardDriveInfoActivity::class.java) &&
            !isActivityAlive(DiskEncryptNoteActivity::class.java) &&
            !isActivityAlive(DiskEncryptActivity::class.java) &&
            !isActivityAlive(DiskEncryptDoneActivity::class.java) &&
            !isActivityAlive(DiskForgetPasswordActivity::class.java) &&
            !isActivityAlive(ModifyPasswordSettingActivity::class.java) &&
            !isActivityAlive(ClearPasswordActivity::class.java)){
            if (aesHelperData.value != null) {
                LogUtils.d("不处于AES流程，AESHelper已打开，正在确认是否加密")
                LogUtils.file("不处于AES流程，AESHelper已打开，正在确认是否加密")
                LogUtils.file("开始调用AESHelper.GetAesStatus")
                val status = aesHelperData.value?.GetAesStatus()
                LogUtils.file("获取到AESStatus$status")
                if (status != null && !status.mIsLock) {
                    closeAESHelper()
                }
            }
        }
    }





    /**
     * Matches the exact class, not subclasses. If several instances are in the list, the last one
     * decides.
     */
    private fun <T : Activity?> isActivityAlive(activity: Class<T>): Boolean {
        var isActivityAlive = false
        if (ActivityUtils.isActivityExistsInStack(activity)) {
            val activities = ActivityUtils.getActivityList()
            for (oneActivity in activities) {
                if (oneActivity.javaClass == activity) {
                    isActivityAlive = ActivityUtils.isActivityAlive(oneActivity)
                }
            }
        }
        return isActivityAlive
    }

    /**
     * Empty without a device. Otherwise it is "USB 3.0" if the first endpoint of any interface has
     * a maximum packet size of 1024, else "USB 2.0". For example, endpoints of 512 and 1024 give
     * 3.0.
     */
    val USBProtocol: String get() {
        if (usbDeviceData.value == null) {
            return ""
        }
        var usbProtocol: String = "USB 2.0"
        val usbDevice = usbDeviceData.value as UsbDevice
        val interfaceCount = usbDevice.interfaceCount //代表有几个设备接口
        for (j in 0 until interfaceCount) {
            val usbInterface = usbDevice.getInterface(j)
            val usbEndpoint = usbInterface.getEndpoint(0)
            // Bulk packets of 1024 bytes are SuperSpeed's; a USB 2.0 drive's bulk packets are 512.
            if (usbEndpoint.maxPacketSize == 1024) {
                usbProtocol = "USB 3.0"
            }
        }
        return usbProtocol
    }

    /**
     * Runs the helper calls on the caller's thread. Without a helper both values are posted as
     * null.
     */
    fun updateAESStatus() {
        LogUtils.file("开始调用AESHelper.GetAesStatus")
        val data = aesHelperData.value?.GetAesStatus()
        LogUtils.file("获取到AESStatus$data")
        _aesStatusData.postValue(data)
        LogUtils.file("开始调用AESHelper.GetIdentifyInfo")
        val info = aesHelperData.value?.GetIdentifyInfo()
        LogUtils.file("获取到IdentifyInfo$info")
        _identifyInfo.postValue(info)
    }



    /**
     * For example, a detach (null) during the wait posts a null device, so the delayed check below
     * finds no device and launches neither task.
     */
    fun setUSBDevice(usbDevice : UsbDevice?){
        deInit()
        if (usbDevice != null && !isWaitingToInitAESHelper) {
            // Only a manufacturer name of exactly "SELBERO", after trimming, is accepted. A null
            // name goes to the non-SELBERO branch.
            if(usbDevice.manufacturerName?.trim() == "SELBERO"){
                // Posted, not set, so the value check in the delayed block sees it once the main
                // thread has delivered it.
                _usbDeviceData.postValue(usbDevice)
                //延迟初始化，等待期间忽略重复插入的设备
                isWaitingToInitAESHelper = true
                // Runs on the main looper after 777 ms. It clears the wait flag first and then
                // starts the AES and storage tasks only if a device is still recorded.
                mHandler.postDelayed({
                    isWaitingToInitAESHelper = false
                    if(usbDeviceData.value!=null) {
                        ThreadUtils.executeByCpu(setUsbDeviceAesTask(this))
                        ThreadUtils.executeByCpu(setUsbDeviceStorageTask(this))
                    }
                }, 777)
            } else {
                showNonSelbeRoDialog()
            }
        }
    }

    fun showNonSelbeRoDialog(){
    }

    /**
     * Posts null, so it may be called from any thread.
     */
    fun clearCurPhoneFileListData() {
        _curPhoneFileListData.postValue(null)
    }

    /**
     * Bound to the main Looper, so the first setUSBDevice call may come from any thread.
     */
    private val mHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Shared output of the folder, music, document and time-filter paths below.
     * curPhoneFolderListData is its read-only view.
     */
    internal val _curPhoneFileListData = MutableLiveData<List<LocalMedia>?>()
    val curPhoneFolderListData: LiveData<List<LocalMedia>?> = _curPhoneFileListData

    internal val _curPhoneFileFolderData = MutableLiveData<String?>()
    val curPhoneFileFolderData: LiveData<String?> = _curPhoneFileFolderData

    fun setCurrentFileFolder(folder : File, type:Int, filterFile: Boolean = true){
        // Type 3 takes the document folder task. All other types pass the type on to the file
        // folder task.
        if(type == 3){
            ThreadUtils.executeByCpu(setCurrentDocumentFolderTask(folder, filterFile, this))
        }else{
            ThreadUtils.executeByCpu(setCurrentFileFolderTask(folder, filterFile, type, this))
        }
    }

    /**
     * A null or empty list sets null at once, which needs the main thread. A non-empty list is
     * handed to a CPU task.
     */
    fun setMusicList(musicList: List<LocalMedia>?){
        if(musicList.isNullOrEmpty()){
            _curPhoneFileListData.value = null
        } else {
            ThreadUtils.executeByCpu(setMusicListTask(musicList, this))
        }
    }

    /**
     * Posts the list unchanged, with no task and no sorting.
     */
    fun setDocumentList(fileFolder: List<LocalMedia>?) {
        _curPhoneFileListData.postValue(fileFolder)
    }

    /**
     * Delegates to filterFileDescendByTime.
     */
    fun setCurFolder(fileFolder: FakeFile?) {
        filterFileDescendByTime(fileFolder)
    }

    private fun filterFileDescendByTime(folder : FakeFile?){
        // Sets null at once, so the main thread is required, when the folder or its media folder
        // is missing. Otherwise a CPU task builds the list.
        if (folder == null || folder.localMediaFolder == null) {
            _curPhoneFileListData.value = null
        } else {
            ThreadUtils.executeByCpu(filterFileDescendByTimeTask(folder, this))
        }
    }

    /**
     * Day key: two times fall on the same day when their yyyyMMdd strings are equal, for example
     * 01:00 and 23:00 of one calendar day.
     */
    internal val dayFormat : SimpleDateFormat = TimeUtils.getSafeDateFormat("yyyyMMdd")

    private fun getImageFolderDivideByDay(
        media: LocalMedia,
        imageFolders: MutableList<LocalMediaFolder>
    ): LocalMediaFolder {
        for (folder in imageFolders) {
            // 天相同的归为一组
            if (folder.addedTime == 0L) {
                continue
            }
            if (dayFormat.format(media.dateAddedTime) == dayFormat.format(folder.addedTime)) {
                return folder
            }
        }
        val newFolder = LocalMediaFolder()
        newFolder.folderName = media.parentFolderName
        newFolder.firstImagePath = media.path
        newFolder.firstMimeType = media.mimeType
        imageFolders.add(newFolder)
        return newFolder
    }

    /**
     * Does nothing when no helper is open. Otherwise reads the asset aes.iso into a byte array
     * sized by available() and passes it to WriteISO. An IOException is logged, and the task
     * result is true either way.
     */
    fun tryAESWriteISO() {
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                val aesHelper = aesHelperData.value
                if (aesHelper != null) {
                    try {
                        val inputStream: InputStream = myApplication.resources.assets.open("aes.iso")
                        val length = inputStream.available()
                        val isoBytes = ByteArray(length)
                        inputStream.read(isoBytes, 0, length)
                        LogUtils.file("开始调用AESHelper.WriteISO")
                        LogUtils.d("开始调用AESHelper.WriteISO")
                        val result = aesHelper.WriteISO(isoBytes)
                        LogUtils.file("调用AESHelper.WriteISO结束 结果为$result")
                        LogUtils.d("调用AESHelper.WriteISO结束 结果为$result")
                        inputStream.close()
                    } catch (e: IOException) {
                        LogUtils.file("调用WriteISO发生错误${e.message}")
                        LogUtils.d("调用WriteISO发生错误${e.message}")
                    }
                }
                return true
            }

            override fun onSuccess(result: Boolean?) {
            }
        })
    }

    /**
     * Set by getAD. Null means there is no ad to show.
     */
    internal val _splashADData = MutableLiveData<BannerBean>()
    val splashADData : LiveData<BannerBean> = _splashADData

    /**
     * Runs in viewModelScope on the IO dispatcher, so the request is cancelled when this ViewModel
     * is cleared. Every outcome posts, and the result handlers use postValue for that reason.
     */
    fun getAD(){
        viewModelScope.launch(Dispatchers.IO) {
            executeHttp {
                mService.getAD()
            }.parseData {
                onSuccess = {
                    _splashADData.postValue(it)
                }
                // No ad, or a failed request, posts null so the ad screen goes on to the main page.
                onDataEmpty = { _splashADData.postValue(null) }
                onFailed = { code, msg -> _splashADData.postValue(null); handlingApiExceptions(code, msg) }
                onError = { _splashADData.postValue(null); handlingExceptions(it) }
            }
        }
    }

    private fun createMService(): ApiService = Api.service
    /**
     * Each factory only builds a task around this view model or its arguments. The callers above
     * hand the task to a ThreadUtils pool.
     */
    private fun setUsbDeviceAesTask(viewModel: AppViewModel) = SetUsbDeviceAesTask(viewModel)
    private fun setUsbDeviceStorageTask(viewModel: AppViewModel) = SetUsbDeviceStorageTask(viewModel)
    private fun setCurrentDocumentFolderTask(folder: File, filterFile: Boolean, viewModel: AppViewModel) =
        SetCurrentDocumentFolderTask(folder, filterFile, viewModel)
    private fun setCurrentFileFolderTask(folder: File, filterFile: Boolean, type: Int, viewModel: AppViewModel) =
        SetCurrentFileFolderTask(folder, filterFile, type, viewModel)
    private fun setMusicListTask(musicList: List<LocalMedia>, viewModel: AppViewModel) = SetMusicListTask(musicList, viewModel)
    private fun filterFileDescendByTimeTask(folder: FakeFile, viewModel: AppViewModel) =
        FilterFileDescendByTimeTask(folder, viewModel)
    private fun backupAlbumTask(files: List<FileWrapper>, listener: BackupListener, diskRoot: File?, total: Int) =
        BackupAlbumTask(files, listener, diskRoot, total)
    /**
     * Receives the four backup settings read in startAutoBackup and the drive root, already
     * checked as non-null.
     */
    private fun startAutoBackupTask(
        listener: BackupListener, diskRoot: File, isContactBackup: Boolean, isAlbumBackup: Boolean,
        isMusicBackup: Boolean, isDocumentBackup: Boolean, viewModel: AppViewModel,
    ) = AutoBackupTask(listener, diskRoot, isContactBackup, isAlbumBackup, isMusicBackup, isDocumentBackup, viewModel)
}
