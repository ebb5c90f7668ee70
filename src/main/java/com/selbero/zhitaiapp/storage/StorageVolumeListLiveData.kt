/*
 * Publishes the current list of storage volumes as LiveData and re-reads it whenever a media state
 * broadcast arrives. The object's init loads the list once and registers a non-exported receiver
 * for seven media actions, and each of them triggers the same reload. Values go through postValue,
 * so they land on the main thread, and quick successive updates may be merged into one.
 * getHardDrive does not read the LiveData value but queries the storage manager afresh.
 */
package com.selbero.zhitaiapp.storage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.storage.StorageVolume
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import com.blankj.utilcode.util.LogUtils
import com.selbero.zhitaiapp.myApplication
import com.selbero.zhitaiapp.app.storageManager
import com.selbero.zhitaiapp.compat.getDescriptionCompat
import com.selbero.zhitaiapp.compat.getDirectoryCompat
import com.selbero.zhitaiapp.compat.getStorageVolumesCompat
import com.selbero.zhitaiapp.compat.registerReceiverCompat
import java.io.File

/**
 * 监听所有分区
 */
object StorageVolumeListLiveData : LiveData<List<StorageVolume?>?>() {

    /**
     * Runs on first access to the object, so the receiver is registered once; the receiver object
     * is not kept in a field.
     */
    init {
        loadValue()
        myApplication.registerReceiverCompat(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                loadValue()
            }
        }, IntentFilter().apply {
            addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            addAction(Intent.ACTION_MEDIA_CHECKING)
            addAction(Intent.ACTION_MEDIA_MOUNTED)
            addAction(Intent.ACTION_MEDIA_EJECT)
            addAction(Intent.ACTION_MEDIA_UNMOUNTABLE)
            addAction(Intent.ACTION_MEDIA_REMOVED)
            addAction(Intent.ACTION_MEDIA_BAD_REMOVAL)
            // Media broadcasts carry a file: URI for the volume, so without this scheme the filter
            // would match none of them.
            addDataScheme("file")
        }, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private var file: File? = null

    private fun loadValue() {
        postValue(storageManager.getStorageVolumesCompat())
    }

    /**
     * Does the same as loadValue, so callers can force a re-read without waiting for a broadcast.
     */
    fun refreshVolume(){
        postValue(storageManager.getStorageVolumesCompat())
    }

    val sysFile: File?
        get() = file

    /**
     * Scans the volumes again on every call and returns the first removable, mounted volume judged
     * to be a hard drive, or null.
     */
    fun getHardDrive(): StorageVolume? {
            val data = storageManager.getStorageVolumesCompat()
            var hardDrive: StorageVolume? = null
            data?.forEach {
                val description = (it.getDescriptionCompat(myApplication) ?: "")
                // Only removable volumes that are currently mounted are considered at all.
                val isSDCard = it.isRemovable && it.state == Environment.MEDIA_MOUNTED
                var isHardDrive = false
                if (isSDCard) {
                    ContextCompat.getExternalFilesDirs(
                        myApplication,
                        null
                    )
                    LogUtils.file("检测到可移除设备 Description:$description")
                    val path = it.getDirectoryCompat()
                    // The check ignores case; "SSD" must be excluded because it also contains
                    // "sd". For example, "SD card" gives true and "Portable SSD" gives false.
                    val isPhoneSDCard = description.contains("sd", true) && !description.contains("SSD", true)
                    // This is 800 GiB, 858,993,459,200 bytes; the Long literal keeps the product
                    // from overflowing Int.
                    val size800G = 800L * 1024 * 1024 * 1024
                    // A volume with no directory counts as not large.
                    val isCardSize = (path?.let { it.totalSpace > size800G } ?: false)
                    // 描述不像手机 SD 卡，或容量足够大，即视为硬盘
                    isHardDrive = !isPhoneSDCard || isCardSize
                }

                if (isHardDrive) {
                    hardDrive = it
                    // The first match wins, so when several volumes qualify, the storage manager's
                    // order decides which one is returned.
                    return hardDrive
                }
            }
            // Reached only when no volume matched, so the result is null here.
            return hardDrive
        }
}
