/*
 * Loads device images, videos and audio through PictureSelector's LocalMediaLoader, and finds
 * documents with a direct MediaStore query, publishing each result as LiveData for the UI. Image
 * and video albums become FakeFile directory entries ordered by added time, while audio yields the
 * first album's items, newest first. Loaders and their configs are built lazily on first use.
 * Document queries and file copies run on ThreadUtils pools, and the copy task reports per-file
 * results and progress through OnFileMoveListener and can be cancelled. sortByTime only re-orders
 * lists that earlier loads have already set.
 */
package com.selbero.zhitaiapp.data.viewmodel

import android.database.Cursor
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectorConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.LocalMediaFolder
import com.luck.picture.lib.loader.IBridgeMediaLoader
import com.luck.picture.lib.loader.LocalMediaLoader
import com.selbero.zhitaiapp.data.FakeFile
import com.selbero.zhitaiapp.file.isDocumentFile
import com.selbero.zhitaiapp.getMyApplication
import com.selbero.zhitaiapp.ui.base.BaseViewModel
import com.selbero.zhitaiapp.utils.picture.addedTime
import java.io.File

class AppLocalMediaViewModel : BaseViewModel() {
    /**
     * The minimum size is 10 * 1024 = 10240, so images below it are left out of every album this
     * loader returns.
     */
    private val imageSelectConfig: SelectorConfig by lazy {
        SelectorConfig().apply {
            chooseMode = SelectMimeType.ofImage()
            filterMinFileSize = 10 * 1024L
        }
    }
    private val imageMediaLoader: IBridgeMediaLoader by lazy {
        // The loader keeps the application, not an activity, so it outlives no screen.
        LocalMediaLoader(getMyApplication(), imageSelectConfig)
    }

    private val videoSelectConfig: SelectorConfig by lazy {
        SelectorConfig().apply {
            chooseMode = SelectMimeType.ofVideo()
        }
    }

    private val musicSelectConfig: SelectorConfig by lazy {
        SelectorConfig().apply {
            chooseMode = SelectMimeType.ofAudio()
        }
    }
    private val videoMediaLoader: IBridgeMediaLoader by lazy {
        LocalMediaLoader(getMyApplication(), videoSelectConfig)
    }
    /**
     * Used by loadPhoneMusic. Its config is set the same way as audioSelectConfig, but it is a
     * separate loader instance.
     */
    private val musicMediaLoader: IBridgeMediaLoader by lazy {
        LocalMediaLoader(getMyApplication(), musicSelectConfig)
    }
    private val audioSelectConfig: SelectorConfig by lazy {
        SelectorConfig().apply {
            chooseMode = SelectMimeType.ofAudio()
        }
    }
    private val audioMediaLoader: IBridgeMediaLoader by lazy {
        LocalMediaLoader(getMyApplication(), audioSelectConfig)
    }
    /**
     * Each private mutable holder is exposed read-only. A load that finds nothing posts null, so
     * observers must accept a null list as well as an empty one.
     */
    private val _imageListData = MutableLiveData<List<FakeFile>>()
    val imageListData: LiveData<List<FakeFile>> = _imageListData
    private val _videoListData = MutableLiveData<List<FakeFile>>()
    val videoListData: LiveData<List<FakeFile>> = _videoListData
    private val _musicFolderListData = MutableLiveData<List<LocalMedia>>()
    val musicFolderListData: LiveData<List<LocalMedia>> = _musicFolderListData
    private val _documentListData = MutableLiveData<List<LocalMedia>>()

    val documentListData: LiveData<List<LocalMedia>> = _documentListData
    /**
     * Sort clause for the document query, so rows arrive with the most recently modified file
     * first.
     */
    private val ORDER_BY: String = "date_modified DESC"

    // 文件的数据列
    private val FILE_PROJECTION = arrayOf(
        MediaStore.Files.FileColumns._ID,  //id
        MediaStore.Files.FileColumns.DATA,  //文件的绝对路径
        MediaStore.Files.FileColumns.SIZE,  //文件的大小
        MediaStore.Files.FileColumns.DATE_ADDED,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.Files.FileColumns.MIME_TYPE
    )

    /**
     * 从手机里获取图片
     */
    fun loadPhoneImage(isDescend: Boolean) {

        // Start time for the elapsed-time toast shown once albums arrive.
        val currentTimeMillis = System.currentTimeMillis()
        // The callback receives the album list. Mapping and sorting are then moved to a CPU pool,
        // and onSuccess posts the result.
        imageMediaLoader.loadAllAlbum { list ->
            if (list.isNotEmpty()) {
                // The precision argument 4 limits how many time units the elapsed-time text shows.
                showToast("耗时${TimeUtils.getFitTimeSpanByNow(currentTimeMillis, 4)}")
                ThreadUtils.executeByCpu(object : ThreadUtils.SimpleTask<List<FakeFile>?>() {
                    override fun doInBackground(): List<FakeFile>? {
                        // Drops the first album, so only the albums after it are turned into
                        // folder entries.
                        list?.removeAt(0)
                        val mList = list?.map {
                            FakeFile(
                                isDirectory = true,
                                name = it.folderName,
                                addedTime = it.addedTime,
                                localMediaFolder = it
                            )
                        }?.toMutableList()
                        // Descending puts the newest folder first: addedTime values 300, 100, 200
                        // become 300, 200, 100. Ascending gives 100, 200, 300.
                        if (isDescend) {
                            mList?.sortWith { o1, o2 ->
                                compareValues(
                                    o2.addedTime,
                                    o1.addedTime
                                )
                            }
                        } else {
                            mList?.sortWith { o1, o2 ->
                                compareValues(
                                    o1.addedTime,
                                    o2.addedTime
                                )
                            }
                        }
                        return mList
                    }

                    override fun onSuccess(result: List<FakeFile>?) {
                        _imageListData.postValue(result)
                    }
                })

            } else {
                // No albums at all: post null rather than an empty list.
                _imageListData.postValue(null)
            }
        }
    }

    /**
     * 加载手机里的视频文件夹
     */
    fun loadPhoneVideo(isDescend: Boolean) {
        // Same mapping as loadPhoneImage, but it runs directly in the loader callback with no
        // extra background task and no toast.
        videoMediaLoader.loadAllAlbum { list ->
            if (list.isNotEmpty()) {
                list.removeAt(0)
                val mList = list.map {
                    FakeFile(
                        isDirectory = true,
                        name = it.folderName,
                        addedTime = it.addedTime,
                        localMediaFolder = it
                    )
                }.toMutableList()
                if (isDescend) {
                    mList.sortWith { o1, o2 -> compareValues(o2.addedTime, o1.addedTime) }
                } else {
                    mList.sortWith { o1, o2 -> compareValues(o1.addedTime, o2.addedTime) }
                }
                _videoListData.postValue(mList)
            } else {
                _videoListData.postValue(null)
            }
        }
    }

    /**
     * 从手机里加载音乐
     */
    fun loadPhoneMusic() {
        // Only the first album is used. Its own data list is sorted in place by dateAddedTime,
        // newest first, and then posted, so the album object itself is reordered.
        musicMediaLoader.loadAllAlbum { list ->
            if (list.isNotEmpty()) {
                list[0].data.sortWith { o1, o2 ->
                    compareValues(
                        o2.dateAddedTime,
                        o1.dateAddedTime
                    )
                }
                _musicFolderListData.postValue(list[0].data)
            } else {
                _musicFolderListData.postValue(null)
            }
        }
    }

    /**
     * 按照时间排序
     * @param isDescend Boolean 是否为降序
     */
    fun sortByTime(isDescend: Boolean) {
        // sortedWith returns a new list, so the stored list is replaced, not mutated. It reads the
        // value already set, so a result still being posted is not re-sorted. If nothing is loaded
        // yet, null is posted again.
        _imageListData.postValue(
            if (isDescend) {
                imageListData.value?.sortedWith { o1, o2 ->
                    compareValues(o2.addedTime, o1.addedTime)
                }
            } else {
                imageListData.value?.sortedWith { o1, o2 ->
                    compareValues(o1.addedTime, o2.addedTime)
                }
            }
        )
        _videoListData.postValue(
            if (isDescend) {
                videoListData.value?.sortedWith { o1, o2 ->
                    compareValues(o2.addedTime, o1.addedTime)
                }
            } else {
                videoListData.value?.sortedWith { o1, o2 ->
                    compareValues(o1.addedTime, o2.addedTime)
                }
            }
        )
    }

    /**
     * 本地查找所有文档文件
     */
    fun getAllDocuments() {
        // The query and cursor walk run on an IO thread. onSuccess and onFail publish to
        // _documentListData.
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<List<LocalMedia>?>() {
            override fun doInBackground(): List<LocalMedia>? {
                val documents = ArrayList<LocalMedia>()
                val contentUri = MediaStore.Files.getContentUri("external")

                // 文件的类型
                val MIME_TYPES = arrayOf(
                    "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/vnd.ms-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",  //Excel
                    "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation",  //ppt
                    "application/pdf",
                    "text/plain"
                )
                val projection = arrayOf(MediaStore.Files.FileColumns.DATA)

                // 按修改时间降序查询
                val where =
                    MediaStore.Images.Media.MIME_TYPE + " = ?" + " or " + MediaStore.Images.Media.MIME_TYPE + " = ?" + " or " + MediaStore.Images.Media.MIME_TYPE + " = ?" + " or " + MediaStore.Images.Media.MIME_TYPE + " = ?" +
                            " or " + MediaStore.Images.Media.MIME_TYPE + " = ?" + " or " + MediaStore.Images.Media.MIME_TYPE + " = ?" + " or " + MediaStore.Images.Media.MIME_TYPE + " = ?" + " or " + MediaStore.Images.Media.MIME_TYPE + " = ?"
                // The where clause has eight placeholders, bound in order to the eight entries of
                // MIME_TYPES. The two arrays must stay the same length, or the query fails.
                val cursor = getMyApplication().contentResolver.query(
                    contentUri,
                    FILE_PROJECTION,
                    where,
                    MIME_TYPES,
                    ORDER_BY
                )
                if (cursor != null) {
                    var myLocalMediaData: LocalMedia
                    // A row that matched a MIME type is kept only if isDocumentFile also accepts
                    // its path.
                    while (cursor.moveToNext()) {
                        myLocalMediaData = parseDocumentToLocalMedia(cursor)
                        val realPath = myLocalMediaData.realPath
                        // 只保留文档类型的文件
                        if (isDocumentFile(realPath)) {
                            documents.add(myLocalMediaData)
                        }
                    }
                    cursor.close()
                }


                return documents
            }

            override fun onSuccess(result: List<LocalMedia>?) {
                _documentListData.postValue(result)
            }

            // Any failure in the query or parsing publishes null, so observers are not left
            // waiting.
            override fun onFail(t: Throwable) {
                super.onFail(t)
                _documentListData.postValue(null)
            }
        })
    }

    /**
     * Columns are looked up by position in FILE_PROJECTION, so reordering that array changes which
     * value lands in which field. SIZE at index 2 is never read. mimeType is assigned twice, but
     * indices 4 and 6 name the same column, so the stored value is the same.
     */
    private fun parseDocumentToLocalMedia(data: Cursor): LocalMedia {
        val id = data.getLong(data.getColumnIndexOrThrow(FILE_PROJECTION[0]))
        val realPath = data.getString(data.getColumnIndexOrThrow(FILE_PROJECTION[1]))
        val dateAdded = data.getLong(data.getColumnIndexOrThrow(FILE_PROJECTION[3]))
        val mineType = data.getString(data.getColumnIndexOrThrow(FILE_PROJECTION[4]))
        val displayName = data.getString(data.getColumnIndexOrThrow(FILE_PROJECTION[5]))
        val mimeType = data.getString(data.getColumnIndexOrThrow(FILE_PROJECTION[6]))
        val media = LocalMedia.create()
        media.realPath = (realPath)
        media.id = (id)
        media.dateAddedTime = dateAdded
        media.mimeType = mineType
        media.fileName = displayName
        media.mimeType = mimeType
        return media
    }

    /**
     * onFileMoved and onProgress are called from the background copy thread, once per file.
     * onFinish is called from onSuccess, only when doInBackground completes.
     */
    interface OnFileMoveListener {



        fun onFileMoved(isSuccess: Boolean, name: String)
        fun onProgress(progress: Int, allFileNum: Int, movedFileNum: Int)

        fun onFinish()
    }

    /**
     * 复制文件到目标文件夹
     * @param folders List<LocalMediaFolder> 需要复制的文件夹
     * @param destFolder String 目标文件夹
     */
    fun transferFile(
        folders: List<LocalMediaFolder>,
        destFolder: String,
        listener: OnFileMoveListener
    ): ThreadUtils.Task<Boolean> {
        // Totals are counted before the task starts so that progress can be a percentage. For
        // example, folders with 3 and 5 files give allFileNum 8. When allFileNum is 0, the copy
        // loop never runs, so the division below is never reached.
        var movedFileNum = 0
        var allFileNum = 0
        folders.forEach {
            allFileNum += it.data.size
        }

        LogUtils.e("一共$allFileNum" + "个文件")
        val task = object : ThreadUtils.SimpleTask<Boolean>() {
            // Volatile because onCancel sets the flag on a different thread from the copy loop
            // that reads it.
            @Volatile
            private var isCancelled: Boolean = false

            override fun onCancel() {
                super.onCancel()
                isCancelled = true
            }

            override fun doInBackground(): Boolean {
                var result = true
                folders.forEach {
                    val paths = mutableListOf<File>()
                    it.data.size
                    it.data.forEach { item ->

                        paths.add(File(item.realPath))


                    }
                    // Each source folder keeps its own name under destFolder, giving files the
                    // path destFolder/folderName/fileName.
                    val destPath = destFolder + File.separator + it.folderName
                    paths.forEach { file ->
                        if (isCancelled) {
                            // The flag is checked before each file, so a cancel stops the task
                            // after the file in progress at most.
                            return false
                        }
                        // A failed copy is reported and makes the overall result false, but
                        // copying continues with the remaining files.
                        if (!FileUtils.copy(file.path, destPath + File.separator + file.name)) {
                            listener.onFileMoved(false, file.path)
                            result = false
                        } else {
                            listener.onFileMoved(true, file.path)
                        }

                        // Progress uses integer division: after 3 of 8 files, 3 * 100 / 8 = 37.
                        movedFileNum++
                        listener.onProgress(
                            movedFileNum * 100 / allFileNum,
                            allFileNum,
                            movedFileNum
                        )
                        LogUtils.e("已移动" + movedFileNum + "个文件")
                        LogUtils.e("当前进度为" + (movedFileNum * 100 / allFileNum))
                    }
                }
                return result
            }

            // onFinish does not receive the result, so success or failure per file is known only
            // from onFileMoved.
            override fun onSuccess(result: Boolean) {
                listener.onFinish()
            }
        }
        ThreadUtils.executeByIo(task)
        // The task is returned so the caller can cancel it, which sets isCancelled through
        // onCancel.
        return task


    }
}
