/*
 * Fills the disconnect-reason dialog from its own inflated view: the close icon dismisses the
 * dialog, and a banner pages through the fragment's disconnectedReason list.
 */
package com.selbero.zhitaiapp.ui.home

import android.view.View
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.databinding.DialogDiskDisconnectReasonBinding
import com.selbero.zhitaiapp.ui.adapter.DisconnectReasonAdapter

class ReasonDialogBinder(private val fragment: HomeFragment) : OnBindView<CustomDialog>(R.layout.dialog_disk_disconnect_reason) {
    override fun onBind(dialog: CustomDialog?, v: View) {
        DialogDiskDisconnectReasonBinding.bind(v).apply {
            // With a null dialog, the close icon does nothing.
            ivClose.setOnClickListener {
                dialog?.dismiss()
            }
            // Pages show fragment.disconnectedReason; false turns off the banner's infinite loop.
            banner.setAdapter(DisconnectReasonAdapter(fragment.disconnectedReason), false)
            // Scale 1f leaves the neighbouring pages unscaled.
            banner.setBannerGalleryEffect(30, 20, 1f)
        }
    }
}
