/*
 * Login screen whose click and observer hooks are still empty. In debug builds it prefills test
 * credentials and marks the agreement checkbox after super.onCreate. startCodeCount runs a
 * 60-second countdown on the get-code button, which stays disabled until the countdown ends.
 */
package com.selbero.zhitaiapp.ui.login

import android.os.Bundle
import android.os.CountDownTimer
import androidx.activity.viewModels
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.AppUtils
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.databinding.ActivityLoginBinding
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.utils.ktx.setStatusBar

class LoginActivity : BaseActivity(R.layout.activity_login) {
    private val binding by viewBinding<ActivityLoginBinding>(CreateMethod.BIND)
    private val loginViewModel: LoginViewModel by viewModels<LoginViewModel>()
    /**
     * Holds the running countdown and is reset to null in onFinish.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun requestData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Prefill test credentials in debug builds
        if (AppUtils.isAppDebug()) {
            binding.etPhone.setText("00000000000")
            binding.etCode.setText("1111")
            binding.cbAgreement.isSelected = true
        }
    }

    override fun initView() {
        setStatusBar(null, R.color.colorTransparent)
    }

    override fun addDataObserver() {
    }

    override fun addClickListener() {
    }

    private fun startCodeCount() {
        binding.tvGetCode.isEnabled = false
        // The timer runs 60000 ms in 1000 ms ticks. Integer division floors the seconds, so 59400
        // ms remaining shows "59s".
        countDownTimer = object : CountDownTimer(60000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.tvGetCode.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                binding.tvGetCode.text = "验证码"
                // The button is re-enabled only here, so it cannot start a second countdown while
                // one runs.
                binding.tvGetCode.isEnabled = true
                countDownTimer = null
            }
        }.start()
    }
}
