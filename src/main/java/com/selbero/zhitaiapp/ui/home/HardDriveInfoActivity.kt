/*
 * Shows the AES encryption state of a connected USB drive and sends the user on to unlock it,
 * change, clear or recover its password, or encrypt it for the first time. On start it fills in a
 * password remembered under the device serial number, and asks the shared AppViewModel to create
 * an AES helper when a USB device is present but no helper exists. The aesStatusData observer
 * redraws the screen through refreshAESInfo. A null usbDeviceData closes the activity. Click
 * handlers act on the aesStatus field cached by the last refresh, so they follow the state the
 * screen last drew.
 */
package com.selbero.zhitaiapp.ui.home

import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.quanevan.aes.AesStatus
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.ActivityHarddiskInfoBinding
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.utils.CommonUtils
import com.selbero.zhitaiapp.utils.getModelNameEX
import com.selbero.zhitaiapp.utils.ktx.hideLoading
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.ktx.showLoading
import com.selbero.zhitaiapp.utils.ktx.showToast

import java.util.Timer

class HardDriveInfoActivity : BaseActivity(R.layout.activity_harddisk_info) {

    /**
     * Holds the last non-null status drawn by refreshAESInfo. Until the first refresh it is null:
     * the encrypt button then only shows a toast, and the clear-password button does nothing.
     */
    private var aesStatus: AesStatus? = null
    private var timer: Timer? = null
    private val binding by viewBinding<ActivityHarddiskInfoBinding>(CreateMethod.BIND)
    /**
     * Application-scoped, so the device, status, helper and disk data are shared with the other
     * drive screens this activity starts.
     */
    private val appViewModel by lazy { getApplicationScopeViewModel(AppViewModel::class.java) }

    /**
     * Starts true to match the masked password field. The ivPswStatus click flips it together with
     * the transformation method and the icon.
     */
    private var isHidePassword = true

    override fun initView() {
        setStatusBar(this, binding.flToolBar, R.color.colorTransparent, false)
        // The field is filled only when a device is known and a non-empty password was saved under
        // its serial number; a null serial looks up the empty string. Because the remember box is
        // then preselected, a successful unlock saves the password again unless the user clears
        // the box.
        appViewModel.usbDeviceData.value?.let {
            CommonUtils.getPassword(it.serialNumber ?: "")?.run {
                if (this.isNotEmpty()) {
                    binding.etPassword.setText(this)
                    binding.tvRememPswd.isSelected = true
                }
            }
        }
        binding.tvName.filters = arrayOf(InputFilter.LengthFilter(11))

        // The status this produces arrives later through the aesStatusData observer, not from this
        // call.
        appViewModel.createAesHelperWhenNoAESButUSBDevice()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun addDataObserver() {
        appViewModel
            .aesStatusData
            .observe(this) {
                // Null emissions are ignored, so the screen keeps its last layout. refreshAESInfo
                // reads aesStatusData.value itself rather than using the emitted value.
                it?.run {
                    refreshAESInfo()
                }
            }

        appViewModel
            .usbDeviceData
            .observe(this) {
                // A null device is taken as the drive being gone, so the screen closes.
                if (it == null) {
                    finish()
                } else {
                    it.serialNumber
                }
            }
    }

    /**
     * Chooses one of three layouts from two flags. With no key configured it shows the encrypt
     * note and agreement box. With a key and mIsLock true it shows password entry with a
     * forget-password link. With a key and the drive unlocked it shows disk info with modify and
     * clear-password actions. mIsLock is only read when a key is configured.
     */
    private fun refreshAESInfo() {
        val mAesStatus = appViewModel.aesStatusData.value  // 拿到了aes status 判断是哪
        if (mAesStatus != null) {
            binding.tvName.text = mAesStatus.mDataInfo
            binding.tvModelName.text = appViewModel.identifyInfo.value?.getModelNameEX()
            LogUtils.e("获取到了AESStatus $mAesStatus")
            aesStatus = mAesStatus
            if (mAesStatus.mIsConfigAesKey) {
                if (mAesStatus.mIsLock) //驱动器已被锁住
                {
                    binding.llDiskDecrpt.visibility = View.VISIBLE
                    binding.llDiskInfo.visibility = View.GONE
                    binding.llEncryptNote.visibility = View.GONE
                    binding.tvAgreement.visibility = View.GONE
                    binding.tvEncryptDisk.text = getString(R.string.decrypt_drive)
                    binding.tvClearPassword.text = getString(R.string.forget_password)
                    binding.tvClearPassword.visibility = View.VISIBLE
                    binding.tvTitle.text = getString(R.string.unlock_hard_drive)
                } else //驱动器已经配置密码
                {
                    binding.llDiskDecrpt.visibility = View.GONE
                    binding.llDiskInfo.visibility = View.VISIBLE
                    binding.llEncryptNote.visibility = View.GONE
                    binding.tvAgreement.visibility = View.GONE
                    binding.tvEncryptDisk.text = getString(R.string.modify_password)
                    binding.tvClearPassword.visibility = View.VISIBLE
                    binding.tvClearPassword.text = getString(R.string.clear_password)
                    binding.tvTitle.text = getString(R.string.portable_hard_drive)
                }
            } else  // 驱动器未进行过加密
            {
                binding.llDiskDecrpt.visibility = View.GONE
                binding.llDiskInfo.visibility = View.GONE
                binding.llEncryptNote.visibility = View.VISIBLE
                binding.tvAgreement.visibility = View.VISIBLE
                binding.tvClearPassword.visibility = View.GONE
                binding.tvEncryptDisk.text = getString(R.string.encrpt_hard_disk)
                binding.tvTitle.text = getString(R.string.portable_hard_drive)
            }
            // Only the configured-and-unlocked branch makes llDiskInfo visible, and even then the
            // panel stays hidden until diskInfo has a value.
            if (binding.llDiskInfo.visibility == View.VISIBLE) {
                if (appViewModel.diskInfo.value == null) {
                    binding.llDiskInfo.visibility = View.GONE
                } else {
                    binding.llDiskInfo.visibility = View.VISIBLE
                    appViewModel.diskInfo.value?.run {
                        binding.tvUsedSpace.text = getString(
                            R.string.disk_space_in_driveinfo,
                            usedSpaceString,
                            totalSpaceString
                        )
                        // For example, a usedRateString of "42.5" shows "42.5%", while the bar
                        // takes usedRateInt.
                        binding.tvUsedRate.text = usedRateString + "%"
                        binding.pbUsedRate.progress = usedRateInt
                    }
                }
            } else
                binding.llDiskInfo.visibility = View.GONE
        }
    }

    override fun addClickListener() {
        // The selection state is only read when an unlock succeeds, to decide whether to save or
        // clear the stored password.
        binding.tvRememPswd.setOnClickListener {
            binding.tvRememPswd.isSelected = !binding.tvRememPswd.isSelected
        }

        // The encrypt button checks this selection before first-time encryption can start.
        binding.tvAgreement.setOnClickListener {
            binding.tvAgreement.isSelected = !binding.tvAgreement.isSelected
        }

        binding.ivPswStatus.setOnClickListener {
            if (isHidePassword) {
                isHidePassword = false
                binding.etPassword.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                binding.ivPswStatus.setImageResource(R.mipmap.ic_encrypt_password_unhidden)
            } else {
                isHidePassword = true
                binding.etPassword.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                binding.ivPswStatus.setImageResource(R.mipmap.ic_encrypt_password_hidden)
            }
        }

        binding.ivBack.setOnClickListener {
            finish()
        }

        // The label set in refreshAESInfo matches the action taken here: a locked drive opens the
        // forget-password screen, an unlocked one opens the clear-password screen.
        binding.tvClearPassword.setOnClickListener {
            aesStatus?.run {
                if (mIsLock) {
                    //驱动器已锁住，进行忘记密码操作
                    ActivityUtils.startActivity(DiskForgetPasswordActivity::class.java)
                } else {
                    //驱动器未锁住，进行清除密码操作
                    ActivityUtils.startActivity(ClearPasswordActivity::class.java)
                }
            }
        }

        // Follows the same three branches as refreshAESInfo, using the cached aesStatus.
        binding.tvEncryptDisk.setOnClickListener {

            if (aesStatus == null) {
                showToast(this, "aesstatus为空")
                return@setOnClickListener
            }
            aesStatus?.run {
                if (mIsConfigAesKey) {
                    // 若存在AES密钥，则可能是进入修改密码界面或解密界面
                    if (mIsLock) {
                        // 若存在AES密钥且处于锁定状态，则进行解密
                        if (binding.etPassword.text.isNullOrEmpty()) {
                            showToast(
                                this@HardDriveInfoActivity,
                                getString(R.string.password_cannot_be_empty)
                            )
                            return@setOnClickListener
                        }

                        if(appViewModel.aesHelperData.value == null) {
                            showToast(this@HardDriveInfoActivity, "aeshelper为空")
                            return@setOnClickListener
                        }
                        // CheckPassword receives the MD5 of the trimmed text. It runs on the click
                        // thread between showLoading and hideLoading, so the screen waits for the
                        // result.
                        appViewModel.aesHelperData.value?.run {
                            showLoading()
                            LogUtils.file("开始调用AESHelper.CheckPassword")
                            val ret: Boolean = CheckPassword(
                                CommonUtils.MD5(
                                    binding.etPassword.text.toString().trim()
                                )
                            )
                            LogUtils.file("AESHelper.CheckPassword 调用完成，结果为" + ret)
                            hideLoading()
                            if (ret) {
                                showToast(this@HardDriveInfoActivity, R.string.password_is_correct_tip)
                                // On success the view model re-reads the AES status so observers
                                // see the new state. The password is then saved or cleared by
                                // serial number according to the remember box, and the screen
                                // closes. The saved copy is the raw field text, not trimmed or
                                // hashed.
                                appViewModel.updateAESStatus()
                                if (binding.tvRememPswd.isSelected) {
                                    appViewModel.usbDeviceData.value?.run {
                                        CommonUtils.savePassword(
                                            serialNumber ?: "", binding.etPassword.text.toString()
                                        )
                                    }
                                } else {
                                    appViewModel.usbDeviceData.value?.run {
                                        CommonUtils.clearRemPassword(serialNumber ?: "")
                                    }
                                }
                                finish()
                            } else {
                                // On a wrong password the screen stays open and keeps the entered
                                // text for another try.
                                showToast(this@HardDriveInfoActivity, R.string.password_error)
                            }
                        }

                    } else {
                        // A configured but unlocked drive goes to password modification; no
                        // password check happens here.
                        ActivityUtils.startActivity(ModifyPasswordSettingActivity::class.java)
                    }
                } else {
                    // For a drive without a key, encryption can start only after the agreement box
                    // is selected.
                    if (!binding.tvAgreement.isSelected) {
                        showToast(getString(R.string.check_i_know))
                        return@setOnClickListener
                    }
                    DiskEncryptActivity.start(this@HardDriveInfoActivity, false)
                }
            }
        }

    }

    override fun requestData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy every time the screen is destroyed, including the finish
        // after a successful unlock.
        appViewModel.checkDriveAESActivityState()
    }
}
