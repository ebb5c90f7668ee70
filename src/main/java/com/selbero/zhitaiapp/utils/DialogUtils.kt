package com.selbero.zhitaiapp.utils

import com.blankj.utilcode.util.StringUtils
import com.kongzue.dialogx.dialogs.MessageDialog
import com.selbero.zhitaiapp.R

object DialogUtils {

    /**
     * A confirm dialog: null texts take the default hint title and sure/cancel buttons. Either
     * button closes the dialog after its action.
     */
    fun showDialog(
        title: String? = null,
        content: String?,
        okText: String? = null,
        cancelText: String? = null,
        onConfirm: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    ) {
        MessageDialog.show(
            title ?: StringUtils.getString(R.string.hint),
            content,
            okText ?: StringUtils.getString(R.string.sure),
            cancelText ?: StringUtils.getString(R.string.cancel)
        ).setOkButton { _, _ ->
            onConfirm?.invoke()
            false
        }.setCancelButton { _, _ ->
            onCancel?.invoke()
            false
        }
    }
}
