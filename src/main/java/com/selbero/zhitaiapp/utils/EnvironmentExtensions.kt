/*
 * Decides whether the app can send the user to the system screen for granting all-files access. On
 * Android 13 and later it answers yes outright. On Android 11 and 12 it builds the settings intent
 * for this package and checks whether any activity resolves it. Earlier versions answer no.
 */
package com.selbero.zhitaiapp.utils

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import com.selbero.zhitaiapp.app.getPackageManager
import com.selbero.zhitaiapp.getMyApplication
import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass

fun KClass<Environment>.supportsExternalStorageManager(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        true
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        isManageAppAllFilesAccessPermissionIntentResolved
    } else {
        false
    }
}

fun KClass<Environment>.createManageAppAllFilesAccessPermissionIntent(packageName: String): Intent {
    return Intent(
        Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
        Uri.fromParts("package", packageName, null)
    )
}

/**
 * The result is computed on first read and then reused for the life of the process; the
 * application must already be available by then.
 */
private val isManageAppAllFilesAccessPermissionIntentResolved by lazy(LazyThreadSafetyMode.NONE) {
    val packageName = getMyApplication().packageName
    val intent = Environment::class.createManageAppAllFilesAccessPermissionIntent(packageName)
    val resolveInfo = intent.resolveActivity(getPackageManager())
    resolveInfo != null
}
