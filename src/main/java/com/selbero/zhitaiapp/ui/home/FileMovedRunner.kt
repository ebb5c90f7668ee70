/*
 * Shows one progress report on the home screen, with pause visible from the first copied file; for
 * example, 3 of 8 fills the bar to 37.
 */
package com.selbero.zhitaiapp.ui.home

import androidx.core.view.isVisible
import com.selbero.zhitaiapp.R

class FileMovedRunner(
    private val fragment: HomeFragment,
    private val movedFileNum: Int,
    private val total: Int
) : () -> Unit {
    override fun invoke() {
        fragment.binding.tvPause.isVisible = movedFileNum >= 1

        fragment.binding.tvBackupProgress.text = "${fragment.getString(R.string.backup_file_number)} $movedFileNum/$total"
        fragment.binding.pbBackup.setProgress((movedFileNum / total.toDouble() * 100).toInt(), true)
    }
}
