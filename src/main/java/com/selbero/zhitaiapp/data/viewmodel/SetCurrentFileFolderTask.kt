/*
 * Turns one folder's files into a media list for the view model's current file list, doing the
 * disk work in ThreadUtils' background step. Files are sorted with compareNewestFirst, optionally
 * kept by media type, converted with parseToLocalMediaFast and interleaved with header entries
 * wherever the day changes. onSuccess then posts the list and the folder name, while onFail posts
 * only a null list.
 */
package com.selbero.zhitaiapp.data.viewmodel

import com.blankj.utilcode.util.ThreadUtils
import com.luck.picture.lib.entity.LocalMedia
import com.selbero.zhitaiapp.file.isImageFile
import com.selbero.zhitaiapp.file.isMusicFile
import com.selbero.zhitaiapp.file.isVideoFile
import com.selbero.zhitaiapp.file.parseToLocalMediaFast
import java.io.File

class SetCurrentFileFolderTask(
    private val folder: File,
    private val filterFile: Boolean,
    private val type: Int,
    private val viewModel: AppViewModel,
) : ThreadUtils.SimpleTask<List<LocalMedia>>() {
    override fun doInBackground(): List<LocalMedia>? {
        val result = arrayListOf<LocalMedia>()
        if (folder.exists() && folder.isDirectory) {
            val files = folder.listFiles()
            // A folder whose listing fails or is empty yields null, which onSuccess still posts
            // together with the folder name.
            if (files == null || files.isEmpty()) {
                return null
            }
            folder.listFiles()?.sortedWith { o1, o2 ->
                compareNewestFirst(o1, o2)
            }?.filter {
                // With filterFile false every file passes; the type code only matters when
                // filtering.
                if (filterFile) {
                    val path = it.path
                    if (path.isEmpty()) return@filter false
                    // 0: images, 1: videos, anything else: music
                    when (type) {
                        0 -> isImageFile(path)
                        1 -> isVideoFile(path)
                        else -> isMusicFile(path)
                    }
                } else true
            }?.map {
                parseToLocalMediaFast(it)
            }?.also {
                // Insert a header item (id 0) before the first entry of each day
                var previousDateStr = ""
                // Headers compare the formatted day strings of adjacent entries, so grouping
                // depends on the sorted order: days A, A, B give header A, two entries, header B,
                // one entry, five items in total.
                it.forEachIndexed { index, localMedia ->
                    if (index == 0 || viewModel.dayFormat.format(localMedia.dateAddedTime) != previousDateStr) {
                        previousDateStr = viewModel.dayFormat.format(localMedia.dateAddedTime)
                        result.add(LocalMedia.create().apply {
                            id = 0
                            dateAddedTime = localMedia.dateAddedTime
                        })
                    }
                    result.add(localMedia)
                }
            }
            return result
        }
        return null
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
