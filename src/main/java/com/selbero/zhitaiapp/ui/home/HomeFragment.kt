/*
 * Tracks an attached USB mass-storage drive on the home screen, shows its space and encryption
 * state, and runs its automatic backup. A Timer started in onCreate ticks every 2 seconds. With no
 * device in AppViewModel, the tick calls findDevice, which picks a mass-storage device and passes
 * it through checkPermission before publishing it. Once a device is published, the tick refreshes
 * mounted volumes, starts auto backup or asks for AES status, depending on what is already known.
 * The usbReceiver feeds attach, detach and permission-result broadcasts into the same path, and
 * deInitDisk undoes it; LiveData observers set up in onViewCreated turn the shared view-model
 * state into the disk panel, name field, encryption label and backup progress.
 */
package com.selbero.zhitaiapp.ui.home

import android.Manifest
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.storage.StorageVolume
import android.text.InputFilter
import android.text.format.Formatter
import android.view.View
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.util.InputInfo
import com.kongzue.kongzueupdatesdk.v3.UpdateUtil
import com.quanevan.aes.AesStatus
import com.youth.banner.indicator.CircleIndicator
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.compat.getDirectoryCompat
import com.selbero.zhitaiapp.data.AutoBackupResult
import com.selbero.zhitaiapp.data.DiskInfo
import com.selbero.zhitaiapp.data.ReasonBean
import com.selbero.zhitaiapp.data.viewmodel.AppLocalMediaViewModel
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.data.viewmodel.HomeViewModel
import com.selbero.zhitaiapp.databinding.FragmentHomeBinding
import com.selbero.zhitaiapp.storage.StorageVolumeListLiveData
import com.selbero.zhitaiapp.ui.backup.AlbumBackupActivity
import com.selbero.zhitaiapp.ui.backup.AutoBackupActivity
import com.selbero.zhitaiapp.ui.backup.ContactBackupActivity
import com.selbero.zhitaiapp.ui.backup.DocumentBackupActivity
import com.selbero.zhitaiapp.ui.backup.MusicBackupActivity
import com.selbero.zhitaiapp.ui.base.BaseFragment
import com.selbero.zhitaiapp.ui.disk.SelectFolderActivity
import com.selbero.zhitaiapp.ui.main.MainActivity
import com.selbero.zhitaiapp.utils.CommonEvent
import com.selbero.zhitaiapp.utils.CommonUtils
import com.selbero.zhitaiapp.utils.SdCardInfoUtils
import com.selbero.zhitaiapp.utils.ktx.clearScreenOn
import com.selbero.zhitaiapp.utils.ktx.requestScreenOn
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.ktx.showToast
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.math.log10
import kotlin.math.pow
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment(R.layout.fragment_home) {

    companion object {
        const val TAG = "HomeFragment"
    }

    /**
     * Application-scoped, so the published USB device, AES status and helper, disk storage and
     * auto-backup flags are shared with the other screens this fragment opens, and survive this
     * fragment being re-created.
     */
    internal val appViewModel: AppViewModel by lazy { getApplicationScopeViewModel(AppViewModel::class.java) }
    /**
     * Fragment-scoped state: update info, banner data and the flag that marks a USB permission
     * request as pending.
     */
    private val homeViewModel: HomeViewModel by viewModels()
    private val appLocalMediaViewModel: AppLocalMediaViewModel by lazy { getApplicationScopeViewModel(AppLocalMediaViewModel::class.java) }
    internal val binding: FragmentHomeBinding by viewBinding()
    private val batteryManager by lazy { requireActivity().getSystemService(Context.BATTERY_SERVICE) as BatteryManager }
    /**
     * Read anew from BatteryManager on every access as a percentage; checkAutoBackup refuses to
     * start below 15.
     */
    private val battery: Int
        get() = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    /**
     * Set by the EventBus handler when auto-backup settings change elsewhere, and consumed in
     * onResume, which clears it and re-runs checkAutoBackup.
     */
    private var autoBackupChange = false
    private var loadingDialog: WaitDialog? = null
    private var usbDevice: UsbDevice? = null
    private var timer: Timer? = null
    //自动备份相关
    private var autoBackupTask: ThreadUtils.SimpleTask<Boolean>? = null
    /**
     * Cached in onResume from CommonUtils.isAnyAutoBackup and read both by checkAutoBackup and by
     * the timer thread, so a settings change takes effect at the next resume.
     */
    private var isEnableAutoBackup: Boolean = false
    /**
     * True until refreshAESStatus handles the first non-null status; it is reset on every attach,
     * so a locked drive opens HardDriveInfoActivity once per plug-in.
     */
    private var isFirstGetAESStatus = true
    private val isCheckAES = true
    var updateUtil: UpdateUtil? = null
    /**
     * Built on first access from the string resources current at that moment: five icon and text
     * pairs for the disconnected-reasons dialog.
     */
    internal val disconnectedReason by lazy {
        CommonUtils.getLang()

        listOf(
            ReasonBean(R.drawable.ic_dialog_reason_1, getString(R.string.disconnect_reason_1)),
            ReasonBean(R.drawable.ic_dialog_reason_2, getString(R.string.disconnect_reason_2)),
            ReasonBean(R.drawable.ic_dialog_reason_3, getString(R.string.disconnect_reason_3)),
            ReasonBean(R.drawable.ic_dialog_reason_4, getString(R.string.disconnect_reason_4)),
            ReasonBean(R.drawable.ic_dialog_reason_5, getString(R.string.disconnect_reason_5)),
        )
    }

    /**
     * Registered in registerBroadcast for the three actions handled below; the permission action
     * arrives through the PendingIntent created in checkPermission.
     */
    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.action
            when (action) {
                (UsbManager.ACTION_USB_DEVICE_ATTACHED) -> {
                    // Lets the next AES status read open the drive info screen again if this drive
                    // is locked.
                    isFirstGetAESStatus = true
                    showToast(getString(R.string.usb_plug_in))
                    // The timer also calls findDevice from its own thread; here it runs only when
                    // the broadcast is delivered on the main thread.
                    if (ThreadUtils.isMainThread()) {
                        findDevice()
                    }
                    LogUtils.file( "USB设备已插入")
                    LogUtils.d("USB设备已插入")
                }
                (UsbManager.ACTION_USB_DEVICE_DETACHED) -> {
                    showToast(getString(R.string.usb_unplugged))
                    // Clears the published device and cancels any running backup, so the next tick
                    // goes back to searching with findDevice.
                    deInitDisk()
                    LogUtils.file("USB设备已拔出")
                    LogUtils.d("USB设备已拔出")
                }
                MainActivity.ACTION_USB_PERMISSION -> {
                    // Ends the pending request when the user allowed it. If the user declined, it
                    // does not ask again until the drive is attached anew.
                    checkPermission(true)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Timer lives from onCreate to onDestroy, across view re-creation. Its first tick runs
        // at once, then every 2000 ms on the Timer's background thread, which is why UI work from
        // here is handed to runAtLeastViewCreatedInUIThread.
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                if (appViewModel.usbDeviceData.value != null) {
                    val aesStatus: AesStatus? = appViewModel.aesStatusData.value
                    // No AES helper is open. If the drive is not mounted yet, volumes are re-read;
                    // the StorageVolumeListLiveData observer calls refreshDiskInfo on any
                    // resulting change.
                    if (appViewModel.aesHelperData.value == null) {
                        if(StorageVolumeListLiveData.getHardDrive() == null || appViewModel.diskStorageVolumeData.value == null) {
                            StorageVolumeListLiveData.refreshVolume()
                        }
                        // Starts backup only when all four hold: disk storage is known, no backup
                        // has finished, none is running, and auto backup is enabled.
                        if (appViewModel.diskStorageVolumeData.value != null && appViewModel.hasDoneAutoBackupData.value != true && appViewModel.isAutoBackupStatus.value != true && isEnableAutoBackup) {
                            runAtLeastViewCreatedInUIThread(AutoBackupRunner(this@HomeFragment))
                        }
                    }
                    else if(aesStatus == null){
                        appViewModel.updateAESStatus()
                    } else if(!aesStatus.mIsLock && appViewModel.isModifyNameData.value != true){
                        LogUtils.d("当前非加密并且不在修改名称,isModifyName:${appViewModel.isModifyNameData.value}")
                        appViewModel.checkDriveAESActivityState()
                    }
                } else {
                    findDevice()
                }
            }
        }, 0L, 2000L)
    }

    /**
     * Waits for the AES helper by re-posting itself every 2000 ms until aesHelperData is non-null,
     * with no retry limit. It then writes the name, shows the result, and closes the helper before
     * ending the rename, so polling resumes only once the helper is released.
     */
    internal fun modifyName(name: String) {
        if (appViewModel.aesHelperData.value == null) {
            mHandler.postDelayed(Runnable { modifyName(name) }, 2000)
        } else {
            val aesHelper = appViewModel.aesHelperData.value
            LogUtils.file("开始调用AESHelper.SetPwdUserInfo 原文：$name")
            // A null helper yields null here, which the check below treats as failure.
            val success = aesHelper?.SetPwdUserInfo(name)
            LogUtils.file("AESHelper.SetPwdUserInfo 调用完成，结果为${success}")
            if (success == true) {
                TipDialog.show(R.string.change_success, WaitDialog.TYPE.SUCCESS)
            } else {
                TipDialog.show(R.string.modification_failure, WaitDialog.TYPE.ERROR)
            }
            appViewModel.closeAESHelper()
            LogUtils.d("结束修改名称change success")
            appViewModel.endModifyName()
        }
    }

    override fun enableEventBus(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the bar value saved in onSaveInstanceState; 0 means there was nothing to
        // restore.
        savedInstanceState?.getInt("progress", 0)?.let { progress ->
            if (progress != 0) {
                binding.pbBackup.progress = progress
            }
        }
        binding.tvEditDiskName.visibility = View.GONE
        // The update check runs only in release builds.
        if (!AppUtils.isAppDebug()) {
            homeViewModel.getUpdateWithoutLoading(false)
        }
        // Simplified and traditional Chinese each have their own logo; every other language gets
        // the English one.
        when (CommonUtils.getLang()) {
            Locale.SIMPLIFIED_CHINESE -> {
                binding.ivLogo.setImageResource(R.mipmap.ic_home_logo)
            }
            Locale.TRADITIONAL_CHINESE -> {
                binding.ivLogo.setImageResource(R.mipmap.ic_home_logo_traditional_chinese)
            }
            else -> {
                binding.ivLogo.setImageResource(R.mipmap.ic_home_logo_english)
            }
        }
        // Eleven characters, the same limit the rename dialog sets through InputInfo.
        binding.tvDiskName.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        binding.banner.addBannerLifecycleObserver(viewLifecycleOwner)
        // Paired with unregisterReceiver in onDestroy.
        registerBroadcast()
        // The SD card listing runs only after storage access is in place; see
        // requestFilePermission for each API level.
        requestFilePermission(requireContext()) {
            SdCardInfoUtils.getSdCardInfoList(requireContext()).isEmpty()
        }
        // Clearing the field after cancelling lets checkAutoBackup start a new task later, because
        // it only starts one while autoBackupTask is null.
        binding.tvPause.setOnClickListener {
            autoBackupTask?.cancel()
            autoBackupTask = null
        }
        Glide.with(requireContext()).load(R.drawable.ic_gif_connect_disk).into(binding.ivDisconnect)
        binding.tvReasonOfUnConnect.setOnClickListener {
            CustomDialog.show(ReasonDialogBinder(this))
                .setMaskColor(ColorUtils.getColor(R.color.dialogMaskColor))
        }
        binding.ivDiskInfo.setOnClickListener {
            CustomDialog.show(DiskInfoDialogBinder(this))
                .setMaskColor(ColorUtils.getColor(R.color.dialogMaskColor))
        }
        binding.tvEditDiskName.setOnClickListener {
            // Renaming is refused while the AES status is unknown, while the drive is locked, or
            // while auto backup runs.
            val aesStatus = appViewModel.aesStatusData.value
            if (aesStatus != null) {
                when {
                    aesStatus.mIsLock -> {
                        showToast(R.string.the_name_cannot_be_changed_tip)
                    }
                    appViewModel.isAutoBackupStatus.value == true -> {
                        showToast(R.string.automatic_backup_tip)
                    }
                    else -> {
                        LogUtils.d("开始修改名称")
                        // Marks the rename first, so a timer tick running now skips
                        // checkDriveAESActivityState, and then makes sure a helper exists for
                        // modifyName to use.
                        appViewModel.startModifyName()
                        appViewModel.createAesHelperWhenNoAESButUSBDevice()
                        val inputInfo = InputInfo().apply {
                            setMAX_LENGTH(11)
                        }
                        InputDialog.show(
                            R.string.edit,
                            R.string.please_enter_a_hard_drive_name,
                            R.string.sure,
                            R.string.cancel
                        )
                            .setInputInfo(inputInfo)
                            .setOkButton(EditNameOkListener(this))
                            .setCancelButton(EditNameCancelListener(this))
                            .setCancelable(false)
                    }
                }
            }
        }
        binding.tvEject.setOnClickListener {
            MessageDialog.show(R.string.hint, R.string.please_pull_down_tip, R.string.sure)
        }
        binding.tvSetAutoBackup.setOnClickListener {
            ActivityUtils.startActivity(AutoBackupActivity::class.java)
        }
        binding.tvBackupAlbum.setOnClickListener {
            ActivityUtils.startActivity(AlbumBackupActivity::class.java)
        }
        binding.tvBackupAddressBook.setOnClickListener {
            ActivityUtils.startActivity(ContactBackupActivity::class.java)
        }
        binding.tvAESStatus.setOnClickListener { ActivityUtils.startActivity(HardDriveInfoActivity::class.java) }
        binding.tvBackupMusic.setOnClickListener {
            ActivityUtils.startActivity(MusicBackupActivity::class.java)
        }
        // A long press on the music button opens the folder picker instead of the music backup.
        binding.tvBackupMusic.setOnLongClickListener {
            ActivityUtils.startActivity(SelectFolderActivity::class.java)
            true
        }
        binding.tvBackupDocument.setOnClickListener {
            ActivityUtils.startActivity(DocumentBackupActivity::class.java)
        }
        // A null device shows the disconnected panel and disables all four backup buttons; a
        // device re-enables them and lets checkAutoBackup decide whether to start.
        appViewModel.usbDeviceData.observe(viewLifecycleOwner) {
            if (it == null) {
                binding.clDiskInfo.visibility = View.INVISIBLE
                binding.clDeviceUnconnected.visibility = View.VISIBLE
                binding.tvBackupAlbum.isEnabled = false
                binding.tvBackupMusic.isEnabled = false
                binding.tvBackupAddressBook.isEnabled = false
                binding.tvBackupDocument.isEnabled = false
            } else {
                binding.clDiskInfo.visibility = View.VISIBLE
                binding.clDeviceUnconnected.visibility = View.INVISIBLE
                binding.tvBackupAlbum.isEnabled = true
                binding.tvBackupMusic.isEnabled = true
                binding.tvBackupAddressBook.isEnabled = true
                binding.tvBackupDocument.isEnabled = true
                checkAutoBackup()
            }
        }
        // The dialog can be dismissed only when enforce is 0, which makes the update optional.
        homeViewModel.updateBeanData.observe(viewLifecycleOwner) {
            if (it != null) {
                CustomDialog.show(UpdateDialogBinder(it, this))
                    .setMaskColor(ColorUtils.getColor(R.color.dialogMaskColor))
                    .setCancelable(it.enforce == 0)
            }
        }

        appViewModel.aesStatusData.observe(viewLifecycleOwner) {
            if (appViewModel.aesStatusData.value != null && it == null) {
                mHandler.postDelayed(Runnable { appViewModel.updateAESStatus() }, 300L)
            }
            // Redraws the name and the encryption label on every status change, including the
            // change to null.
            refreshAESStatus()
        }
        homeViewModel.homeBannerData.observe(viewLifecycleOwner) {
            binding.banner
                .setAdapter(BannerAdapterImpl(it))
                .setIndicator(CircleIndicator(requireContext()))
        }
        // Any change in the mounted volumes re-evaluates the disk panel.
        StorageVolumeListLiveData.observe(viewLifecycleOwner) {
            LogUtils.file("收到系统硬盘挂载设备变化，当前挂载设备数量" + StorageVolumeListLiveData.value?.size)
            refreshDiskInfo()
        }
        // An empty observer still keeps this LiveData active for as long as the view's lifecycle
        // is active.
        appViewModel.storageVolumeData.observe(viewLifecycleOwner) { }
        ThreadUtils.isMainThread()
        resetBannerHeight()
    }

    private fun findUsbDevice() {
        val aesStatus: AesStatus? = appViewModel.aesStatusData.value
    }

    /**
     * Counts decimal digit groups but divides by powers of 1024. For example, 1,500,000 gives
     * log10 6.18, then 2 groups, then 1500000 / 1048576 = "1.43 MB"; 1000 gives "0.98 KB". A null
     * or non-positive size gives an empty string, and the unit index stays within the array only
     * below 10^15.
     */
    fun formatSize(size: Long?): String {
        size?.let {
            if (size <= 0) return ""
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            val digitGroups = (log10(size.toDouble()) / 3).toInt()

            // Infix shl binds looser than *, so this is 1 shifted left by digitGroups * 10 bits,
            // that is 1024^digitGroups.
            return BigDecimal.valueOf(size.toDouble() / (1L shl digitGroups * 10))
                .setScale(2, RoundingMode.HALF_UP).toString() + " " + units[digitGroups]
        } ?: return ""
    }

    /**
     * Three outcomes: no drive mounted, a drive whose directory reports zero total space, and a
     * ready drive whose figures are shown.
     */
    private fun refreshDiskInfo() {
        val hardDrive = StorageVolumeListLiveData.getHardDrive()
        val sysFile = StorageVolumeListLiveData.sysFile
        val usbDevice = appViewModel.usbDeviceData.value
        // Nothing is mounted yet, so spinners replace the figures and the shared disk storage is
        // cleared, which stops the timer from starting a backup.
        if (hardDrive == null) {
            //没有挂载到系统的存储
            setDiskInfoLoading()
            appViewModel.setDiskStorage(null)
            if (appViewModel.aesStatusData.value?.mIsLock == false) {
                showWaitDiskLoading()
            }
        } else {
            val totalSpace = hardDrive.getDirectoryCompat()?.totalSpace ?: 0L
            val freeSpace = (hardDrive.getDirectoryCompat()?.freeSpace ?: 0L)
            // Zero total space, including a missing directory, is treated as a drive that has not
            // finished mounting.
            if (totalSpace == 0L) {
                //磁盘未初始化完成
                appViewModel.setDiskStorage(null)
                setDiskInfoLoading()
                if (appViewModel.aesStatusData.value?.mIsLock == false) {
                    showWaitDiskLoading()
                }
            } else {
                //刷新磁盘信息
                hideWaitDiskLoading()
                hideDiskInfoLoading()
                // Resetting and refreshing only when the path changes avoids a full disk refresh
                // on every resume and volume event. The !! relies on the directory having just
                // reported a non-zero size.
                if (appViewModel.diskStorageVolumeData.value?.path  != hardDrive.getDirectoryCompat()!!.path) {
                    appViewModel.setDiskStorage(hardDrive.getDirectoryCompat())
                    appViewModel.refreshDiskInfo()
                }

                // The figures come from the view model's stored volume, not from the freshly read
                // hardDrive values.
                appViewModel.diskStorageVolumeData.value?.let {
                    val tTotalSpace = it.totalSpace
                    val tFree = it.freeSpace
                    val diskInfo = DiskInfo(tFree, tTotalSpace)
                    binding.tvFreeSpace.text = diskInfo.freeSpaceString
                    binding.tvTotalSpace.text = diskInfo.totalSpaceString
                    binding.tvUsedRate.text = diskInfo.usedRateString + "%"
                }
            }

        }

    }

    /**
     * A non-positive size gives "0 B"; any other size is formatted by the platform Formatter
     * through requireContext, so the fragment must be attached.
     */
    fun formatFileSize(context: Context?, size: Long): String {
        if (size <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = log10(size.toDouble()) / log10(1024.0)
        return Formatter.formatFileSize(requireContext(), size)
    }

    /**
     * Long form: keeps two decimals below 100 units.
     */
    fun formatFileSize(context: Context?, roundedBytes: Long, locale: Locale): String {
        return formatFileSize(
            context,
            roundedBytes,
            false,
            locale
        )
    }

    /**
     * A null context gives an empty string. Otherwise it steps up one unit while the value exceeds
     * 900, up to PB. For example, 5,000,000 becomes 4882.8 KB and then 4.77, so the result is
     * "4.77MB"; 950 bytes becomes "0.93KB". No space is placed between number and unit.
     */
    private fun formatFileSize(
        context: Context?,
        roundedBytes: Long,
        shorter: Boolean,
        locale: Locale
    ): String {
        if (context == null) {
            return ""
        }
        var number = roundedBytes.toFloat()
        var unit = "B"

        // The 900 threshold switches units before 1024 is reached, so values from 901 to 1023 show
        // as a fraction of the next unit.
        if (number > 900) {
            number /= 1024f
            unit = "KB"
        }
        if (number > 900) {
            number /= 1024f
            unit = "MB"
        }
        if (number > 900) {
            number /= 1024f
            unit = "GB"
        }
        if (number > 900) {
            number /= 1024f
            unit = "TB"
        }
        if (number > 900) {
            number /= 1024f
            unit = "PB"
        }

        var numberText = ""
        // Decimals depend on size: below 1 always two; below 10 one if shorter, else two; below
        // 100 none if shorter, else two; from 100 up none.
        if (number < 1) {
            numberText = String.format(locale, "%.2f", number)
        } else if (number < 10) {
            numberText = if (shorter) {
                String.format(locale, "%.1f", number)
            } else {
                String.format(locale, "%.2f", number)
            }
        } else if (number < 100) {
            numberText = if (shorter) {
                String.format(locale, "%.0f", number)
            } else {
                String.format(locale, "%.2f", number)
            }
        } else {
            numberText = String.format(locale, "%.0f", number)
        }

        return String.format("%s%s", numberText, unit)
    }

    private fun showWaitDiskLoading() {
    }

    /**
     * Each of the three figures is hidden but keeps its layout space, and a Glide-loaded spinner
     * shows in its place; hideDiskInfoLoading reverses exactly these six views.
     */
    private fun setDiskInfoLoading() {
        binding.tvTotalSpace.visibility = View.INVISIBLE
        binding.ivTotalSpaceLoading.visibility = View.VISIBLE
        Glide.with(requireContext()).load(R.drawable.ic_loading).into(binding.ivTotalSpaceLoading)
        binding.tvFreeSpace.visibility = View.INVISIBLE
        binding.ivFreeSpace.visibility = View.VISIBLE
        Glide.with(requireContext()).load(R.drawable.ic_loading).into(binding.ivFreeSpace)
        binding.tvUsedRate.visibility = View.INVISIBLE
        binding.ivUsedRate.visibility = View.VISIBLE
        Glide.with(requireContext()).load(R.drawable.ic_loading).into(binding.ivUsedRate)
    }

    private fun hideDiskInfoLoading() {
        binding.tvTotalSpace.visibility = View.VISIBLE
        binding.ivTotalSpaceLoading.visibility = View.GONE
        binding.tvFreeSpace.visibility = View.VISIBLE
        binding.ivFreeSpace.visibility = View.GONE
        binding.tvUsedRate.visibility = View.VISIBLE
        binding.ivUsedRate.visibility = View.GONE
    }

    private fun hideWaitDiskLoading() {
    }

    /**
     * Posted so it runs after the view has been laid out. Width minus 30 dp is divided by 3.136;
     * on a 1080 px screen at density 3 this is (1080 - 90) / 3.136 = 315 px.
     */
    private fun resetBannerHeight() {
        binding.banner.post {
            val bannerHeight = (ScreenUtils.getAppScreenWidth() - ConvertUtils.dp2px(30f)) / 3.136
            binding.banner.layoutParams.height = bannerHeight.toInt()
            binding.banner.invalidate()
        }
    }

    private fun initDeviceInfo() {
    }

    /**
     * Base-1024 units with a space. For example, 1536 gives log ratio 1.06, then group 1, then
     * "1.50 KB". A null or non-positive size gives "0 B", and the unit index stays valid only
     * below 1024^5 bytes.
     */
    fun formatFileSize(size: Long?): String? {
        size?.let {
            if (size <= 0) return "0 B"
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
            return String.format(
                "%.2f %s", size / 1024.0.pow(digitGroups.toDouble()),
                units[digitGroups]
            )
        } ?: return "0 B"
    }

    /**
     * Does nothing until both the USB device and its AES status are known. Below 15% battery the
     * backup ends with reason 2 instead of starting.
     */
    internal fun checkAutoBackup() {
        val hasAutoBackup = isEnableAutoBackup
        val isAutoBackupContact = CommonUtils.isContactAutoBackup()
        // Both values arrive separately; the usbDeviceData and aesStatusData observers paths lead
        // back here once each is set.
        if (appViewModel.usbDeviceData.value == null || appViewModel.aesStatusData.value == null) {

        } else {
            if (hasAutoBackup) {
                binding.clSetAutoBackup.visibility = View.GONE
                binding.clAutoBackup.visibility = View.VISIBLE
                resetAutoBackupView()
            } else {
                binding.clSetAutoBackup.visibility = View.VISIBLE
                binding.clAutoBackup.visibility = View.GONE
            }
            // An already finished backup is shown again through onAutoBackupComplete, which reuses
            // the stored result text when there is one.
            if (appViewModel.hasDoneAutoBackupData.value == true) {
                //完成了自动备份
                onAutoBackupComplete(true, 0)
            } else if(hasAutoBackup && appViewModel.isAutoBackupStatus.value != true && appViewModel.hasDoneAutoBackupData.value != true) {
                if (battery < 15) {
                    //电量低
                    onAutoBackupComplete(false, 2)
                } else {
                    val volume: StorageVolume? = StorageVolumeListLiveData.getHardDrive()
                    // The drive must be mounted and expose a directory; otherwise a later timer
                    // tick or resume retries.
                    if (appViewModel.usbDeviceData.value == null || volume == null || volume.getDirectoryCompat() == null) {

                    } else {
                        // At most one task at a time; Pause, completion and detach clear the
                        // field.
                        if(autoBackupTask == null) {
                            // Contacts permission is needed only when contact backup is switched
                            // on.
                            if (PermissionUtils.isGranted(PermissionConstants.CONTACTS) || !isAutoBackupContact) {
                                //开始自动备份
                                startAutoBackup()
                            } else {
                                PermissionUtils.permission(PermissionConstants.CONTACTS)
                                    .callback(object : PermissionUtils.SimpleCallback {
                                        override fun onGranted() {
                                            startAutoBackup()
                                        }

                                        // autoBackupTask stays null, so the next call to
                                        // checkAutoBackup asks for the permission again.
                                        override fun onDenied() {
                                            binding.tvPause.visibility = View.GONE
                                            binding.tvProgressStatus.visibility = View.GONE
                                            binding.tvProgress0.visibility = View.GONE
                                            binding.tvProgress100.visibility = View.GONE
                                            binding.tvBackupProgress.text = getString(R.string.automatic_backup_need_contact_permission)
                                        }
                                    }).request()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun startAutoBackup() {
        // The returned task is kept so that Pause, detach and completion can cancel it. Progress
        // callbacks are routed to the UI thread through runAtLeastViewCreatedInUIThread.
        autoBackupTask = appViewModel.startAutoBackup(object : AppViewModel.BackupListener {
            override fun onStart() {
                resetAutoBackupView()
            }

            override fun onFileMoved(movedFileNum: Int, total: Int) {
                runAtLeastViewCreatedInUIThread(
                    FileMovedRunner(
                        this@HomeFragment,
                        movedFileNum,
                        total
                    )
                )
            }

            // Result and reason go straight to onAutoBackupComplete; reason 0 is a normal finish,
            // 1 a cancel and 2 low battery.
            override fun onComplete(result: Boolean, reason: Int) {
                onAutoBackupComplete(result, reason)
            }
        })
    }

    private fun resetAutoBackupView() {
        // Can be called from the listener's thread, so the view changes are queued for the UI
        // thread.
        runAtLeastViewCreatedInUIThread {
            binding.tvPause.visibility = View.GONE
            binding.tvProgressStatus.visibility = View.VISIBLE
            binding.tvProgress0.visibility = View.VISIBLE
            binding.tvProgress100.visibility = View.VISIBLE
            binding.tvBackupProgress.text = getString(R.string.loading)
            binding.pbBackup.progress = 0
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onViewCreated.
        outState.putInt("progress", binding.pbBackup.progress)
    }

    /**
     * Cancels and clears the task and ends the backup state before updating the UI. Apart from low
     * battery, the first result text is stored with setAutoBackupDone. Later calls, such as
     * checkAutoBackup seeing hasDoneAutoBackupData, show that stored text with its original time
     * instead of a new timestamp.
     */
    private fun onAutoBackupComplete(result: Boolean, reason: Int) {
        autoBackupTask?.cancel()
        autoBackupTask = null
        appViewModel.endAutoBackup()
        runAtLeastViewCreatedInUIThread {
            binding.tvPause.visibility = View.GONE
            binding.tvProgressStatus.visibility = View.GONE
            binding.tvProgress0.visibility = View.GONE
            binding.tvProgress100.visibility = View.GONE
            val text: String
            // Low battery only shows a tip; this method does not store it as a backup result.
            if (reason == 2) {
                text = getString(R.string.lower_tip)
                binding.tvBackupProgress.text = text
            } else {
                if (appViewModel.autoBackupResultData.value ==null) {
                    // Example: reason 0 with result true fills the bar and shows the success text
                    // stamped with the current time. Any reason other than 0 or 1 stores an empty
                    // string.
                    text = when(reason) {
                        0 -> {
                            if (result) {
                                binding.pbBackup.setProgress(100, true)
                                getString(
                                    R.string.automatic_backup_succeeded,
                                    TimeUtils.getNowString()
                                )
                            } else {
                                getString(
                                    R.string.the_automatic_backup_failed,
                                    TimeUtils.getNowString()
                                )
                            }
                        }
                        1 -> {
                            getString(
                                R.string.automatic_backup_has_been_canceled,
                                TimeUtils.getNowString()
                            )
                        }
                        else -> {
                            ""
                        }
                    }
                    binding.tvBackupProgress.text = text
                    appViewModel.setAutoBackupDone(true, AutoBackupResult(text))
                } else {
                    binding.tvBackupProgress.text = appViewModel.autoBackupResultData.value!!.resultString
                }


            }
        }
    }

    private fun refreshAESStatus() {
        // No status clears the name field; the encryption label keeps its last text.
        if (appViewModel.aesStatusData.value == null) {
            binding.tvDiskName.setText(null)
        } else {
            appViewModel.aesStatusData.value?.let { aesStatus ->
                // The stored name may be padded with NUL characters
                val diskName = aesStatus.mDataInfo.trim().replace("\u0000", "")
                // An empty name, after trimming and removing NULs, falls back to a fixed default.
                binding.tvDiskName.setText(if (diskName.isEmpty()) "My PSSD" else diskName)
                // Without a configured key the drive counts as unencrypted. With one, the label
                // shows locked or decrypted, and isSelected follows the lock state.
                if (aesStatus.mIsConfigAesKey) {
                    binding.tvAESStatus.text = getString(
                        if (aesStatus.mIsLock) R.string.home_encrypt_status_yes else R.string.disk_decrypted
                    )
                    binding.tvAESStatus.isSelected = aesStatus.mIsLock
                } else {
                    binding.tvAESStatus.text = getString(R.string.home_encrypt_status_no)
                    binding.tvAESStatus.isSelected = false
                }
                // Runs on the first status after attach or start-up; only a locked drive opens the
                // info screen.
                if (isFirstGetAESStatus) {
                    isFirstGetAESStatus = false
                    if (aesStatus.mIsLock) {
                        ActivityUtils.startActivity(HardDriveInfoActivity::class.java)
                    }
                }
            }
        }
    }

    /**
     * From Android R up, doMethod runs only if all-files access is already granted; otherwise a
     * dialog offers to grant it, and doMethod is not called on that path here. Below R, the legacy
     * read and write permissions are checked or requested, and a denial shows a toast.
     */
    fun requestFilePermission(context: Context, doMethod: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                MessageDialog.show(
                    R.string.confirm,
                    R.string.file_permissions_tip
                ).setOkButton(
                    R.string.de_authorize,
                    RequestFilePermissionClick(context)
                )
            } else {
                doMethod()
            }
        } else {
            if (PermissionUtils.isGranted(*getSdCardPermission())) {
                doMethod()
            } else {
                PermissionUtils.permission(*getSdCardPermission())
                    .callback { isAllGranted, _, _, _ ->
                        if (isAllGranted) {
                            doMethod()
                        } else {
                            showToast(R.string.you_denied_access)
                        }
                    }
                    .request()
            }
        }
    }

    private fun getSdCardPermission(): Array<String> {
        return arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Runs on the main thread and only sets the flag; the recheck waits for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(commonEvent: CommonEvent?) {
        if (commonEvent != null && commonEvent.what == CommonEvent.AUTO_BACKUP_CHANGED) {
            autoBackupChange = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun registerBroadcast() {
        val filter = IntentFilter()
        filter.addAction(MainActivity.ACTION_USB_PERMISSION)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        // Exported so that the system's attach and detach broadcasts and the permission
        // PendingIntent can reach it.
        requireContext().registerReceiver(usbReceiver, filter, Context.RECEIVER_EXPORTED)
    }

    private fun findDevice() {
        // Skipped while a device is published; detach or deInitDisk clears it so the search can
        // run again.
        if (appViewModel.usbDeviceData.value == null) {
            val deviceList: MutableList<UsbDevice> =
                AppViewModel.usbManager.deviceList.values.toMutableList()
            var findConnectedDevice: UsbDevice? = null
            if (deviceList.isNotEmpty()) {
                // Every device is checked and the last mass-storage match wins.
                deviceList.forEach { usbDevice ->
                    if (isUDiskConnected(usbDevice)) {
                        findConnectedDevice = usbDevice
                    }
                }
                if (findConnectedDevice != null) {
                    // Kept in a field because checkPermission and the permission result both read
                    // it.
                    usbDevice = findConnectedDevice
                    checkPermission()
                    usbDevice?.deviceProtocol
                } else {
                    // No mass-storage device means any previously shown drive is torn down.
                    deInitDisk()
                }
            } else {
                deInitDisk()
            }
        }
    }

    private fun deInitDisk() {
        // Runs once the fragment is at least resumed. It ends any pending permission request, so
        // the next attach can ask again, and clears the device, the panel and the backup task.
        runAtLeastResumedInUIThread {
            homeViewModel.endRequestUSBPermission()
            appViewModel.setUSBDevice(null)
            binding.clDiskInfo.visibility = View.INVISIBLE
            binding.clDeviceUnconnected.visibility = View.VISIBLE
            autoBackupTask?.cancel()
            autoBackupTask = null
        }
    }

    private var requestedUSBID: Int = 0
    private var hasRequestUSBPermission = false
    /**
     * Called from the timer thread, from findDevice on the main thread and from the receiver; the
     * lock on the fragment keeps the pending-request check and the request itself from running
     * twice at the same time.
     */
    @Synchronized
    private fun checkPermission(isFromResult: Boolean = false) {
        // A granted result clears the pending flag; a declined one leaves it set.
        if (isFromResult && AppViewModel.usbManager.hasPermission(usbDevice)) {
            homeViewModel.endRequestUSBPermission()
        }
        // A device that already has permission is published at once. Otherwise one request is made
        // and repeats are suppressed while it is pending, since the polling loop calls this every
        // 2 seconds. A declined request stays pending until the drive is detached.
        if (AppViewModel.usbManager.hasPermission(usbDevice)) {
            appViewModel.setUSBDevice(usbDevice)
        } else if (isFromResult) {
            LogUtils.file("USB权限被拒绝")
        } else if (homeViewModel.hasRequestPermission.value == true) {

        } else {
            LogUtils.file("开始申请USB权限")
            LogUtils.e("开始申请USB权限")
            homeViewModel.startRequestUSBPermission()
            // Immutable, with request code 0; the result comes back to usbReceiver as
            // ACTION_USB_PERMISSION and lands in checkPermission(true).
            val mPermissionIntent = PendingIntent.getBroadcast(
                requireContext(), 0,
                Intent(MainActivity.ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE
            )
            AppViewModel.usbManager.requestPermission(usbDevice, mPermissionIntent)
        }
    }

    /**
     * True as soon as any interface reports the mass-storage class; a device with no such
     * interface, or none at all, gives false.
     */
    fun isUDiskConnected(usbDevice: UsbDevice) : Boolean {
        for (i in 0 until usbDevice.interfaceCount) {
            val usbInterface = usbDevice.getInterface(i)

            if (usbInterface.interfaceClass == UsbConstants.USB_CLASS_MASS_STORAGE) {
                // 这是一个 USB 大容量存储设备，很可能是 U 盘
                return true
            }
        }
        return false
    }

    /**
     * Undoes registerBroadcast and stops the polling timer. requireContext means the fragment must
     * still be attached here.
     */
    override fun onDestroy() {
        super.onDestroy()
        requireContext().unregisterReceiver(usbReceiver)
        timer?.cancel()
        timer = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with requestScreenOn in onResume, so the screen stays on only while this screen
        // is visible.
        clearScreenOn()

    }
    override fun onResume() {
        super.onResume()
        // Must run before checkAutoBackup below, which reads the cached flag.
        cacheAutoBackupStatus()
        setStatusBar(binding.flToolBar, R.color.colorTransparent, false)
        requestScreenOn()
        if (autoBackupChange) {
            autoBackupChange = false
            checkAutoBackup()
        }
        refreshDiskInfo()
        // The banner is fetched only while none has been loaded.
        if(homeViewModel.homeBannerData.value == null) {
            homeViewModel.getHomeBanner()
        }

    }

    private fun cacheAutoBackupStatus() {
        // Stores whether any kind of auto backup is switched on; the timer thread and
        // checkAutoBackup read this cached value.
        isEnableAutoBackup = CommonUtils.isAnyAutoBackup()
    }

}
