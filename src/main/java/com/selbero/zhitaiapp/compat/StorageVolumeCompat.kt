package com.selbero.zhitaiapp.compat

import android.content.Context
import android.os.Build
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import java.io.File

fun StorageManager.getStorageVolumesCompat(): List<StorageVolume> = storageVolumes

fun StorageVolume.getDescriptionCompat(context: Context): String? = getDescription(context)

/**
 * The volume's root. StorageVolume.getDirectory exists from API 30 and is null while unmounted;
 * older releases reach the hidden getPathFile by reflection.
 */
fun StorageVolume.getDirectoryCompat(): File? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) directory else pathFileCompat

@get:JvmName("directoryCompat")
val StorageVolume.directoryCompat: File?
    get() = getDirectoryCompat()

val StorageVolume.pathFileCompat: File?
    get() = StorageVolume::class.java.getMethod("getPathFile").invoke(this) as? File
