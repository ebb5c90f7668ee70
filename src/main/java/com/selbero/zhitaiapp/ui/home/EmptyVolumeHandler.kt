/*
 * Supplies a storage-volume callback that ignores whatever volume it receives.
 */
package com.selbero.zhitaiapp.ui.home

import android.os.storage.StorageVolume

private object EmptyVolumeHandler : (StorageVolume) -> Unit {
    override fun invoke(volume: StorageVolume) = Unit
}
