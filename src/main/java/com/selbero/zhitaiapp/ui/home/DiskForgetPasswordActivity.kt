/*
 * Shows a forgot-password help screen for the disk. Its confirm button copies the text of tvLink
 * to the clipboard and shows a success tip. Both back buttons only finish the screen, and it also
 * finishes when the application-scope view model's USB device data turns null. Like the other disk
 * screens, it calls checkDriveAESActivityState on that view model in onDestroy, after
 * super.onDestroy.
 */
package com.selbero.zhitaiapp.ui.home

import android.content.Context
import android.content.Intent
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.ActivityForgetPasswordBinding
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import java.util.Timer
import kotlin.jvm.JvmStatic

class DiskForgetPasswordActivity : BaseActivity(R.layout.activity_forget_password) {

    private var timer: Timer? = null

    private val binding: ActivityForgetPasswordBinding by viewBinding()

    private val appViewModel: AppViewModel by lazy {
        getApplicationScopeViewModel(AppViewModel::class.java)
    }

    private var isHidePassword = true
    private var isHideConfirmPassword = true

    private val isReset: Boolean by lazy { intent.getBooleanExtra("isReset", false ) }

    override fun initView() {
        setStatusBar(this, binding.flToolBar, R.color.colorTransparent, false)
    }

    override fun addDataObserver() {
        appViewModel.usbDeviceData.observe(this) {
            // A non-null value is ignored; only device removal closes the screen.
            if ( it == null ) { finish() }
        }
    }

    override fun addClickListener() {

        binding.ivBack.setOnClickListener { finish() }

        binding.tvGoBack.setOnClickListener { finish() }

        binding.tvConfirmFormat.setOnClickListener {
            // Copies whatever tvLink currently displays, so the copied text follows the layout's
            // link text.
            ClipboardUtils.copyText(binding.tvLink.text)
            // The SUCCESS type gives the tip its success style; the message confirms that the link
            // was copied.
            TipDialog.show(getString(R.string.link_copied), WaitDialog.TYPE.SUCCESS )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called on every destroy, whichever of the two back buttons or the device observer closed
        // the screen.
        appViewModel.checkDriveAESActivityState()
    }

    override fun requestData() {}

    companion object {
        @JvmStatic
        fun start(context: Context, isReset: Boolean = false ) {
            val intent = Intent(context, DiskForgetPasswordActivity::class.java)
            // Stores the flag under the same "isReset" key that the lazy property reads; it
            // defaults to false.
            intent.putExtra("isReset", isReset)
            ActivityUtils.startActivity(intent)
        }
    }
}
