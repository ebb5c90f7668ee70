/*
 * Builds SdCardInfo entries that record a storage path, whether it can be read or written, its
 * name and whether it is built in. getSdCardInfoList goes through getStorageVolumes, which walks
 * StorageManager.storageVolumes. Above Android Q it takes each directory from the public API, and
 * below that it uses reflection. getVolumes is a second route that combines the primary external
 * storage directory with volumes read by reflection on the hidden VolumeInfo API.
 */
package com.selbero.zhitaiapp.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import com.selbero.zhitaiapp.data.SdCardInfo
import java.io.File

object SdCardInfoUtils {
    fun getSdCardInfoList(context : Context) : List<SdCardInfo> {
        return getStorageVolumes(context)
    }

    private fun getVolumes(context: Context): List<SdCardInfo> {
        val tempList = mutableListOf<SdCardInfo>()
        val externalStorageDirectory = getExternalStorageDirectory()
        if (externalStorageDirectory != null) {
            SdCardInfo(externalStorageDirectory).apply {
                canRead = externalStorageDirectory.canRead()
                canWrite = externalStorageDirectory.canWrite()
                name = "内部存储"
                builtIn = true
                tempList.add(this)
            }
        }
        val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        try {
            // Hidden framework classes are reached by reflection. If any lookup or call throws,
            // the exception is printed and the list built so far is returned, which may hold only
            // the built-in entry.
            val volumeInfoClazz = Class.forName("android.os.storage.VolumeInfo")
            val storageManagerClazz = Class.forName("android.os.storage.StorageManager")
            val getVolumes = storageManagerClazz.getMethod("getVolumes") //VolumeInfo
            val getDisk = volumeInfoClazz.getMethod("getDisk")
            val getPath = volumeInfoClazz.getMethod("getPath")
            val volumes = getVolumes.invoke(storageManager)
            volumes as List<Any>
            for (index in volumes.indices) {
                val volumeInfo = volumes[index]
                // Volumes whose disk is null are skipped, and so are volumes whose path is not a
                // File.
                getDisk.invoke(volumeInfo) ?: continue
                val path = getPath.invoke(volumeInfo)
                if (path !is File) continue
                SdCardInfo(path).apply {
                    canRead = path.canRead()
                    canWrite = path.canWrite()
                    // The name is the path's last segment, so /storage/usb gives usb.
                    name = path.name
                    tempList.add(this)
                }

            }
        } catch (e : Exception){
            e.printStackTrace()
        }
        return tempList
    }

    /**
     * Returns the directory only when the state is MEDIA_MOUNTED and the directory exists, is a
     * directory and is writable, and returns null otherwise.
     */
    private fun getExternalStorageDirectory() : File?{
        val externalStorageState = Environment.getExternalStorageState()
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        return if (Environment.MEDIA_MOUNTED == externalStorageState
                   && externalStorageDirectory.exists()
                   && externalStorageDirectory.isDirectory
                   && externalStorageDirectory.canWrite()) {
            externalStorageDirectory
        } else null
    }

    /**
     * Each volume has its own try, so a volume that throws is printed and skipped while the rest
     * are still listed.
     */
    fun getStorageVolumes(context: Context): List<SdCardInfo> {
        val tempList = mutableListOf<SdCardInfo>()
        val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        val storageVolumes = storageManager.storageVolumes
        // This lookup sits outside the loop's try, so if it throws, the exception reaches the
        // caller.
        val storageVolumeClazz = Class.forName("android.os.storage.StorageVolume")
        for (storageVolume in storageVolumes) {
            try {
                // StorageVolume.directory exists from API 30. Below that level, getPathFile is
                // called by reflection, and a result that is not a File becomes null.
                val path = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    storageVolume.directory
                } else {
                    storageVolumeClazz.getMethod("getPathFile").invoke(storageVolume) as? File
                }
                if (path == null) {
                    continue
                }
                SdCardInfo(path).apply {
                    this.canRead = path.canRead()
                    this.canWrite = path.canWrite()
                    this.name = path.name
                    // A volume counts as built in exactly when it is not removable.
                    this.builtIn = !storageVolume.isRemovable
                    tempList.add(this)
                }
            } catch (e : Exception){
                e.printStackTrace()
            }
        }
        return tempList
    }
}
