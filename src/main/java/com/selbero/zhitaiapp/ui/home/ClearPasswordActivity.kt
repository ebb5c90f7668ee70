/*
 * Lets the user clear the password on the connected drive. It shows the model name and drive info
 * from the shared AppViewModel. Before going on, it needs a password that is not empty and the
 * confirmation toggle selected. It then hands the trimmed password to PasswordClearTask on a CPU
 * thread pool while a loading indicator shows. The task reads appViewModel and clearPasswordTask
 * back from this activity, which is why both are public. The screen closes when the USB device
 * data turns null, and on destroy it asks the view model to recheck the drive AES state.
 */
package com.selbero.zhitaiapp.ui.home

import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.ThreadUtils
import com.quanevan.aes.AesStatus
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.ActivityClearPasswordBinding
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.utils.getModelNameEX
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.ktx.showLoading
import com.selbero.zhitaiapp.utils.ktx.showToast

import java.util.Timer

/**
 * Description: 清除密码
 */
class ClearPasswordActivity : BaseActivity(R.layout.activity_clear_password) {

    private val binding by viewBinding<ActivityClearPasswordBinding>(CreateMethod.BIND)

    /**
     * The application-scope view model is shared with other screens, so the device, status and
     * helper data seen here outlive this activity.
     */
    val appViewModel by lazy {
        getApplicationScopeViewModel(AppViewModel::class.java)
    }

    /**
     * This reference is kept so PasswordClearTask can cancel itself once its result has been
     * handled.
     */
    var clearPasswordTask: ThreadUtils.SimpleTask<Int>? = null

    private var timer: Timer? = null
    private var aesStatus: AesStatus? = null

    override fun initView() {
        setStatusBar(this, binding.flToolBar, R.color.colorTransparent, false)
        // LengthFilter also applies to text set in code, so a 13-character model name shows only
        // its first 11 characters.
        binding.tvModelName.filters = arrayOf(InputFilter.LengthFilter(11))
        binding.tvName.filters = arrayOf(InputFilter.LengthFilter(11))
    }

    override fun requestData() {


    }

    override fun onResume() {
        super.onResume()
    }

    override fun addDataObserver() {
        appViewModel.usbDeviceData.observe(this) {
            // A null device value means the drive is gone, so the screen closes rather than act on
            // a missing device.
            it ?: let {
                finish()
            }
        }
        appViewModel.aesStatusData.observe(this) {
            it?.let { aesStatus ->
                binding.tvName.text = aesStatus.mDataInfo
            }
        }
        appViewModel.identifyInfo.observe(this) {
            if (it != null) {
                binding.tvModelName.text = it.getModelNameEX()
            }
        }
    }

    /**
     * This starts as true to match the masked state the password field opens in, and each tap on
     * ivPswStatus flips it together with the transformation and icon.
     */
    private var isHidePassword = true

    override fun addClickListener() {

        binding.tvRememPswd.setOnClickListener {
            // The selected state of tvRememPswd serves as the confirmation toggle that the confirm
            // button checks.
            binding.tvRememPswd.isSelected = !binding.tvRememPswd.isSelected
        }
        binding.ivPswStatus.setOnClickListener {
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

            if (binding.etPassword.text.isNullOrEmpty()) {
                showToast(this, getString(R.string.password_cannot_be_empty))
                return@setOnClickListener
            }

            if(!(binding.tvRememPswd.isSelected)){
                showToast(getString(R.string.check_confirm_format_button))
                return@setOnClickListener
            }

            // The loading indicator stays up until PasswordClearTask.onSuccess calls hideLoading.
            showLoading()

            clearPasswordTask =
                PasswordClearTask(this@ClearPasswordActivity, binding.etPassword.text.toString().trim()).apply {
                    ThreadUtils.executeByCpu(this)
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs after super.onDestroy whether the clear succeeded, failed or was abandoned.
        appViewModel.checkDriveAESActivityState()
    }
}
