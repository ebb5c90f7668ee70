/*
 * Lets the user set or change the disk password. It validates two password fields, hashes the
 * password and sends it to the AES helper held by the application-scoped view model, on a
 * background task. Device, AES status and identify data arrive through that view model's LiveData,
 * and the screen closes if the device disappears. When the password change succeeds, it refreshes
 * the AES status and opens the done screen. On destroy, it rechecks the drive AES state and
 * cancels any pending task.
 */
package com.selbero.zhitaiapp.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.ActivityHarddiskEncrptBinding
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.utils.CommonUtils
import com.selbero.zhitaiapp.utils.getModelNameEX
import com.selbero.zhitaiapp.utils.ktx.hideLoading
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.ktx.showLoading
import com.selbero.zhitaiapp.utils.ktx.showToast
import java.util.Timer

/** 硬盘加密 */
class DiskEncryptActivity : BaseActivity(R.layout.activity_harddisk_encrpt) {


    private val binding by viewBinding<ActivityHarddiskEncrptBinding>()
    private var timer: Timer? = null
    /**
     * Shared across screens; supplies usbDeviceData, aesStatusData, identifyInfo and
     * aesHelperData.
     */
    val appViewModel by lazy { getApplicationScopeViewModel(AppViewModel::class.java) }
    /**
     * True while the field's text is masked; flipped by the eye icon listeners.
     */
    private var isHidePassword = true
    private var isHideConfirmPassword = true
    /**
     * Read lazily from the launching intent and false when the extra is absent; also forwarded to
     * the done screen.
     */
    val isReset by lazy { intent.getBooleanExtra("isReset", false) }
    private val isResetWhenReset by lazy {
        intent.getBooleanExtra("isResetWhenReset", false)
    }

    override fun initView() {
        // Title choice: isReset false keeps the layout title; both true gives pass_reset; only
        // isReset gives modify_password. isResetWhenReset alone has no effect.
        if (isReset) {
            if (isResetWhenReset) {
                binding.tvTitle.text = getString(R.string.pass_reset)
            } else {
                binding.tvTitle.text = getString(R.string.modify_password)
            }
        }
        binding.tvName.filters = arrayOf(InputFilter.LengthFilter(11))
        setStatusBar(
            binding.flToolBar,
            R.color.colorTransparent, false
        )
    }

    override fun addDataObserver() {
        appViewModel.usbDeviceData.observe(this) {
            if (it == null) {
                finish()
            }
        }
        // Null emissions are ignored, so the last shown value stays.
        appViewModel.aesStatusData.observe(this) {
            if (it != null) {
                binding.tvName.text = it.mDataInfo
            }
        }
        appViewModel.identifyInfo.observe(this) {
            if (it != null) {
                binding.tvModelName.text = it.getModelNameEX()
            }
        }
    }

    override fun addClickListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }


        binding.ivPswStatus.setOnClickListener {
            // Swapping the transformation method shows or masks the text without changing it; the
            // icon is kept in step with the flag.
            if (isHidePassword) {
                isHidePassword = false
                binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.ivPswStatus.setImageResource(R.mipmap.ic_encrypt_password_unhidden)
            } else {
                isHidePassword = true
                binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.ivPswStatus.setImageResource(R.mipmap.ic_encrypt_password_hidden)
            }
        }

        binding.ivPswConfirmStatus.setOnClickListener {
            if (isHideConfirmPassword) {
                isHideConfirmPassword = false
                binding.etPasswordConfirm.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.ivPswConfirmStatus.setImageResource(R.mipmap.ic_encrypt_password_unhidden)
            } else {
                isHideConfirmPassword = true
                binding.etPasswordConfirm.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.ivPswConfirmStatus.setImageResource(R.mipmap.ic_encrypt_password_hidden)
            }
        }

        // Checks run in order: empty password, then empty confirmation, then mismatch. Each
        // failure stops the tap before any disk call.
        binding.tvEncryptDisk.setOnClickListener {
            // 1.检查输入
            // 判断密码时否为空
            if (binding.etPassword.text.isNullOrEmpty()) {
                showToast(R.string.please_enter_password)
                return@setOnClickListener
            }
            if (binding.etPasswordConfirm.text.isNullOrEmpty()) {
                showToast(R.string.please_enter_confirmation_password)
                return@setOnClickListener
            }
            // 判断两次密码是否一致
            if (binding.etPasswordConfirm.text.toString() != binding.etPassword.text.toString()) {
                binding.ivDisclaimer.setImageResource(R.mipmap.ic_disclaimer_red)
                binding.tvSuggestion.setTextColor(Color.parseColor("#D6241C"))
                binding.tvSuggestion.setText(R.string.passwords_are_different_tip)
                binding.llPassword.isSelected = true
                binding.llPasswordConfirm.isSelected = true
                return@setOnClickListener
            }

            // 2.加密硬盘
            // 2.1.调用 SDK 进行硬盘加密
            val aesHelper = appViewModel.aesHelperData.value
            // With no helper available, the tap does nothing and no loading indicator appears.
            if (aesHelper != null) {

                showLoading()
                val pwd = binding.etPassword.text.toString().trim()
                // Only the CommonUtils.MD5 result of the trimmed text reaches ModifyPwd, never the
                // plain password.
                val md5Pwd = CommonUtils.MD5(pwd)
                LogUtils.file("开始调用AESHelper.GetAesStatus")
                LogUtils.d("开始调用AESHelper.GetAesStatus")
                // Kept in a field so onDestroy can cancel it if the screen closes first.
                encryptTask = object : ThreadUtils.SimpleTask<Boolean>() {
                    override fun doInBackground(): Boolean {
                        // Runs on a ThreadUtils CPU pool thread. tryAESWriteISO is called whether
                        // ModifyPwd succeeded or not.
                        val isModifyPwd = aesHelper.ModifyPwd(md5Pwd)
                        // 修改密码的时候既写AES，又写ISO
                        appViewModel.tryAESWriteISO()
                        return isModifyPwd
                    }

                    // hideLoading runs right away; the navigation and toast are routed through
                    // runAtLeastResumedInUIThread.
                    override fun onSuccess(result: Boolean?) {
                        hideLoading()
                        runAtLeastResumedInUIThread {
                            LogUtils.file("AESHelper.GetAesStatus 调用完成，结果为$result")
                            LogUtils.d("AESHelper.GetAesStatus 调用完成，结果为$result")
                            // A null result is treated as failure, the same as false.
                            if (result == true) {
                                // Refreshes the shared AES status before the done screen opens,
                                // then this screen finishes.
                                appViewModel.updateAESStatus()
                                DiskEncryptDoneActivity.start(this@DiskEncryptActivity, isReset)
                                finish()
                            } else {
                                showToast(getString(R.string.encrypt_fail))
                            }
                        }
                        // Clears the finished task.
                        encryptTask?.cancel()
                    }
                }.apply {
                    ThreadUtils.executeByCpu(this)
                }
            }

        }

    }

    var encryptTask: ThreadUtils.SimpleTask<Boolean>? = null

    override fun onDestroy() {
        super.onDestroy()
        // Rechecks the drive state on every destroy, then cancels a task still in flight and drops
        // the reference.
        appViewModel.checkDriveAESActivityState()
        encryptTask?.cancel()
        encryptTask = null
    }

    override fun requestData() {

    }

    companion object {
        @JvmStatic
        fun start(context: Context, isReset: Boolean = false, isResetWhenReset: Boolean = false) {
            Intent(context, DiskEncryptActivity::class.java).apply {
                putExtra("isReset", isReset)
                putExtra("isResetWhenReset", isResetWhenReset)
            }.apply { ActivityUtils.startActivity(this) }
        }
    }
}
