/*
 * Mirrors a disk file-transfer operation in a progress dialog shown by the backup file list
 * screen. Progress callbacks are pushed to the main thread to update the dialog's bar, percentage
 * and file count. The completion callback picks one of three outcomes: cancellation, failure or
 * success, and shows a matching toast.
 */
package com.selbero.zhitaiapp.ui.backup

import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.ThreadUtils
import com.kongzue.dialogx.dialogs.CustomDialog
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.ui.phone.DiskViewModel
import com.selbero.zhitaiapp.utils.ktx.showToast
import com.selbero.zhitaiapp.utils.ktx.showToastLong

class BackupFileListActivityTransferListener(
    private val backupProgressDialog: CustomDialog,
    private val activity: BackupFileListActivity,
    private val path:String?
) : DiskViewModel.OnFileMoveListener {
    /**
     * Per-file results are not used; only overall progress and completion are shown.
     */
    override fun onFileMoved(isSuccess: Boolean, name: String) {

    }

    /**
     * The views are looked up on every call. For example, progress 40 with 4 of 10 files moved
     * shows "40%" and "4/10".
     */
    override fun onProgress(progress: Int, allFileNum: Int, movedFileNum: Int) {
        ThreadUtils.runOnUiThread {
            val pbBackup = backupProgressDialog.customView.findViewById<ProgressBar>(R.id.pbBackup)
            val tvProgress = backupProgressDialog.customView.findViewById<TextView>(R.id.tvProgress)
            val tvFileNum = backupProgressDialog.customView.findViewById<TextView>(R.id.tvFileNum)
            pbBackup.progress = progress
            tvProgress.text = "${progress}%"
            tvFileNum.text = "${movedFileNum}/${allFileNum}"
        }
    }

    override fun onComplete(isSuccess: Boolean, type: Int) {
        // Type 1 is a cancellation: only a toast is shown, so the dialog and selection stay as
        // they are. A failed transfer keeps the selection too.
        if (type == 1){
            activity.showToast(activity.getString(R.string.has_been_cancelled))
        }else if (!isSuccess){
            backupProgressDialog.dismiss()
            activity.showToastLong(activity.getString(R.string.transfer_failure))
        }else{
            // Only clearing the selection is posted to the main thread; the dismiss and toast run
            // on the calling thread.
            ThreadUtils.runOnUiThread { activity.clearSelection() }
            backupProgressDialog.dismiss()
            // The destination path is put into the message as given, even when it is null.
            activity.showToastLong(activity.getString(R.string.transferred_to_path,path))
        }
    }

}
