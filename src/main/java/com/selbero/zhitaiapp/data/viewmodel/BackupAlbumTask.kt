package com.selbero.zhitaiapp.data.viewmodel

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.luck.picture.lib.config.PictureMimeType
import com.selbero.zhitaiapp.data.FileWrapper
import com.selbero.zhitaiapp.file.mimeType
import java.io.File

/**
 * Copies the pending album files to "My PSSD/Picture|Video/<album>/<name>" on the disk, reporting
 * each copied file; a cancel reports type 1 and a normal finish type 0.
 */
class BackupAlbumTask(
    private val files: List<FileWrapper>,
    private val listener: AppViewModel.BackupListener,
    private val diskRoot: File?,
    private val total: Int,
) : ThreadUtils.SimpleTask<Boolean>() {

    override fun doInBackground(): Boolean {
        var isSuccess = true
        var index = 0
        listener.onFileMoved(0, total)
        for (file in files) {
            if (isCanceled) {
                listener.onComplete(false, 1)
                return false
            }
            val folder = if (PictureMimeType.isHasVideo(file.file.path.mimeType)) "My PSSD/Video" else "My PSSD/Picture"
            val targetPath = diskRoot?.path + File.separator + folder + File.separator + file.parentName + File.separator + file.file.name
            LogUtils.eTag("AlbumBackupActivity", "正在备份文件：源文件：${file.file.path} 目标文件:$targetPath")
            // One failed copy makes the result false, and the remaining files are still copied.
            if (!FileUtils.copy(file.file.path, targetPath)) {
                isSuccess = false
            }
            index += 1
            if (isCanceled) {
                listener.onComplete(false, 1)
                return false
            }
            listener.onFileMoved(index, total)
        }
        return isSuccess
    }

    override fun onSuccess(result: Boolean?) {
        listener.onComplete(result == true, 0)
    }
}
