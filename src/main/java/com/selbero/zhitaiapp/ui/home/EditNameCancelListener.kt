/*
 * Handles the rename dialog's cancel button by closing the AES helper and then ending the name
 * change; returning false lets DialogX close the dialog.
 */
package com.selbero.zhitaiapp.ui.home

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener

class EditNameCancelListener(private val fragment: HomeFragment) :
    OnInputDialogButtonClickListener<InputDialog> {
    override fun onClick(dialog: InputDialog?, v: View?, inputStr: String?): Boolean {
        fragment.appViewModel.closeAESHelper()
        LogUtils.d("结束修改名称cancel")
        fragment.appViewModel.endModifyName()
        return false
    }
}
