/*
 * Looks up the hard drive storage volume through StorageVolumeListLiveData off the main thread and
 * posts whatever it returns to the view model's storage volume data.
 */
package com.selbero.zhitaiapp.data.viewmodel

import android.os.storage.StorageVolume
import com.blankj.utilcode.util.ThreadUtils
import com.selbero.zhitaiapp.storage.StorageVolumeListLiveData

class SetUsbDeviceStorageTask(
    private val viewModel: AppViewModel,
) : ThreadUtils.SimpleTask<StorageVolume>() {
    override fun doInBackground(): StorageVolume? {
        return StorageVolumeListLiveData.getHardDrive()
    }

    override fun onSuccess(result: StorageVolume?) {
        viewModel._storageVolumeData.postValue(result)
    }
}
