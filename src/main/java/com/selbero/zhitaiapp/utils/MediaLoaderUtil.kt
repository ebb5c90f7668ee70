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
    private val imageSelectConfigDelegate : SelectorConfig by lazy {
        // Built once on first access and shared by every caller, so changes to its fields affect
        // all later loads.
        SelectorConfig().apply {
            chooseMode = SelectMimeType.ofImage()
            // The same 10 * 1024 floor is used in all three configs.
            filterMinFileSize = 10 * 1024L
        }
    }
    internal val imageSelectConfig : SelectorConfig get() = imageSelectConfigDelegate

    /**
     * 图片选择加载器
     */
    private val imageMediaLoaderDelegate : IBridgeMediaLoader by lazy {
        // Built on first access with the application, so later calls reuse it without holding any
        // activity.
        LocalMediaLoader(getMyApplication(), imageSelectConfig)
    }
    /**
     * Same instance on every read.
     */
    val imageMediaLoader get() = imageMediaLoaderDelegate

    /**
     * 视频选择配置
     */
    private val videoSelectConfigDelegate : SelectorConfig by lazy {
        SelectorConfig().apply {
            chooseMode = SelectMimeType.ofVideo()
            filterMinFileSize = 10 * 1024L
        }
    }
    internal val videoSelectConfig : SelectorConfig get() = videoSelectConfigDelegate

    /**
     * 音频选择配置
     */
    private val musicSelectConfigDelegate : SelectorConfig by lazy {
        SelectorConfig().apply {
            chooseMode = SelectMimeType.ofAudio()
            filterMinFileSize = 10 * 1024L
        }
    }
    internal val musicSelectConfig : SelectorConfig get() = musicSelectConfigDelegate

    /**
     * 视频选择加载器
     */
    private val videoMediaLoaderDelegate : IBridgeMediaLoader by lazy {
        LocalMediaLoader(getMyApplication(), videoSelectConfig)
    }
    val videoMediaLoader get() = videoMediaLoaderDelegate

    /**
     * 音频选择加载器
     */
    private val musicMediaLoaderDelegate : IBridgeMediaLoader by lazy {
        LocalMediaLoader(getMyApplication(), musicSelectConfig)
    }
    val musicMediaLoader get() = musicMediaLoaderDelegate

    fun loadPhoneDocuments() : ArrayList<LocalMedia> {
        return MediaLoader.loadAllDocumentSync()
    }

    /**
     * 加载通讯录列表
     */
    fun loadAllContact(): List<Contact> {
        return MediaLoader.getAllContact()
    }
}
