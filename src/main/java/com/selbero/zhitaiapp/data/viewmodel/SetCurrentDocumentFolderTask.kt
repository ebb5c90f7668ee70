package com.selbero.zhitaiapp.data.viewmodel

import com.blankj.utilcode.util.ThreadUtils
import com.luck.picture.lib.entity.LocalMedia
import com.selbero.zhitaiapp.file.isDocumentFile
import com.selbero.zhitaiapp.file.parseToLocalMediaFast
import java.io.File

/**
 * Lists one folder's documents (type 3) newest first, without day headers, and posts them with the
 * folder's name.
 */
class SetCurrentDocumentFolderTask(
    private val folder: File,
    private val filterFile: Boolean,
    private val viewModel: AppViewModel,
) : ThreadUtils.SimpleTask<List<LocalMedia>>() {
    override fun doInBackground(): List<LocalMedia>? {
        // As for the other types, a missing, empty or unreadable folder gives null.
        val files = folder.listFiles()
        if (!folder.isDirectory || files == null || files.isEmpty()) {
            return null
        }
        return files.sortedWith { o1, o2 -> compareNewestFirst(o1, o2) }
            .filter { !filterFile || (it.path.isNotEmpty() && isDocumentFile(it.path)) }
            .map { parseToLocalMediaFast(it) }
    }

    override fun onFail(t: Throwable?) {
        super.onFail(t)
        viewModel._curPhoneFileListData.postValue(null)
    }

    override fun onSuccess(result: List<LocalMedia>?) {
        viewModel._curPhoneFileListData.postValue(result)
        viewModel._curPhoneFileFolderData.postValue(folder.name)
    }
}

/**
 * Newest first by last modification time.
 */
fun compareNewestFirst(o1: File, o2: File): Int {
    return compareValues(o2.lastModified(), o1.lastModified())
}
