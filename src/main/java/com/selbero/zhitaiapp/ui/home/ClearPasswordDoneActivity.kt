/*
 * Displays a finished screen for clearing the disk password: it plays an animated drawable in the
 * disk image and closes when the back icon is tapped or when the shared USB device data turns
 * null. Whenever the screen is destroyed, it asks the application-scoped view model to recheck the
 * drive's AES state.
 */
package com.selbero.zhitaiapp.ui.home

import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.ActivityHarddiskClearPasswordDoneBinding
import com.selbero.zhitaiapp.ui.base.BaseActivity
import java.util.Timer

/**
 * 清除硬盘密码完成界面
 */
class ClearPasswordDoneActivity :
    BaseActivity(R.layout.activity_harddisk_clear_password_done) {


    private val binding by viewBinding<ActivityHarddiskClearPasswordDoneBinding>()
    private var timer: Timer? = null
    /**
     * Application-scoped, so the LiveData observed here is shared with the other disk screens.
     */
    private val appViewModel by lazy { getApplicationScopeViewModel(AppViewModel::class.java) }
    private val isReset by lazy { intent.getBooleanExtra("isReset", false) }

    override fun initView() {
        Glide.with(this@ClearPasswordDoneActivity)
            .load(R.drawable.ic_gif_connect_disk_bg_darker)
            .into(binding.ivDisk)
    }

    override fun addDataObserver() {
        appViewModel.usbDeviceData.observe(this) {
            if (it == null) {
                finish()
            }
        }
    }

    override fun addClickListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy path, including the back tap and device removal.
        appViewModel.checkDriveAESActivityState()
    }

    override fun requestData() {

    }
}
