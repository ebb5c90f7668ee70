/*
 * Gate for changing the disk password: the user types the current password, the activity hashes
 * it, and a match opens DiskEncryptActivity. Device state comes from the application-scoped
 * AppViewModel. A null usbDeviceData closes the screen. The helper in aesHelperData fills the
 * status field once and checks the password on confirm. Every exit through onDestroy calls
 * checkDriveAESActivityState.
 */
package com.selbero.zhitaiapp.ui.home

import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.LogUtils
import com.quanevan.aes.AesStatus
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.ActivityResetPasswordMatchBinding
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.utils.CommonUtils
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.ktx.showToast
import java.util.Timer

class ModifyPasswordSettingActivity : BaseActivity(R.layout.activity_reset_password_match) {
    private val binding by viewBinding<ActivityResetPasswordMatchBinding>(CreateMethod.BIND)
    private val appViewModel: AppViewModel by lazy { getApplicationScopeViewModel(AppViewModel::class.java) }
    private var timer: Timer? = null
    private var aesStatus: AesStatus? = null

    override fun initView() {
        setStatusBar(binding.flToolBar, R.color.colorTransparent, false)
        // TextView.setText also applies these filters, so the status text set in addDataObserver
        // is cut to 11 characters.
        binding.tvModelName.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
    }

    override fun requestData() {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun addDataObserver() {
        // Leave the screen once the USB device is gone
        appViewModel.usbDeviceData.observe(this) {
            if (it == null) {
                finish()
            }
        }
        // This reads the current value once rather than observing it, so a helper that arrives
        // later never fills the field.
        val aesHelper = appViewModel.aesHelperData.value
         aesHelper?.let{
            binding.tvModelName.setText(aesHelper.GetAesStatus().mDataInfo)
        }
    }

    override fun addClickListener() {
        binding.ivPswStatus.setOnClickListener {
            // isHidePassword starts true to match the masked field, and each tap flips the flag,
            // the transformation method and the icon together.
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
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvGoBack.setOnClickListener {
            finish()
        }
        binding.tvConfirmFormat.setOnClickListener {
            // Only null or empty text is rejected here; whitespace-only input passes and becomes
            // an empty string after the trim below.
            if (binding.etPassword.text.isNullOrEmpty()) {
                showToast(getString(R.string.password_cannot_be_empty))
                return@setOnClickListener
            }
            if (appViewModel.aesHelperData.value == null) {
                showToast("aesHelper null  create fail")
                return@setOnClickListener
            }
            appViewModel.aesHelperData.value?.let { aesHelper ->
                LogUtils.file("开始调用AESHelper.OnlyMatchPassword")
                // The helper receives the CommonUtils.MD5 result of the trimmed text, not the raw
                // input, and its boolean decides the branch.
                val result = aesHelper.OnlyMatchPassword(CommonUtils.MD5(binding.etPassword.text.toString().trim()))
                LogUtils.file("AESHelper.OnlyMatchPassword 调用完成，结果为$result")
                if (result) {
                    // Finishing after the launch keeps this screen off the back stack once the
                    // password matched.
                    DiskEncryptActivity.start(this@ModifyPasswordSettingActivity, true)
                    finish()
                } else {
                    showToast(getString(R.string.old_password_incorrected))
                }
            }
        }
    }

    private var isHidePassword = true


    override fun onDestroy() {
        super.onDestroy()
        // This runs on every exit, whether after a match, after a back tap or after the USB device
        // is gone.
        appViewModel.checkDriveAESActivityState()
    }
}
