/*
 * Fills the disk info dialog from the shared app view model when DialogX binds its layout: the USB
 * interface, device name, model, serial number and firmware. The close icon dismisses the dialog.
 * Name, model, serial and firmware are set only once identify info is present; until then the
 * layout's own texts stay.
 */
package com.selbero.zhitaiapp.ui.home

import android.text.InputFilter
import android.view.View
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.databinding.DialogDiskInfoBinding
import com.selbero.zhitaiapp.utils.getModelNameEX

class DiskInfoDialogBinder(private val fragment: HomeFragment) : OnBindView<CustomDialog>(R.layout.dialog_disk_info) {
    override fun onBind(dialog: CustomDialog?, v: View) {
        DialogDiskInfoBinding.bind(v).apply {
            ivClose.setOnClickListener { dialog?.dismiss() }
            tvInterface.text = fragment.appViewModel.USBProtocol

            // 设置最大长度为 11
            tvName.filters = arrayOf(InputFilter.LengthFilter(11))

            val info = fragment.appViewModel.identifyInfo.value

            if (info != null) {
                val deviceName = fragment.appViewModel.aesStatusData.value
                    ?.mDataInfo.orEmpty().trim().replace("\u0000", "") // 去除多余的\0结束符
                // A missing status, or a name made only of NUL characters, ends up empty and shows
                // My PSSD. Because the length filter is set first, a longer stored name shows cut
                // to 11 characters.
                tvName.text = deviceName.ifEmpty { "My PSSD" }

                tvModelName.text = info.getModelNameEX()
                tvNo.text = info.mSN
                tvFirmware.text = info.mFWVer
            }
        }
    }
}
