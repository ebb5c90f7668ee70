/*
 * Copies files into a folder on a background task with progress callbacks, and loads media files
 * from backup folders on an attached hard drive. transferFile returns its ThreadUtils task so the
 * caller can cancel it and reports each file, the progress and the final outcome through the
 * listener. loadAllDiskBackupImage chooses the Picture, Video or Audio folder under "My PSSD" by
 * type, then keeps media files larger than 1024 bytes. It sorts them newest first, puts a header
 * item before each new day and posts the list to diskAllBackupImageData. Observers receive null
 * when the drive, the folder or any matching file is missing.
 */
package com.selbero.zhitaiapp.ui.phone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.selbero.zhitaiapp.compat.pathFileCompat
import com.selbero.zhitaiapp.data.FileWrapper
import com.selbero.zhitaiapp.file.asFileSize
import com.selbero.zhitaiapp.file.isImageFile
import com.selbero.zhitaiapp.file.isMusicFile
import com.selbero.zhitaiapp.file.isVideoFile
import com.selbero.zhitaiapp.myApplication
import com.selbero.zhitaiapp.storage.StorageVolumeListLiveData
import com.selbero.zhitaiapp.ui.base.BaseViewModel
import com.selbero.zhitaiapp.utils.CommonUtils
import java.io.File

class DiskViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "DiskViewModel"
    }

    // 按天分组用的日期格式
    private val dayFormat get() = TimeUtils.getSafeDateFormat("yyyy-MM-dd")

    /**
     * This field is written only from the background load, through postValue.
     */
    private val _diskAllBackupImageData = MutableLiveData<List<FileWrapper>>()
    val diskAllBackupImageData: LiveData<List<FileWrapper>> = _diskAllBackupImageData

    /**
     * onComplete's type is 0 when the task finishes normally, 1 when it is cancelled and 2 when
     * doInBackground throws.
     */
    interface OnFileMoveListener {
        fun onProgress(progress: Int, allFileNum: Int, movedFileNum: Int)

        fun onComplete(isSuccess: Boolean, type: Int)

        fun onFileMoved(isSuccess: Boolean, name: String)
    }


    fun transferFile(files: List<File>, destFolder: String, listener: OnFileMoveListener): ThreadUtils.Task<Boolean> {
        val fileNum = files.size
        // Captured by the task below. It counts processed files, failed copies included.
        var movedFileNum = 0
        LogUtils.e("一共" + fileNum + "个文件")
        val task = object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                // The list is copied so that removing items does not change the caller's list.
                val allMoveFiles = files.toMutableList()
                // onProgress and onFileMoved are called from inside doInBackground, so they run on
                // the worker thread.
                listener.onProgress(0, fileNum, movedFileNum)
                var isSuccess = true
                val addedFilePathList = ArrayList<String>()
                while (allMoveFiles.isNotEmpty()) {
                    // Cancellation is checked only between files, so a copy already under way
                    // finishes first.
                    if (isCanceled) {
                        listener.onComplete(false, 1)
                        return false
                    }
                    val sourceFile = allMoveFiles.removeAt(0)
                    // Only the file name is kept, so two sources with the same name map to the
                    // same destination path.
                    val destFilePath = destFolder + File.separator + sourceFile.name
                    // A failed copy does not stop the loop. It only clears isSuccess.
                    if (!FileUtils.copy(sourceFile.path, destFilePath)) {
                        listener.onFileMoved(false, sourceFile.path)
                        isSuccess = false
                        LogUtils.eTag(TAG, "${sourceFile.path} 移动到 $destFolder 失败")
                    } else listener.onFileMoved(true, sourceFile.path).apply {
                        LogUtils.eTag(TAG, "${sourceFile.path} 移动到 $destFolder 成功")
                    }
                    // Every attempted destination is recorded and counted, whether or not its copy
                    // succeeded.
                    addedFilePathList.add(destFilePath)
                    movedFileNum++
                    listener.onProgress(
                        ((movedFileNum.toFloat() * 100.0 / fileNum.toFloat()).toInt()),
                        fileNum,
                        movedFileNum
                    )
                    // Integer division here, so 3 of 8 logs 37.
                    LogUtils.e("当前进度为" + movedFileNum * 100 / fileNum)
                }
                // Called once after the loop with every recorded destination path.
                CommonUtils.scanFiles(addedFilePathList.toTypedArray())
                // True only if every copy in the list succeeded. An empty list returns true
                // without any progress after 0.
                return isSuccess
            }

            override fun onFail(t: Throwable?) {
                super.onFail(t)
                // Reached when doInBackground throws.
                listener.onComplete(false, 2)
            }

            override fun onSuccess(result: Boolean?) {
                // A null result counts as failure.
                listener.onComplete(result == true,0)
            }
        }
        ThreadUtils.executeByIo(task)
        // The task is returned so the caller can cancel it.
        return task

    }

    /**
     * type 1 loads video, 2 loads audio, and 0 or any other value loads pictures.
     */
    fun loadAllDiskBackupImage(type: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<List<FileWrapper>>() {
            override fun doInBackground(): List<FileWrapper>? {

                val hardDrive = StorageVolumeListLiveData.getHardDrive()
                val pathFile = hardDrive?.pathFileCompat

                val allMediaFileList = ArrayList<File>()
                val allFileWrapperList = ArrayList<FileWrapper>()
                val allFileWrapperListWithDay = ArrayList<FileWrapper>()
                val start = System.currentTimeMillis()

                // Every early null return reaches onSuccess, so observers receive null.
                if (hardDrive == null || pathFile == null) return null

                val backupPath: File = when (type) {
                    1 -> {  //视频
                        File(
                            pathFile.path + File.separator + "My PSSD/Video"
                        )
                    }

                    2 -> {  //音频
                        File(
                            pathFile.path +  File.separator + "My PSSD/Audio"
                        )
                    }

                    else -> {   //图片，type==0
                        File(
                            pathFile.path +  File.separator + "My PSSD/Picture"
                            // 要查看的目录
                        )
                    }
                }

                if (!backupPath.exists()) {
                    return null
                }

                // An empty or unreadable backup folder also yields null.
                if (backupPath.listFiles().isNullOrEmpty()) {
                    return null
                }

                // 如果加载的是图片或视频
                if (type == 0 || type == 1) {
                    // 遍历 My PSSD/Picture 或 Video 目录下的子文件夹
                    backupPath.listFiles().forEach { subFolder ->

                        // 判断是否多媒体文件（返回true）
                        val isMediaFile: (String) -> Boolean = if (type == 1) {   //视频
                            ::isVideoFile
                        } else { // 图片
                            ::isImageFile
                        }
                        // 遍历子文件夹下的文件
                        subFolder.listFiles()?.forEach { subFile ->
                            if (isMediaFile(subFile.path)) {
                                // Files of 1024 bytes or less are logged and left out.
                                if (subFile.length() > 1024) {
                                    allMediaFileList.add(subFile)
                                } else {
                                    LogUtils.d(
                                        "硬盘文件过小不正常，文件：${subFile.path} 大小：${
                                            subFile.length()
                                                .asFileSize().formatHumanReadable(myApplication)
                                        }"
                                    )
                                }
                            }
                        }

                    }
                } else {    // 加载音频，type==2

                    // 直接遍历 My PSSD/Audio 目录下的文件
                    val audioFiles = backupPath.listFiles()
                    if (audioFiles.isNullOrEmpty()) return null
                    // Audio files are read straight from the Audio folder, without the subfolder
                    // level that pictures and video use.
                    audioFiles.forEach { subFile ->

                        if (isMusicFile(subFile.path) && subFile.length() > 1024) {
                            allMediaFileList.add(subFile)
                        } else {
                            // This branch logs any file that is not music or is too small, under
                            // the same "too small" message.
                            LogUtils.d(
                                "硬盘文件过小不正常，文件：${subFile.path} 大小：${
                                    subFile.length()
                                        .asFileSize().formatHumanReadable(myApplication)
                                }"
                            )
                        }

                    }
                }


                LogUtils.e("已添加所有file 耗时" + (System.currentTimeMillis() - start) / 1000 + "s")
                val start2 = System.currentTimeMillis()

                allMediaFileList.forEach {
                // The file's last-modified time goes in as the fourth argument. The sorting and
                // grouping below use shotTime.
                allFileWrapperList.add(FileWrapper(
                    it,
                    null,
                    it.name,
                    it.lastModified()
                ))
                }
                LogUtils.e("已添加所有fileWrapper 一共"+ allFileWrapperList.size + "个")
                LogUtils.e("已添加所有file的拍摄时间 耗时" +(System.currentTimeMillis() - start2)/1000+"s")
                val start3 = System.currentTimeMillis()

                // Reached when no file passed the filters.
                if (allFileWrapperList.isNullOrEmpty()) {
                    return null
                }
                // Newest first, so all files of one day form a single run and get exactly one
                // header.
                val allFileWrapperListSorted = allFileWrapperList.sortedByDescending {
                    it.shotTime
                }
                LogUtils.e("已完成排序 耗时" +(System.currentTimeMillis() - start3)/1000+"s")
                // 添加日期标签
                // 当前循环文件所属日期
                val start4 = System.currentTimeMillis()
                var currentDay = ""

                // For example, two files from one day followed by one file from the day before
                // produce: header, file, file, header, file.
                allFileWrapperListSorted.forEachIndexed { index, item ->
                    if (index == 0 || dayFormat.format(item.shotTime) != currentDay) {
                        currentDay = dayFormat.format(item.shotTime)
                        allFileWrapperListWithDay.add(
                            FileWrapper.createHeader(
                                item.shotTime
                            )
                        )
                    }

                    allFileWrapperListWithDay.add(item)
                }
                LogUtils.e("已完成遍历，加上了日期 耗时" +(System.currentTimeMillis() - start4)/1000+"s")

                return allFileWrapperListWithDay
            }

            override fun onSuccess(result: List<FileWrapper>?) {
                // postValue works from any thread and also delivers null results.
                _diskAllBackupImageData.postValue(result)
            }
        })
    }
}
