/*
 * Runs one automatic backup pass on a background thread. It copies to the connected disk's My PSSD
 * tree whichever contacts, album images and videos, audio and documents the flags enable and that
 * are not already there. The work has two phases. First it gathers what is pending: new contacts
 * are checked against the stored JSON, and phone files are kept only if the view model's
 * comparison methods judge them not yet backed up. Then it rewrites the contact JSON and copies
 * the files one by one. The listener hears onStart, progress through onFileMoved, and onComplete,
 * and cancellation is checked between stages and around each copy.
 */
package com.selbero.zhitaiapp.data.viewmodel

import android.os.Environment
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMediaFolder
import com.selbero.zhitaiapp.data.Contact
import com.selbero.zhitaiapp.data.FileWrapper
import com.selbero.zhitaiapp.file.mimeType
import com.selbero.zhitaiapp.file.isDocumentFile
import com.selbero.zhitaiapp.file.parseToFile
import com.selbero.zhitaiapp.utils.MediaLoaderUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Built for one run with the destination disk root and one flag per data kind. The view model
 * supplies the already-backed-up checks, and the optional listener receives every progress
 * callback.
 */
class AutoBackupTask(
    private val listener: AppViewModel.BackupListener?,
    private val diskRoot: File,
    private val isContactBackup: Boolean,
    private val isAlbumBackup: Boolean,
    private val isAudioBackup: Boolean,
    private val isDocumentBackup: Boolean,
    private val viewModel: AppViewModel,
) :
    ThreadUtils.SimpleTask<Boolean>() {

    /**
     * Returns true only if every write succeeded, and false on cancellation or if the contact
     * write or any copy failed. needBackupFileNum becomes the progress total: one for the whole
     * contact batch plus one per pending file. For example, 3 new contacts and 5 new photos give a
     * total of 6.
     */
    override fun doInBackground(): Boolean {
        var needBackupFileNum = 0
        listener?.onStart()
        // The address book folder is created before anything is read, so the later contact write
        // has a parent directory to write into.
        val destinationRoot = File(diskRoot.path + File.separator + "My PSSD/AddressBook")
        if (!destinationRoot.exists()) {
            destinationRoot.mkdirs()
        }
        // BackedUpContact.json holds the contacts backed up so far. It is read whole here and
        // rewritten whole later, with the new contacts appended.
        val filePath = destinationRoot.path + File.separator + "BackedUpContact.json"
        val targetFile = File(filePath)

        // 读取已备份好的联系人
        val contactsList: MutableList<Contact>
        // A contact counts as already backed up only when both its name and its phones value equal
        // those of a stored entry, so a changed phones value makes it pending again.
        val existingSet: Set<Pair<String, String>>
        if (targetFile.exists()) {
            val fileContent = targetFile.readText()
            contactsList =
                GsonUtils.getGson().fromJson<List<Contact>>(
                    fileContent,
                    object : TypeToken<List<Contact>>() {}.type
                ).toMutableList()
            existingSet = contactsList.map { it.name to it.phones }.toSet()
            // Every cancellation exit reports onComplete(false, 1) itself and returns false. The
            // normal end reports with code 0 from onSuccess.
            if (isCanceled) { // 检测取消
                listener?.onComplete(false, 1)
                return false
            }
        } else {
            // With no JSON yet, the stored list and the lookup set are empty, so every local
            // contact becomes pending.
            contactsList = mutableListOf()
            existingSet = contactsList.map { it.name to it.phones }.toSet()
            if (isCanceled) { // 检测取消
                listener?.onComplete(false, 1)
                return false
            }
        }

        // 获取需要备份的联系人
        val needBackupFiles = mutableListOf<FileWrapper>() //最后需要备份的文件
        val uniqueContacts = mutableListOf<Contact>() //需要备份的联系人
        val allContacts = mutableListOf<Contact>()  //本地联系人列表
        if (isContactBackup) {
            allContacts.clear()
            allContacts.addAll(MediaLoaderUtil.loadAllContact())

            // 只备份没在json中的联系人
            uniqueContacts.addAll(allContacts.filter { (it.name to it.phones) !in existingSet })
            LogUtils.d("自动备份获取到联系人数量：" + uniqueContacts.size)
            // All new contacts go out in a single JSON write, so they add exactly one to the total
            // however many there are.
            if (uniqueContacts.size > 0) {
                needBackupFileNum += 1
            }
        }
        if (isCanceled) { // 检测取消
            listener?.onComplete(false, 1)
            return false
        }

        // 获取需要备份的目录树相关文件
        val allPhoneFiles = mutableListOf<FileWrapper>()
        val diskPath = Environment.getExternalStorageDirectory().path

        var startTime = System.currentTimeMillis()

        //图片、视频
        if (isAlbumBackup) {
            val imageFolderList = mutableListOf<LocalMediaFolder>()//所有图片文件夹
            val videoFolderList = mutableListOf<LocalMediaFolder>()//所有视频文件夹

            val allImageFolders = MediaLoaderUtil.imageMediaLoader.loadAllAlbumSync()
            if (allImageFolders.isNotEmpty()) {
                // The first folder the loader returns is dropped before collecting files; only the
                // remaining folders feed the backup list.
                allImageFolders.removeAt(0)
                imageFolderList.addAll(allImageFolders)   //添加所有图片资源文件夹
            }
            if (isCanceled) { // 检测取消
                listener?.onComplete(false, 1)
                return false
            }

            val allVideoFolders = MediaLoaderUtil.videoMediaLoader.loadAllAlbumSync()
            if (allVideoFolders.isNotEmpty()) {
                allVideoFolders.removeAt(0)
                videoFolderList.addAll(allVideoFolders)   //添加所有视频资源文件夹
            }
            if (isCanceled) { // 检测取消
                listener?.onComplete(false, 1)
                return false
            }

            allPhoneFiles.clear()
            // Each phone file is wrapped with its folder name. That name later becomes the
            // subfolder under Picture or Video on the disk, and it is passed to the comparison.
            for (folder in imageFolderList) {
                val parentName = folder.folderName
                folder.data.map { it.parseToFile() }.forEach { file ->
                    val fileName = file.name
                    allPhoneFiles.add(FileWrapper(file, parentName, fileName))
                }
            }
            if (isCanceled) { // 检测取消
                listener?.onComplete(false, 1)
                return false
            }

            for (folder in videoFolderList) {
                folder.data.map { it.parseToFile() }.forEach { file ->
                    val parentName = folder.folderName
                    val fileName = file.name
                    allPhoneFiles.add(FileWrapper(file, parentName, fileName))
                }
            }
            if (isCanceled) { // 检测取消
                listener?.onComplete(false, 1)
                return false
            }

            LogUtils.eTag("AlbumBackupActivity", "手机相册获取成功，耗时" + (TimeUtils.getFitTimeSpanByNow(startTime,4)))

            val allDiskFiles = mutableListOf<FileWrapper>()    //连接的硬盘中备份好的文件列表

            startTime = System.currentTimeMillis()
            // 硬盘中备份好的图片，视频列表(按所在文件夹名和文件名记录)
            diskRoot.let {
                // The disk side is indexed one level deep. Each subfolder of My PSSD/Picture and
                // My PSSD/Video is taken as a folder name, and its direct children as backed-up
                // files. Loose files at the top level are skipped by the isDirectory check.
                val pictureDir = File(it.path + File.separator + "My PSSD/Picture")
                val imageFolders = pictureDir.listFiles()
                if (!imageFolders.isNullOrEmpty()) {
                    for (imageFolder in imageFolders) {
                        if (imageFolder.exists() && imageFolder.isDirectory) {
                            val parentName = imageFolder.name
                            imageFolder.listFiles().forEach { file ->
                                val fileSize = file.length()
                                val fileName = file.name
                                allDiskFiles.add(FileWrapper(file, parentName, fileName))
                            }
                        }
                    }
                }

                val videoDir = File(it.path + File.separator + "My PSSD/Video")
                val videoFolders = videoDir.listFiles()
                if (!videoFolders.isNullOrEmpty()) {
                    for (videoFolder in videoFolders) {
                        if (videoFolder.exists() && videoFolder.isDirectory) {
                            val parentName = videoFolder.name
                            videoFolder.listFiles().forEach { file ->
                                val fileSize = file.length()
                                val fileName = file.name
                                allDiskFiles.add(FileWrapper(file, parentName, fileName))
                            }
                        }
                    }
                }
            }
            if (isCanceled) { // 检测取消
                listener?.onComplete(false, 1)
                return false
            }

            //对比，找出需要备份的图片，视频
            for (phoneFile in allPhoneFiles) {
                // Every phone image and video is checked against the combined disk list of Picture
                // and Video entries, and each file not found there adds one to the total.
                if (!viewModel.isImageFileBackup(phoneFile, allDiskFiles)) {
                    val fileSize = phoneFile.file.length()
                    needBackupFileNum += 1
                    needBackupFiles.add(phoneFile)
                }
            }
            if (isCanceled) { // 检测取消
                listener?.onComplete(false, 1)
                return false
            }

            LogUtils.eTag("AlbumBackupActivity", "相册文件对比完成，耗时" + TimeUtils.getFitTimeSpanByNow(startTime,4))
        }

        // 音乐
        if (isAudioBackup) {
            val musicList = mutableListOf<FileWrapper>()    //本地音乐列表
            val folders = MediaLoaderUtil.musicMediaLoader.loadAllAlbumSync()
            if (folders.isNotEmpty()) {
                // Unlike the album branch, audio uses only the first folder's data. Files are
                // wrapped with an empty folder name because audio is stored flat on the disk.
                val mediaList = folders[0].data
                val phoneMusicList = mediaList.map { it.parseToFile() }.map {
                    val fileName = it.name
                    FileWrapper(it, "", fileName)
                }
                musicList.addAll(phoneMusicList)
            }

            val diskMusicList = mutableListOf<FileWrapper>()    //连接的硬盘中备份好的音乐文件列表
            diskRoot?.let {
                // Disk audio is read flat from My PSSD/Audio with an empty folder name, matching
                // how phone audio was wrapped.
                val diskMusicDir = File(it.path + File.separator + "My PSSD/Audio")
                val diskMusicFiles = diskMusicDir.listFiles()
                if (!diskMusicFiles.isNullOrEmpty()) {
                    for (file in diskMusicFiles) {
                        if (file.exists()) {
                            val fileName = file.name
                            diskMusicList.add(FileWrapper(file, "", fileName))
                            val fileSize = file.length()
                        }
                    }
                }
            }

            if (musicList.isNotEmpty()) {
                for (musicFile in musicList) {
                    // Only files that isMusicFileBackup does not find in the disk list are queued
                    // and counted.
                    if (!viewModel.isMusicFileBackup(musicFile, diskMusicList)) {
                        needBackupFileNum += 1
                        needBackupFiles.add(musicFile)  //加入需要备份的文件列表时，所在文件夹名是空字符串
                        val fileSize = musicFile.file.length()
                    }
                }
            }
        }
        if (isCanceled) { // 检测取消
            listener?.onComplete(false, 1)
            return false
        }

        // 文档
        if (isDocumentBackup) {
            //本地文档列表
            val phoneDocList = MediaLoaderUtil.loadPhoneDocuments()

            // Documents follow the audio pattern: a flat listing of My PSSD/Document is compared
            // against phone documents wrapped with empty folder names.
            val diskDocList = mutableListOf<FileWrapper>()    //连接的硬盘中备份好的文档文件列表
            diskRoot?.let {
                val diskDocDir = File(it.path + File.separator + "My PSSD/Document")
                val diskDocFiles = diskDocDir.listFiles()
                if (!diskDocFiles.isNullOrEmpty()) {
                    for (file in diskDocFiles) {
                        if (file.exists()) {
                            val fileName = file.name
                            diskDocList.add(FileWrapper(file, "", fileName))
                        }
                    }
                }
            }

            if (phoneDocList.isNotEmpty()) {
                val docTempList = mutableListOf<FileWrapper>()
                val phoneDocumentList = phoneDocList.map {
                    it.parseToFile()
                }.map {
                    FileWrapper(it, "", it.name)
                }
                docTempList.addAll(phoneDocumentList)
                for (docFile in docTempList) {
                    if (!viewModel.isDocumentFileBackup(docFile, diskDocList)) {
                        needBackupFileNum += 1
                        needBackupFiles.add(docFile)  //加入需要备份的文件列表时，所在文件夹名是空字符串
                    }
                }
            }
            LogUtils.eTag("AlbumBackupActivity", "文档对比成功，耗时" + TimeUtils.getFitTimeSpanByNow(startTime,4))
        }
        if (isCanceled) { // 检测取消
            listener?.onComplete(false, 1)
            return false
        }

        // total is fixed here, and index counts finished steps reported as index/total. The bar
        // reaches total once the contact write and every copy have run.
        val total = needBackupFileNum    //获取需要备份的文件总数
        var index = 0 //当前备份到哪个文件

        // --------------------------执行文件拷贝任务----------------------------

        var isSuccess = true // 全部执行成功才为true

        for (file in needBackupFiles) {   //计算文件列表的大小
            val size = file.file.length()
        }
        // Progress starts at 0 of total before any write, so the listener can show an empty bar,
        // even when total is 0.
        listener?.onFileMoved(0, total) // 初始化进度条

        // 备份联系人
        if (isContactBackup && uniqueContacts.isNotEmpty()) {

            // New contacts are appended to the stored list and the whole list is serialized, so
            // the old file is replaced by the merged contents. An IOException marks the run as
            // failed but still counts the step.
            contactsList.addAll(uniqueContacts)
            try {
                val jsonString = GsonUtils.toJson(contactsList)
                FileOutputStream(targetFile).use { fos ->
                    fos.write(jsonString.toByteArray())
                    LogUtils.d("Contacts backed up to " + targetFile.absolutePath)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                isSuccess = false
            }

            index += 1
            listener?.onFileMoved(index, total)
            LogUtils.d("自动备份 进度更新：${index}/${total}")


            // When contacts were the only pending item, the result is returned here, before the
            // copy loop and the timestamp writes below.
            if (total == index) {
                return isSuccess
            }
        }
        if (isCanceled) { // 检测取消
            listener?.onComplete(false, 1)
            return false
        }

        // 备份图片，视频，音乐，文档
        while (needBackupFiles.isNotEmpty()) {
            if (isCanceled) { // 检测取消
                listener?.onComplete(false, 1)
                return false
            }

            // Files are taken from the front of the queue as they are copied, so the loop ends
            // once the queue is empty.
            val file = needBackupFiles.removeAt(0)
            val mimeType: String? = file.file.path.mimeType
            // 获取目标文件路径
            val targetPath =
                if (PictureMimeType.isHasImage(mimeType)) {
                    // The destination is chosen by MIME type first, then by the document check,
                    // with everything else going to Audio. For example, a jpg from folder Camera
                    // goes to My PSSD/Picture/Camera/name.jpg, while a document goes straight into
                    // My PSSD/Document.
                    diskRoot?.path + File.separator + "My PSSD/Picture" + File.separator + file.parentName + File.separator + file.file.name
                } else if (PictureMimeType.isHasVideo(mimeType)) {
                    diskRoot?.path + File.separator + "My PSSD/Video" + File.separator + file.parentName + File.separator + file.file.name
                } else if (file.file.path.isDocumentFile) {
                    diskRoot?.path + File.separator + "My PSSD/Document" + File.separator + file.file.name
                } else {
                    diskRoot?.path + File.separator + "My PSSD/Audio" + File.separator + file.file.name
                }

            LogUtils.eTag("AlbumBackupActivity", "正在备份文件：源文件：${file.file.path} 目标文件:$targetPath")
            val isSuccessInCurrentTask = FileUtils.copy(file.file.path, targetPath)
            // A failed copy makes the run's result false, but the loop carries on with the
            // remaining files.
            isSuccess = if (isSuccessInCurrentTask) isSuccess else false

            index += 1
            // A cancellation seen after a copy returns before that step's progress is reported.
            if (isCanceled) { // 检测取消
                listener?.onComplete(false, 1)
                return false
            }
            listener?.onFileMoved(index, total)

        }

        // 更新最近完成备份的时间戳
        if (isAlbumBackup) {
            // Each enabled kind has its last-backup time stored through SPUtils. These writes do
            // not check isSuccess, so they happen even after a failed copy.
            SPUtils.getInstance().put("last_album_backup_time", System.currentTimeMillis())
        }
        if (isContactBackup) {
            SPUtils.getInstance().put("last_contact_backup_time", System.currentTimeMillis())
        }
        if (isAudioBackup) {
            SPUtils.getInstance().put("last_audio_backup_time", System.currentTimeMillis())
        }
        if (isDocumentBackup) {
            SPUtils.getInstance().put("last_document_backup_time", System.currentTimeMillis())
        }

        return isSuccess

    }

    override fun onSuccess(result: Boolean?) {
        // Receives the value doInBackground returned. A null result counts as failure, and code 0
        // marks the normal completion, unlike the cancellation exits, which pass 1.
        listener?.onComplete(result == true, 0)
    }
}
