/*
 * Shows a note screen that comes before disk encryption: Next opens DiskEncryptActivity with false
 * and closes this screen, and back only closes it. Unlike the other two screens, it does not watch
 * the USB device data, so it stays open when the device goes away. It still calls
 * checkDriveAESActivityState on the application-scope view model when destroyed.
 */
package com.selbero.zhitaiapp.ui.home

import by.kirich1409.viewbindingdelegate.viewBinding
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.ActivityHarddiskEncrptNoteBinding
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import java.util.Timer

class DiskEncryptNoteActivity : BaseActivity(R.layout.activity_harddisk_encrpt_note) {
    private var timer: Timer? = null

    private val binding: ActivityHarddiskEncrptNoteBinding by viewBinding()

    private val appViewModel: AppViewModel by lazy {
        getApplicationScopeViewModel(AppViewModel::class.java)
    }

    override fun initView() {
        setStatusBar(this, binding.flToolBar, R.color.colorTransparent, false)

    }

    override fun addClickListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvNext.setOnClickListener {
            // The finish call that follows means that going back from the encryption screen skips
            // this note.
            DiskEncryptActivity.start(this, false)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        appViewModel.checkDriveAESActivityState()
    }

    override fun addDataObserver() {}

    override fun requestData() {}
}
