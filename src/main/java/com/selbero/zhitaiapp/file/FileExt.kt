/*
 * Extension helpers that sort names into kinds by their trailing characters, convert between File,
 * LocalMedia, LocalMediaFolder and FakeFile, and read sizes and timestamps from the filesystem.
 * The kind checks are case-insensitive suffix tests, so a name ending in "PDF" counts as a pdf.
 * Conversions to FakeFile take the MIME type either from the media record or from the path's
 * extension through the mimeType property. The timestamp helpers try a richer source first, the
 * EXIF original date or the filesystem creation time, and fall back to lastModified() when that
 * source is missing or reading it throws.
 */
package com.selbero.zhitaiapp.file

import android.webkit.MimeTypeMap

import androidx.exifinterface.media.ExifInterface

import com.blankj.utilcode.util.ActivityUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.LocalMediaFolder
import com.selbero.zhitaiapp.data.FakeFile
import com.selbero.zhitaiapp.utils.picture.firstImageRealPath

import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Archives such as zip, rar and tar are counted as documents too; "report.DOCX" matches through
 * the "docx" suffix.
 */
val CharSequence.isDocumentFile: Boolean
    get() = endsWith("doc", true) || endsWith("docx", true) || endsWith("ppt", true) || endsWith(
        "pptx", true
    ) || endsWith("pdf", true) || endsWith("xls", true) || endsWith("xlsx", true) || endsWith(
        "zip", true
    ) || endsWith("rar", true) || endsWith("tar", true)
val CharSequence.isWordFile: Boolean
    get() = endsWith("doc", true) || endsWith("docx", true)
val CharSequence.isPPTFile: Boolean
    get() = endsWith("ppt", true) || endsWith("pptx", true)
val CharSequence.isExcelFile: Boolean
    get() = endsWith("xls", true) || endsWith("xlsx", true)
val CharSequence.isPdf: Boolean
    get() = endsWith("pdf", true)
val CharSequence.isTxt: Boolean
    get() = endsWith("txt", true)
val CharSequence.isMusicFile: Boolean
    get() = endsWith("mp3", true) || endsWith("wav", true) || endsWith(
        "m4a", true
    ) || endsWith("flac", true) || endsWith("awb", true)
/**
 * "MPEG-2" and "MPEG-4" are matched as literal suffixes, ignoring case like the others.
 */
val CharSequence.isVideoFile: Boolean
    get() = endsWith("mp4", true) || endsWith("mpg", true) || endsWith(
        "avi",
        true
    ) || endsWith("rmvb", true) || endsWith("mov", true) || endsWith("wmv", true) || endsWith(
        "MPEG-2",
        true
    ) || endsWith("MPEG-4", true) || endsWith("ts", true) || endsWith(
        "3gp",
        true
    ) || endsWith("flv", true)
val CharSequence.isCompressFile: Boolean
    get() = endsWith("zip", true)
val CharSequence.isImageFile: Boolean
    get() = endsWith("jpg", true) || endsWith("jpeg", true) || endsWith("png", true) || endsWith(
        "bmp",
        true
    ) || endsWith("heic", true)

/**
 * Throws NullPointerException if fileName, realPath or mimeType is null; id carries the media id
 * as text.
 */
fun LocalMedia.parseToFakeFile(): FakeFile {
    val f = File(realPath)
    return FakeFile(
        isDirectory = f.isDirectory,
        isFile = f.isFile,
        name = fileName!!,
        extension = f.extension,
        path = realPath!!,
        addedTime = dateAddedTime,
        id = id.toString(),
        mimeType = mimeType!!
    )
}

/**
 * Returns the directory holding the folder's first image, or null when that path has no parent
 * part, as with a bare "a.jpg".
 */
fun LocalMediaFolder.parseToFile(): File? {
    return File(firstImageRealPath).parentFile
}

fun LocalMedia.parseToFile(): File {
    return File(realPath)
}

/**
 * mimeType is derived from the path's extension and is "" when unknown.
 */
fun File.parseToFakeFile(): FakeFile {
    return FakeFile(
        isDirectory = isDirectory,
        isFile = isFile,
        extension = extension,
        name = name!!,
        path = path!!,
        addedTime = lastModified(),
        mimeType = path!!.mimeType
    )
}

fun File.getFolderSize(): Long {
    return getFolderSizeFromFile(this)
}

/**
 * Adds up file lengths recursively without counting directory entries themselves; a non-directory
 * argument, or a directory whose listFiles() returns null, gives 0. For a folder holding x of 10
 * bytes and sub/y of 5 bytes the result is 15.
 */
fun getFolderSizeFromFile(directory: File): Long {
    var size: Long = 0

    if (directory.isDirectory) {
        val files = directory.listFiles()
        files?.forEach { file ->
            size += if (file.isFile) {
                file.length()
            } else {
                getFolderSizeFromFile(file)
            }
        }
    }
    return size

}

/**
 * Layout of EXIF date-time text, with colons between year, month and day; the formatter is built
 * on first use.
 */
private val timeFormatForImageShot by lazy { SimpleDateFormat("yyyy:MM:dd HH:mm:ss") }

fun File.getImageFileShotDate(): Long {
    // 小于10000字节的文件直接使用修改时间
    if (length() < 10000) {
        return lastModified()
    }

    return try {
        // A missing tag gives lastModified(); text that parse rejects throws and is caught below,
        // which also gives lastModified().
        ExifInterface(path).getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)?.let { time ->
            timeFormatForImageShot.parse(time)?.time ?: lastModified()
        } ?: lastModified()
    } catch (e: Exception) {
        e.printStackTrace()
        lastModified()
    }

}

fun File.getCreateTime(): Long {
    return try {
        // Creation time as the filesystem reports it; any exception while reading it falls back to
        // the modification time.
        val attrs = Files.readAttributes(toPath(), BasicFileAttributes::class.java)
        attrs.creationTime().toMillis()
    } catch (e: Exception) {
        e.printStackTrace()
        lastModified()
    }
}

fun File.parseToLocalMedia(): LocalMedia {
    // The top activity serves as the context for building the media record from the path.
    return LocalMedia.generateLocalMedia(ActivityUtils.getTopActivity(), path).also { media ->
        val file = File(media.realPath)
    }

}

/**
 * Like parseToLocalMedia without reading sizes and durations from the file. The id is taken from
 * the path (0 marks a day header) and dateAddedTime is in milliseconds, as the day headers read it.
 */
fun File.parseToLocalMediaFast(): LocalMedia {
    return LocalMedia.generateLocalMedia(path, path.mimeType).apply {
        // Derived from the path's hash, so the same absolute path always gives the same id.
        id = absolutePath.hashCode().toLong()
        realPath = absolutePath
        fileName = name
        size = length()
        dateAddedTime = lastModified()
    }
}

/**
 * Looks up the lowercased extension after the last dot, so "IMG.JPG" gives "image/jpeg"; a name
 * with no extension or an unknown one gives "".
 */
val String.mimeType: String
    get() = MimeTypeMap.getSingleton()
        .getMimeTypeFromExtension(File(this).extension.lowercase(Locale.getDefault())) ?: ""
