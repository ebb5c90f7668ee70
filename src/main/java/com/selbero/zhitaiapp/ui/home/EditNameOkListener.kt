package com.selbero.zhitaiapp.ui.home

import android.view.View
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.utils.ktx.showLoading
import com.selbero.zhitaiapp.utils.ktx.showToast

class EditNameOkListener(private val fragment: HomeFragment) :
    OnInputDialogButtonClickListener<InputDialog> {
    /**
     * In DialogX, returning true keeps the input dialog open, so an empty name leaves the user in
     * it.
     */
    override fun onClick(dialog: InputDialog?, v: View?, inputStr: String?): Boolean {
        return if (!inputStr.isNullOrEmpty()) {
            // 去除多余的\0结束符
            inputStr.trim().replace("\u0000", "")

            fragment.binding.tvDiskName.text = inputStr
            // The label is set before this check, so it shows the new name even when the rename is
            // refused.
            if (fragment.appViewModel.aesHelperData.value == null) {
                fragment.showToast("aesHelper null  create fail")
                return false
            }
            showLoading(R.string.under_revision)
            fragment.modifyName(inputStr)
            false
        } else {
            showToast(R.string.the_hard_disk_name_cannot_be_empty)
            true
        }
    }
}
