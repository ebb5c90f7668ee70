package com.selbero.zhitaiapp.utils.picture

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.LocalMediaFolder

// Members the lists read that PictureSelector's LocalMedia and LocalMediaFolder lack, built on what they hold.

/**
 * Day headers in the media lists are LocalMedia with id 0.
 */
val LocalMedia.isHead: Boolean
    get() = id == 0L

var LocalMedia.isSelected: Boolean
    get() = isChecked
    set(value) {
        isChecked = value
    }

/**
 * The time of the folder's first media, in the loader's order; 0 when it holds none.
 */
val LocalMediaFolder.addedTime: Long
    get() = data.firstOrNull()?.dateAddedTime ?: 0L

val LocalMediaFolder.firstImageRealPath: String?
    get() = data.firstOrNull()?.realPath
