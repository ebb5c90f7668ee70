/*
 * Copies a batch of files into a destination folder on a background IO thread and reports each
 * file, the progress and the final outcome through OnFileMoveListener. restoreAlbumFolders
 * flattens the direct children of several folders into one list and hands it to restoreFiles,
 * which builds and starts a ThreadUtils.SimpleTask and returns it so the caller can cancel it. The
 * task consumes the list passed in, so the caller's list is empty once the run ends. onFinish's
 * type tells the outcomes apart: 0 after a full run, 1 on cancellation, 2 when there was nothing
 * to copy.
 */
package com.selbero.zhitaiapp.ui.phone

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.selbero.zhitaiapp.ui.base.BaseViewModel
import com.selbero.zhitaiapp.utils.CommonUtils
import java.io.File

class RestoreViewModel : BaseViewModel() {

    fun restoreAlbumFolders(restoreFileFolders: List<File>, destFolder: File, listener: OnFileMoveListener): ThreadUtils.SimpleTask<Boolean>? {
        val restoreFiles = mutableListOf<File>()
        for (restoreFileFolder in restoreFileFolders) {
            // listFiles() returns null for a path that is not a readable directory, so such a
            // folder adds nothing instead of failing.
            restoreFileFolder.listFiles()?.toMutableList()?.let { restoreFiles.addAll(it) }
        }
        return restoreFiles(restoreFiles, destFolder, true, listener);
    }

    /**
     * @param restoreFiles 要移动的文件列表
     * @param destFolder 目标位置
     * @param withFolder 是否要携带文件夹信息的移动
     * */
    fun restoreFiles(
        restoreFiles: MutableList<File>,
        destFolder: File, withFolder: Boolean = true,
        listener: OnFileMoveListener
    ): ThreadUtils.SimpleTask<Boolean>? {
        // Empty input reports failure with type 2 synchronously on the calling thread, and no task
        // is started or returned.
        if (restoreFiles.isEmpty()) {
            listener.onFinish(false, 2)
            return null;
        }
        var fileNum = restoreFiles.size
        var movedFileNum = 0;
        val newFilePathList = mutableListOf<String>()
        LogUtils.e("一共${fileNum}个文件")
        val task = object : ThreadUtils.SimpleTask<Boolean>() {
            private var isCancelled = false
            override fun onCancel() {
                super.onCancel()
                isCancelled = true
            }

            override fun doInBackground(): Boolean {
                val newFilePathList = mutableListOf<String>()
                var result = true
                // Files are taken from the front of the caller's list one at a time, and the
                // cancel flag is checked before each one, so a file already being copied still
                // finishes.
                while (restoreFiles.isNotEmpty()) {
                    if (isCancelled) {
                        // A cancelled run reports type 1 from the worker thread, unlike the type 0
                        // report in onSuccess.
                        listener.onFinish(false, 1);
                        return false
                    }
                    val restoreFile = restoreFiles.removeAt(0)
                    var newFilePath = "";
                    if (withFolder) {
                        // With withFolder, each file lands in a subfolder named after its source
                        // parent, e.g. album/a.jpg goes to dest/album/a.jpg; mkdir creates only
                        // that one level.
                        val newMakeFolder = File(destFolder.path + File.separator + restoreFile.parentFile!!.name)
                        if (!newMakeFolder.exists()) {
                            newMakeFolder.mkdir();
                        }
                        newFilePath = newMakeFolder.path + File.separator + restoreFile.name
                    } else {
                        newFilePath = destFolder.path + File.separator + restoreFile.name
                    }
                    val copyResult = FileUtils.copy(restoreFile.path, newFilePath);
                    if (!copyResult) {
                        // One failed copy makes the overall result false, but the loop keeps
                        // copying the remaining files.
                        result = false
                        listener.onFileMoved(false, restoreFile.path)
                    } else {
                        listener.onFileMoved(true, restoreFile.path)
                    }
                    movedFileNum++;
                    newFilePathList.add(newFilePath)
                    // Percent is floored, e.g. 1 of 3 files gives 100/3 = 33.3, reported as 33;
                    // failed copies also count as moved.
                    listener.onProgress(((movedFileNum * 100).toFloat() / fileNum).toInt(), fileNum, movedFileNum);
                    LogUtils.eTag(TAG, "已移动${movedFileNum}个文件，总文件数：${fileNum}")
                }
                // Every target path, including those of failed copies, is handed to the media scan
                // after the loop.
                CommonUtils.scanFiles(newFilePathList.toTypedArray())
                return result
            }

            override fun onSuccess(result: Boolean?) {
                // result is nullable here, so only an explicit true counts as success.
                listener.onFinish(result == true, 0)
            }

        }
        // The task starts at once and is returned so the caller can call cancel(), which sets
        // isCancelled through onCancel.
        ThreadUtils.executeByIo<Boolean>(task);
        return task
    }


    interface OnFileMoveListener {
        fun onFileMoved(isSuccess: Boolean, name: String)
        fun onProgress(progress: Int, allFileNum: Int, movedFileNum: Int)
        fun onFinish(result: Boolean, type: Int)
    }

    companion object {
        private const val TAG = "RestoreViewModel"
    }
}
