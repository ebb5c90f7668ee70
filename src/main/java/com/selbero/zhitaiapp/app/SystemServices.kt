/*
 * Reaches platform services through myApplication; the storage manager is looked up once, on first
 * use.
 */
package com.selbero.zhitaiapp.app

import android.content.pm.PackageManager
import android.os.storage.StorageManager
import com.selbero.zhitaiapp.myApplication

val storageManager: StorageManager by lazy {
    myApplication.getSystemService(StorageManager::class.java)
}

fun getPackageManager(): PackageManager = myApplication.packageManager
