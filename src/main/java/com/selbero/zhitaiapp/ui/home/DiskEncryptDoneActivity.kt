/*
 * Shows the result screen after a disk password has been set or changed, with the title and two
 * messages chosen by the "isReset" extra that start() puts into the launching intent. The extra is
 * read lazily, so its value is fixed the first time initView uses it. The screen closes itself
 * when the shared application-scope view model's USB device data becomes null, and it calls
 * checkDriveAESActivityState on that view model when destroyed.
 */
package com.selbero.zhitaiapp.ui.home

import android.content.Context
import android.content.Intent
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.ActivityHarddiskEncrptDoneBinding
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import java.util.Timer
import kotlin.jvm.JvmStatic

class DiskEncryptDoneActivity: BaseActivity(R.layout.activity_harddisk_encrpt_done) {
    private var timer: Timer? = null

    private val binding: ActivityHarddiskEncrptDoneBinding by viewBinding()

    private val appViewModel: AppViewModel by lazy {
        getApplicationScopeViewModel(AppViewModel::class.java)
    }

    /**
     * Defaults to false when the extra is absent, so a launch without start() shows the first-time
     * set-password texts.
     */
    private val isReset: Boolean by lazy { intent.getBooleanExtra("isReset", false ) }

    override fun initView() {
        setStatusBar(this, binding.flToolBar, R.color.colorTransparent, false)
        binding.tvTitle.text = getString(if (isReset) R.string.modify_password else R.string.pass_set)
        binding.tv1.text = getString(if (isReset) R.string.password_modify_done else R.string.password_set_done)
        binding.tv2.text = getString(if (isReset) R.string.reconnect_to_take_effect_pass_change else R.string.reconnect_to_take_effect)
        Glide.with(this).load(R.drawable.ic_gif_connect_disk_bg_darker).into(binding.ivDisk)
    }

    override fun addDataObserver() {
        // A null value finishes the screen; any non-null value leaves it open.
        appViewModel.usbDeviceData.observe(this) {
            if ( it == null ) {
                finish()
            }
        }
    }

    override fun addClickListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvResetPassword.setOnClickListener {
            // Opens DiskEncryptActivity with both flags true; the finish that follows keeps this
            // result screen off the back stack.
            DiskEncryptActivity.start(this, true, true)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy on every destroy, whether the screen closed by back, reset or
        // device removal.
        appViewModel.checkDriveAESActivityState()
    }

    override fun requestData() {}

    companion object {
        @JvmStatic
        fun start(context: Context, isReset: Boolean = false ) {
            val intent = Intent(context, DiskEncryptDoneActivity::class.java)
            // Uses the same "isReset" key that the lazy property reads.
            intent.putExtra("isReset", isReset)
            ActivityUtils.startActivity(intent)
        }
    }

}
