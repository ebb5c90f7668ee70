/*
 * Builds in-memory lists of FakeFile and FileCollection entries, plus localized sort-option
 * labels, for screens to show without reading storage. The folder, document and zip generators
 * draw new random counts on every call, so two calls rarely return lists of the same length. The
 * image, video and music lists are fixed, and each dated FileCollection gets its own fresh copy of
 * one of them. Nothing is kept between calls, and every method or getter returns a newly built
 * list.
 */
package com.selbero.zhitaiapp.data

import com.blankj.utilcode.util.StringUtils
import com.selbero.zhitaiapp.R
import java.util.Calendar
import kotlin.random.Random

object DataEngine {

    /**
     * Returns folders first, then doc files, then zip files, always in that order, with each group
     * sized on its own.
     */
    fun getFakeFiles(): List<FakeFile> {
        val list = mutableListOf<FakeFile>()
        // Random.nextInt(10) gives n in 0..9 and the inclusive range 0..n runs n+1 times, so each
        // group holds 1 to 10 entries; for example, n = 3 gives four folders.
        for (i in 0..Random.nextInt(10)) {
            val fakeFile = FakeFile(
                isFolder = true,
                name = "示例文件夹",
            )
            list.add(fakeFile)
        }

        // Because each group draws its own count, the groups differ in size independently and the
        // whole list holds between 3 and 30 entries.
        for (i in 0..Random.nextInt(10)) {
            val fakeFile = FakeFile(
                isFile = true,
                name = "示例文档",
                type = "doc",
            )
            list.add(fakeFile)
        }

        for (i in 0..Random.nextInt(10)) {
            val fakeFile = FakeFile(
                isFile = true,
                name = "示例压缩包",
                type = "zip",
            )
            list.add(fakeFile)
        }
        return list
    }

    /**
     * A computed property, not a stored list: every read runs this body again and returns a new
     * list with fresh random counts. A caller that reads it twice, say once for its size and once
     * for its items, can see two different lengths. It holds only doc and zip entries, 2 to 20 in
     * all, and no folders.
     */
    val fakeDocuments: List<FakeFile> get() {
        val documentList = mutableListOf<FakeFile>()

        for (i in 0..Random.nextInt(10)) {
            val fakeDocument = FakeFile(
                isFile = true,
                name = "示例文档",
                type = "doc",
            )
            documentList.add(fakeDocument)
        }

        for (i in 0..Random.nextInt(10)) {
            val fakeZip = FakeFile(
                isFile = true,
                name = "示例压缩包",
                type = "zip",
            )
            documentList.add(fakeZip)
        }
        return documentList
    }

    /**
     * Builds the same folder, doc and zip sequence as getFakeFiles, with independent random group
     * sizes on each call.
     */
    fun getFakeDocumentsComplicate(): List<FakeFile> {
        val list = mutableListOf<FakeFile>()
        for (i in 0..Random.nextInt(10)) {
            val fakeFile = FakeFile(
                isFolder = true,
                name = "示例文件夹",
            )
            list.add(fakeFile)
        }

        for (i in 0..Random.nextInt(10)) {
            val fakeFile = FakeFile(
                isFile = true,
                name = "示例文档",
                type = "doc",
            )
            list.add(fakeFile)
        }

        for (i in 0..Random.nextInt(10)) {
            val fakeFile = FakeFile(
                isFile = true,
                name = "示例压缩包",
                type = "zip",
            )
            list.add(fakeFile)
        }
        return list
    }

    /**
     * The labels are read from string resources at call time, so they follow the current locale;
     * the order is newest first, then oldest first.
     */
    fun getFilterType(): List<String> {
        return listOf(
            StringUtils.getString(R.string.order_by_time_descend), StringUtils.getString(R.string.order_by_time_ascend),
        )
    }

    /**
     * Holds the same two time orders as getFilterType, with a sort-by-type option added at the
     * end, so the first two positions match in both lists.
     */
    fun getFilterTypeForDocument(): List<String> {
        return listOf(
            StringUtils.getString(R.string.order_by_time_descend), StringUtils.getString(R.string.order_by_time_ascend),
            StringUtils.getString(R.string.sort_by_type),
        )
    }

    /**
     * Four fixed folder entries in the same order on every call; only isFolder and name are set.
     */
    fun getImageFolderList(): List<FakeFile> {
        return listOf(
            FakeFile(isFolder = true, name = "公司项目图片"),
            FakeFile(isFolder = true, name = "某某项目图片"),
            FakeFile(isFolder = true, name = "家人合照"),
            FakeFile(isFolder = true, name = "工作用图"),
        )
    }

    /**
     * Four fixed folder entries built like getImageFolderList; the third name appears in both
     * lists.
     */
    fun getVideoFolderList(): List<FakeFile> {
        return listOf(
            FakeFile(isFolder = true, name = "公司项目"),
            FakeFile(isFolder = true, name = "某某项目"),
            FakeFile(isFolder = true, name = "家人合照"),
            FakeFile(isFolder = true, name = "日常工作"),
        )
    }

    /**
     * Yields twelve collections, one for each day from the 20th down to the 9th, so the list is
     * ordered with the newest date first.
     */
    fun getImageFileCollectionList(): List<FileCollection> {
        val list = mutableListOf<FileCollection>()
        // Starts from the current instant, so the year and the time of day come from now; only the
        // month and the day are overwritten below.
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, so 4 selects May.
        calendar.set(Calendar.MONTH, 4)
        for (i in 20 downTo 9) {
            // The same Calendar is reused and only the day changes, so consecutive entries are one
            // calendar day apart at the same time of day.
            calendar.set(Calendar.DAY_OF_MONTH, i)
            // getImageFileList runs again for each day and is copied into a mutable list, so every
            // collection owns its own list and FakeFile objects, and changing one day's list
            // leaves the others unchanged.
            list.add(FileCollection(date = calendar.timeInMillis, fileList = getImageFileList().toMutableList()))
        }
        return list
    }

    /**
     * Uses the same twelve-day layout as getImageFileCollectionList, filled from getVideoFileList.
     */
    fun getVideoFileCollectionList(): List<FileCollection> {
        val list = mutableListOf<FileCollection>()
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.MONTH, 4)
        for (i in 20 downTo 9) {
            calendar.set(Calendar.DAY_OF_MONTH, i)
            list.add(FileCollection(date = calendar.timeInMillis, fileList = getVideoFileList().toMutableList()))
        }
        return list
    }

    /**
     * Uses the same twelve-day layout, filled from getMusicFileList.
     */
    fun getMusicFileCollectionList(): List<FileCollection> {
        val list = mutableListOf<FileCollection>()
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.MONTH, 4)
        for (i in 20 downTo 9) {
            calendar.set(Calendar.DAY_OF_MONTH, i)
            list.add(FileCollection(date = calendar.timeInMillis, fileList = getMusicFileList().toMutableList()))
        }
        return list
    }

    /**
     * Nine fixed entries with remote image URLs in a fixed order; a new list and new objects are
     * built on each call.
     */
    fun getImageFileList(): List<FakeFile> {
        return listOf(
            FakeFile(
                isFile = true,
                name = "testImage1.jpg",
                type = "jpg",
                url = "https://news.mydrivers.com/img/20240519/s_5c5d896cb766400da26c2c9fa1efb4dd.jpg"
            ),
            FakeFile(
                isFile = true,
                name = "testImage2.jpg",
                type = "jpg",
                url = "https://news.mydrivers.com/img/20240519/s_aa6c3ca3c9e2413ea7821299c5f040e1.jpg"
            ),
            FakeFile(
                isFile = true,
                name = "testImage3.jpg",
                type = "jpg",
                url = "https://news.mydrivers.com/img/20240519/s_544d11e22c2c4d7b82941ab497a9999f.jpg"
            ),
            FakeFile(
                isFile = true,
                name = "testImage4.jpg",
                type = "jpg",
                url = "https://news.mydrivers.com/img/20240519/S90b35f94-5f6d-4935-acb5-8c1b940663b1.jpg"
            ),
            FakeFile(
                isFile = true,
                name = "testImage5.jpg",
                type = "jpg",
                url = "https://news.mydrivers.com/img/20240519/s_ba5ed797c43541399c29c50bfe8aec8e.png"
            ),
            FakeFile(
                isFile = true,
                name = "testImage6.jpg",
                type = "jpg",
                url = "https://news.mydrivers.com/img/20240519/s_fdac0c06f33f43398de7932453399300.jpg"
            ),
            FakeFile(
                isFile = true,
                name = "testImage7.jpg",
                type = "jpg",
                url = "https://news.mydrivers.com/img/20240519/s_f5243749487e468db4752063238f8e0e.jpg"
            ),
            FakeFile(
                isFile = true,
                name = "testImage8.jpg",
                type = "jpg",
                url = "https://news.mydrivers.com/img/20240519/41aa2c562486456581d03a2ce49222b5.jpg"
            ),
            FakeFile(
                isFile = true,
                name = "testImage9.jpg",
                type = "jpg",
                url = "https://news.mydrivers.com/img/20240519/s_ebc7677e93c1498eb9526aa8010d2a15.jpg"
            ),
        )
    }

    /**
     * Nine mp4 entries that differ only in name and all share one url.
     */
    fun getVideoFileList(): List<FakeFile> {
        return listOf(
            FakeFile(
                isFile = true,
                name = "testVideo1.mp4",
                type = "mp4",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
            FakeFile(
                isFile = true,
                name = "testVideo2.mp4",
                type = "mp4",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
            FakeFile(
                isFile = true,
                name = "testVideo3.mp4",
                type = "mp4",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
            FakeFile(
                isFile = true,
                name = "testVideo4.mp4",
                type = "mp4",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
            FakeFile(
                isFile = true,
                name = "testVideo5.mp4",
                type = "mp4",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
            FakeFile(
                isFile = true,
                name = "testVideo6.mp4",
                type = "mp4",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
            FakeFile(
                isFile = true,
                name = "testVideo7.mp4",
                type = "mp4",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
            FakeFile(
                isFile = true,
                name = "testVideo8.mp4",
                type = "mp4",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
            FakeFile(
                isFile = true,
                name = "testVideo9.mp4",
                type = "mp4",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
        )
    }

    /**
     * Nine mp3 entries built the same way as getVideoFileList, each with the same url.
     */
    fun getMusicFileList(): List<FakeFile> {
        return listOf(
            FakeFile(
                isFile = true,
                name = "testMusic1.mp3",
                type = "mp3",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
            FakeFile(
                isFile = true,
                name = "testMusic2.mp3",
                type = "mp3",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
            FakeFile(
                isFile = true,
                name = "testMusic3.mp3",
                type = "mp3",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
            FakeFile(
                isFile = true,
                name = "testMusic4.mp3",
                type = "mp3",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
            FakeFile(
                isFile = true,
                name = "testMusic5.mp3",
                type = "mp3",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
            FakeFile(
                isFile = true,
                name = "testMusic6.mp3",
                type = "mp3",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
            FakeFile(
                isFile = true,
                name = "testMusic7.mp3",
                type = "mp3",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
            FakeFile(
                isFile = true,
                name = "testMusic8.mp3",
                type = "mp3",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
            FakeFile(
                isFile = true,
                name = "testMusic9.mp3",
                type = "mp3",
                url = "http://www.w3school.com.cn/i/movie.mp4"
            ),
        )
    }
}
