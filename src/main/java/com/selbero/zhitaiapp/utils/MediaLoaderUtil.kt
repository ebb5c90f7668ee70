/*
 * Keeps lazily built picture-selector configs for images, videos and audio, each paired with a
 * LocalMediaLoader on the application context. Document and contact loading is passed straight to
 * MediaLoader. A loader builds its matching config on first access, so each config and each loader
 * is created once and then shared.
 */
package com.selbero.zhitaiapp.utils

import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectorConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.loader.IBridgeMediaLoader
import com.luck.picture.lib.loader.LocalMediaLoader
import com.selbero.zhitaiapp.data.Contact
import com.selbero.zhitaiapp.getMyApplication
import com.selbero.zhitaiapp.utils.medialoader.MediaLoader

object MediaLoaderUtil {

    /**
     * 图片选择配置
     */
    internal val imageSelectConfig : SelectorConfig by lazy {
        SelectorConfig().apply {
            chooseMode = SelectMimeType.ofImage()
            // The minimum file size is 10 * 1024 = 10240, and the video and audio configs set the
            // same value, so all three filter alike.
            filterMinFileSize = 10 * 1024L
        }
    }

    /**
     * 图片选择加载器
     */
    val imageMediaLoader : IBridgeMediaLoader by lazy {
        // Built on first access with the application, so later calls reuse it without holding any
        // activity.
        LocalMediaLoader(getMyApplication(), imageSelectConfig)
    }

    /**
     * 视频选择配置
     */
    internal val videoSelectConfig : SelectorConfig by lazy {
        SelectorConfig().apply {
            chooseMode = SelectMimeType.ofVideo()
            filterMinFileSize = 10 * 1024L
        }
    }

    /**
     * 音频选择配置
     */
    internal val musicSelectConfig : SelectorConfig by lazy {
        SelectorConfig().apply {
            chooseMode = SelectMimeType.ofAudio()
            filterMinFileSize = 10 * 1024L
        }
    }

    /**
     * 视频选择加载器
     */
    val videoMediaLoader : IBridgeMediaLoader by lazy {
        LocalMediaLoader(getMyApplication(), videoSelectConfig)
    }

    /**
     * 音频选择加载器
     */
    val musicMediaLoader : IBridgeMediaLoader by lazy {
        LocalMediaLoader(getMyApplication(), musicSelectConfig)
    }

    fun loadPhoneDocuments() : ArrayList<LocalMedia> {
        // This call goes straight to MediaLoader, and none of the selector configs above apply to
        // it.
        return MediaLoader.loadAllDocumentSync()
    }

    /**
     * 加载通讯录列表
     */
    fun loadAllContact(): List<Contact> {
        return MediaLoader.getAllContact()
    }
}
