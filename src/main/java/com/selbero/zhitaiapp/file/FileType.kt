package com.selbero.zhitaiapp.file

import java.io.File

// The FileExt.kt functions in the form that takes the name, path or file as its argument.

fun isDocumentFile(path: CharSequence) = path.isDocumentFile

fun isWordFile(path: CharSequence) = path.isWordFile

fun isPPTFile(path: CharSequence) = path.isPPTFile

fun isExcelFile(path: CharSequence) = path.isExcelFile

fun isPdf(path: CharSequence) = path.isPdf

fun isTxt(path: CharSequence) = path.isTxt

fun isMusicFile(path: CharSequence) = path.isMusicFile

fun isVideoFile(path: CharSequence) = path.isVideoFile

fun isCompressFile(path: CharSequence) = path.isCompressFile

fun isImageFile(path: CharSequence) = path.isImageFile

fun getMimeType(path: String) = path.mimeType

fun parseToLocalMediaFast(file: File) = file.parseToLocalMediaFast()
