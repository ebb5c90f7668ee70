package com.selbero.zhitaiapp.data.viewmodel

import com.luck.picture.lib.entity.LocalMediaFolder
import com.luck.picture.lib.loader.IBridgeMediaLoader
import java.util.concurrent.CountDownLatch

/**
 * The loader's albums, waited for on the calling thread. The loader hands them over on the main
 * thread, so this must be called from a background thread.
 */
fun IBridgeMediaLoader.loadAllAlbumSync(): MutableList<LocalMediaFolder> {
    val albums = mutableListOf<LocalMediaFolder>()
    val latch = CountDownLatch(1)
    loadAllAlbum { result ->
        albums.addAll(result)
        latch.countDown()
    }
    latch.await()
    return albums
}
