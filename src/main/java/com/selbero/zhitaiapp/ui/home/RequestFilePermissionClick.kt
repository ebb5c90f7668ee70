/*
 * Handles a message-dialog button by opening the system screen where this app can be granted
 * all-files access.
 */
package com.selbero.zhitaiapp.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener

class RequestFilePermissionClick(private val context: Context) :
    OnDialogButtonClickListener<MessageDialog> {
    override fun onClick(dialog: MessageDialog?, v: View?): Boolean {
        val intent =
            Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
        // The package: URI opens the all-files-access page for this app rather than the general
        // list.
        val uri: Uri = Uri.parse("package:" + AppUtils.getAppPackageName())
        intent.setData(uri)
        context.startActivity(intent)
        // Returning false lets the dialog close once the settings screen has been started.
        return false
    }
}
