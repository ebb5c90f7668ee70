/*
 * doInBackground builds the list off the main thread, then onSuccess posts it and the folder name
 * to the view model, and onFail posts a null list instead.
 */
package com.selbero.zhitaiapp.data.viewmodel

import com.blankj.utilcode.util.ThreadUtils
import com.luck.picture.lib.entity.LocalMedia
import com.selbero.zhitaiapp.data.FakeFile

/**
 * Sorts the media of a phone album folder newest first, with a header item (id 0) before each
 * day, and posts them with the folder's name.
 */
class FilterFileDescendByTimeTask(
    private val folder: FakeFile,
    private val viewModel: AppViewModel,
) : ThreadUtils.SimpleTask<List<LocalMedia>>() {
    override fun doInBackground(): List<LocalMedia>? {
        val result = arrayListOf<LocalMedia>()
        var previousDateStr = ""
        // Sorting newest first keeps each day's items next to each other, so exactly one header
        // goes in per day: items from days 5, 5 and 4 give header, item, item, header, item.
        folder.localMediaFolder!!.data.sortedByDescending { it.dateAddedTime }.forEachIndexed { index, localMedia ->
            if (index == 0 || viewModel.dayFormat.format(localMedia.dateAddedTime) != previousDateStr) {
                previousDateStr = viewModel.dayFormat.format(localMedia.dateAddedTime)
                result.add(LocalMedia.create().apply {
                    id = 0
                    dateAddedTime = localMedia.dateAddedTime
                })
            }
            result.add(localMedia)
        }
        return result
    }

    override fun onFail(t: Throwable?) {
        super.onFail(t)
        // Only the list is cleared; the folder name keeps its previous value.
        viewModel._curPhoneFileListData.postValue(null)
    }

    override fun onSuccess(result: List<LocalMedia>?) {
        viewModel._curPhoneFileListData.postValue(result)
        viewModel._curPhoneFileFolderData.postValue(folder.name)
    }
}
