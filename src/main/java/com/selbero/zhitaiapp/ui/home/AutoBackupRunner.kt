/*
 * A no-argument callback that runs the home fragment's auto-backup check whenever it is invoked.
 */
package com.selbero.zhitaiapp.ui.home

class AutoBackupRunner(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() = fragment.checkAutoBackup()
}
