/*
 * Adds day header entries to an already built media list in the background and posts it as the
 * view model's current file list, the same live data the folder task fills.
 */
package com.selbero.zhitaiapp.data.viewmodel

import com.blankj.utilcode.util.ThreadUtils
import com.luck.picture.lib.entity.LocalMedia

class SetMusicListTask(
    private val list: List<LocalMedia>,
    private val viewModel: AppViewModel,
) : ThreadUtils.SimpleTask<List<LocalMedia>>() {
    override fun doInBackground(): List<LocalMedia>? {
        val result = arrayListOf<LocalMedia>()

        // Insert a header item (id 0) before the first entry of each day
        var previousDateStr = ""
        // No sorting happens here, so entries of one day split by another day get a second header;
        // an empty input posts an empty result.
        list.forEachIndexed { index, localMedia ->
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

    override fun onSuccess(result: List<LocalMedia>?) {
        viewModel._curPhoneFileListData.postValue(result)
    }
}
