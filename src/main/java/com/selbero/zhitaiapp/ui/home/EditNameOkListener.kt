/*
 * Handles the rename dialog's OK button. Non-empty input is trimmed and stripped of NUL
 * characters, shown at once as the home screen's disk name, and passed to the fragment's
 * modifyName under a loading dialog. Empty input only shows a toast and returns true, which keeps
 * the dialog open.
 */
package com.selbero.zhitaiapp.ui.home

import android.view.View
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.utils.ktx.showLoading
import com.selbero.zhitaiapp.utils.ktx.showToast

class EditNameOkListener(private val fragment: HomeFragment) :
    OnInputDialogButtonClickListener<InputDialog> {
    override fun onClick(dialog: InputDialog?, v: View?, inputStr: String?): Boolean {
        return if (!inputStr.isNullOrEmpty()) {
            // 去除多余的\0结束符
            val name = inputStr.trim().replace("\u0000", "")

            // The label changes only when the rename can go ahead.
            if (fragment.appViewModel.aesHelperData.value == null) {
                // Here the label keeps the old name, and returning false still closes the dialog.
                fragment.showToast("aesHelper null  create fail")
                return false
            }
            fragment.binding.tvDiskName.text = name
            showLoading(R.string.under_revision)
            fragment.modifyName(name)
            false
        } else {
            showToast(R.string.the_hard_disk_name_cannot_be_empty)
            true
        }
    }
}
