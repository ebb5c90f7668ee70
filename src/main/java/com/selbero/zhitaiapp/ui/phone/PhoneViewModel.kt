/*
 * Loads media and documents from the phone into LiveData and copies files into a destination
 * folder on background threads. loadAllPhoneImage takes the first album returned by the chosen
 * loader and sorts it newest first. It posts that raw list, then builds a FileWrapper list with a
 * date header before each new day and posts it when the task succeeds. getAllDocuments runs the
 * document query on an IO thread and posts null on failure. Both transfer methods start a
 * ThreadUtils task that copies one file at a time and reports each result and the percentage
 * through OnFileMoveListener; they return the task so callers can cancel it.
 */
package com.selbero.zhitaiapp.ui.phone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.LocalMediaFolder
import com.selbero.zhitaiapp.data.FakeFile
import com.selbero.zhitaiapp.data.FileWrapper
import com.selbero.zhitaiapp.file.getCreateTime
import com.selbero.zhitaiapp.file.isImageFile
import com.selbero.zhitaiapp.file.isVideoFile
import com.selbero.zhitaiapp.ui.base.BaseViewModel
import com.selbero.zhitaiapp.utils.MediaLoaderUtil
import java.io.File
import java.text.SimpleDateFormat

class PhoneViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "PhoneViewModel"
    }

    private val _imageListData: MutableLiveData<List<FakeFile>> =
        MutableLiveData()
    val imageListData: LiveData<List<FakeFile>> = _imageListData

    /**
     * Holds the day-grouped list with headers. It is set to null when no folders are found, or
     * when the first folder is null or has no data.
     */
    private val _phoneImageListFileWrapperData: MutableLiveData<List<FileWrapper>> =
        MutableLiveData()
    val phoneImageListFileWrapperData: LiveData<List<FileWrapper>> =
        _phoneImageListFileWrapperData
    /**
     * Posted from the worker thread before the grouped list is built, so observers may get it
     * first. It is never posted when nothing is found.
     */
    private val _phoneImageListLocalMediaData: MutableLiveData<List<LocalMedia>> =
        MutableLiveData()
    val phoneImageListLocalMediaData: LiveData<List<LocalMedia>> = _phoneImageListLocalMediaData

    /**
     * Turns a millisecond timestamp into a day string. Two entries share a header only when these
     * strings are equal.
     */
    private val dayFormat = TimeUtils.getSafeDateFormat("yyyy-MM-dd")

    /**
     * 加载手机上指定类型的媒体资源（1为视频，2为音频，其余为图片）
     */
    fun loadAllPhoneImage(type: Int) {
        // Type 1 selects videos and 2 selects audio; every other value, including 0, falls back to
        // images.
        val mediaLoader = when (type) {
            1 -> MediaLoaderUtil.videoMediaLoader
            2 -> MediaLoaderUtil.musicMediaLoader
            else -> MediaLoaderUtil.imageMediaLoader
        }
        mediaLoader.loadAllAlbum { folders ->
            if (folders.isNotEmpty()) {
                ThreadUtils.executeByCpu(object : ThreadUtils.SimpleTask<List<FileWrapper>>() {
                    @Throws(Throwable::class)
                    override fun doInBackground(): List<FileWrapper>? {
                        val startTime = System.currentTimeMillis()
                        // Only folders[0] is used as the source; any other folders passed to the
                        // callback are ignored.
                        val allImageFolder = folders[0]
                        if (allImageFolder != null && !allImageFolder.data.isNullOrEmpty()) {
                            val localMediaList =
                                allImageFolder.data
                                    .sortedByDescending { it.dateAddedTime }
                            _phoneImageListLocalMediaData.postValue(localMediaList)
                            // LocalMediaLoader keeps MediaStore's DATE_ADDED in seconds; shotTime is in ms.
                            val fileList =
                                localMediaList
                                    .map {
                                        // DATE_ADDED is in seconds, so 1700000000 becomes
                                        // 1700000000000 ms. A value of 0 falls back to the file's
                                        // lastModified, which is already in milliseconds.
                                        FileWrapper(
                                            File(it.realPath),
                                            allImageFolder.folderName,
                                            it.fileName,
                                            if (it.dateAddedTime == 0L) File(it.realPath).lastModified() else it.dateAddedTime * 1000
                                        )
                                    }
                                    .toList()

                            var listWithHeader: MutableList<FileWrapper> = mutableListOf()
                            var latestHeaderDate = ""
                            // For entries dated A, A, B this yields header A, e1, e2, header B,
                            // e3. The index check guarantees a header before the very first entry.
                            fileList.forEachIndexed { index, fileWrapper ->
                                if (index == 0 || dayFormat.format(fileWrapper.shotTime) != latestHeaderDate) {
                                    latestHeaderDate = dayFormat.format(fileWrapper.shotTime)
                                    listWithHeader.add(
                                        FileWrapper.createHeader(
                                            fileWrapper.shotTime
                                        )
                                    )
                                }
                                listWithHeader.add(fileWrapper)
                            }
                            LogUtils.eTag(
                                TAG,
                                "手机媒体获取成功，耗时${
                                    TimeUtils.getFitTimeSpanByNow(
                                        startTime,
                                        4
                                    )
                                }"
                            )
                            return listWithHeader

                        }
                        // Returning null makes onSuccess post null, so observers treat a null or
                        // empty first folder the same as finding no folders.
                        return null
                    }

                    @Throws(Throwable::class)
                    override fun onSuccess(result: List<FileWrapper>?) {
                        _phoneImageListFileWrapperData.postValue(result)
                    }
                })

            } else {
                // postValue is used because this callback is not assumed to run on the main
                // thread.
                _phoneImageListFileWrapperData.postValue(null)
            }

        }
    }

    private val _documentListData: MutableLiveData<List<LocalMedia>> = MutableLiveData()
    val documentListData: LiveData<List<LocalMedia>> = _documentListData

    /**
     * 加载所有文档
     */
    fun getAllDocuments() {
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<List<LocalMedia>>() {
            @Throws(Throwable::class)
            override fun doInBackground(): List<LocalMedia>? {
                return MediaLoaderUtil.loadPhoneDocuments()
            }

            @Throws(Throwable::class)
            override fun onSuccess(result: List<LocalMedia>?) {
                _documentListData.postValue(result)
            }

            @Throws(Throwable::class)
            override fun onFail(t: Throwable?) {
                super.onFail(t)
                // Observers cannot tell a failed load from a null result, because both arrive as
                // null.
                _documentListData.postValue(null)
            }
        })
    }

    /**
     * 文件列表复制回调
     */
    interface OnFileMoveListener {
        /**
         * progress is an integer percentage from 0 to 100, computed with integer division. All
         * three callbacks are invoked from the transfer task's worker thread.
         */
        fun onProgress(progress: Int, allFileNum: Int, movedFileNum: Int)
        fun onFileMoved(isSuccess: Boolean, name: String)
        fun onFinish()
    }

    /**
     * 将fileList中的文件复制到destFolder内
     */
    fun transferFileList(
        fileList: List<File>,
        destFolder: String,
        onFileMovedListener: OnFileMoveListener
    ): ThreadUtils.Task<Boolean>? {
        // Returns null without starting anything, so callers must handle a missing task. This is
        // unlike transferFile, which always returns one.
        if (fileList.isNullOrEmpty() || destFolder.isEmpty()) {
            return null
        }
        val allFileNum = fileList.size
        var movedFileNum = 0
        LogUtils.e("一共" + allFileNum + "个文件")

        val task: ThreadUtils.Task<Boolean> =
            object : ThreadUtils.SimpleTask<Boolean>() {
                // Set by onCancel and checked only before each file. A copy already in progress
                // finishes, then doInBackground returns false.
                private var isCancelled = false

                override fun onCancel() {
                    super.onCancel()
                    this.isCancelled = true
                }

                @Throws(Throwable::class)
                override fun doInBackground(): Boolean {
                    var isSuccess = true
                    fileList.forEach {
                        if (isCancelled) return false
                        val sourceFilePath = it.path
                        // Images and videos keep their source folder name, so /x/DCIM/Camera/a.jpg
                        // goes to dest/Camera/a.jpg. Every other file type goes directly into
                        // destFolder.
                        val targetFilePath =
                            if (isImageFile(sourceFilePath) || isVideoFile(sourceFilePath)) {
                                val targetImageFolderName = it.getParentFile()?.name
                                "$destFolder${File.separator}$targetImageFolderName${File.separator}${it.name}"
                            } else {
                                "$destFolder${File.separator}${it.name}"
                            }
                        // A failed copy is reported and marks the whole run as failed, but the
                        // loop keeps going with the remaining files.
                        val moveSuccess = FileUtils.copy(sourceFilePath, targetFilePath)
                        if (!moveSuccess) {
                            onFileMovedListener.onFileMoved(false, sourceFilePath)
                            isSuccess = false
                        } else {
                            onFileMovedListener.onFileMoved(true, sourceFilePath)
                        }
                        //设置最后修改时间为原文件的创建时间
                        try {
                            // The timestamp is set even when the copy failed. Any error here is
                            // only logged and does not affect isSuccess.
                            val newFile = File(targetFilePath)
                            if (!newFile.setLastModified(it.getCreateTime())) {
                                LogUtils.d("设置LastModified失败")
                            }
                        } catch (e: Exception) {
                            LogUtils.d("设置LastModified失败:${e.message}")
                        }
                        // The counter grows for failed copies too, so progress reaches 100 after
                        // the last file. For example, 1 of 3 gives 33 and 3 of 3 gives 100.
                        movedFileNum++
                        onFileMovedListener.onProgress(
                            (movedFileNum * 100 / allFileNum),
                            allFileNum,
                            movedFileNum
                        )
                        LogUtils.e("已移动${movedFileNum}个文件")
                        LogUtils.e("当前进度为${movedFileNum * 100 / allFileNum}")
                    }
                    // Returns true only if every copy succeeded.
                    return isSuccess
                }

                @Throws(Throwable::class)
                override fun onSuccess(result: Boolean?) {
                    // onFinish carries no result, so listeners learn about failures only through
                    // onFileMoved.
                    onFileMovedListener.onFinish()
                }
            }
        ThreadUtils.executeByIo(task)
        return task
    }

    /**
     * 将各相册中的文件按相册名复制到destFolder内
     */
    fun transferFile(
        folders: List<LocalMediaFolder>,
        destFolder: String,
        onFileMovedListener: OnFileMoveListener
    ): ThreadUtils.Task<Boolean> {
        // The total is counted from every folder's data before the task starts. If it is zero, the
        // copy loop never runs, so the percentage division is never reached.
        var allFileNum = 0
        var movedFileNum = 0
        folders.forEach {
            allFileNum += it.data.size
        }
        LogUtils.e("一共" + allFileNum + "个文件")

        val task: ThreadUtils.Task<Boolean> =
            object : ThreadUtils.SimpleTask<Boolean>() {
                private var isCancelled = false

                override fun onCancel() {
                    super.onCancel()
                    this.isCancelled = true
                }

                @Throws(Throwable::class)
                override fun doInBackground(): Boolean {
                    var isSuccess = true
                    // Each album is copied into its own subfolder, destFolder/folderName, keeping
                    // the original file names.
                    for (folder in folders) {
                        val data = mutableListOf<File>()
                        folder.data.size
                        folder.data.forEach {
                            data.add(File(it.realPath))
                        }
                        val targetFolder = "$destFolder${File.separator}${folder.folderName}"
                        for (it in data) {
                            // The cancel flag is checked before each file, so cancelling stops
                            // between copies rather than in the middle of one.
                            if (isCancelled) return false
                            val targetFilePath = "$targetFolder${File.separator}${it.name}"
                            val sourceFilePath = it.path
                            // As in transferFileList, a failure is reported but does not stop the
                            // remaining copies.
                            val moveSuccess = FileUtils.copy(sourceFilePath, targetFilePath)
                            if (!moveSuccess) {
                                onFileMovedListener.onFileMoved(false, sourceFilePath)
                                isSuccess = false
                            } else {
                                onFileMovedListener.onFileMoved(true, sourceFilePath)
                            }
                            //设置最后修改时间为原文件的创建时间
                            try {
                                val newFile = File(targetFilePath)
                                if (!newFile.setLastModified(it.getCreateTime())) {
                                    LogUtils.d("设置LastModified失败")
                                }
                            } catch (e: Exception) {
                                LogUtils.d("设置LastModified失败:${e.message}")
                            }
                            // movedFileNum counts across all folders, so the percentage reflects
                            // the overall transfer, not the current album.
                            movedFileNum++
                            onFileMovedListener.onProgress(
                                (movedFileNum * 100 / allFileNum),
                                allFileNum,
                                movedFileNum
                            )
                            LogUtils.e("已移动${movedFileNum}个文件")
                            LogUtils.e("当前进度为${movedFileNum * 100 / allFileNum}")
                        }

                    }
                    return isSuccess
                }

                @Throws(Throwable::class)
                override fun onSuccess(result: Boolean?) {
                    // Called with the overall success flag ignored, so listeners must use
                    // onFileMoved to learn about failures.
                    onFileMovedListener.onFinish()
                }

            }
        ThreadUtils.executeByIo(task)
        return task
    }

}
