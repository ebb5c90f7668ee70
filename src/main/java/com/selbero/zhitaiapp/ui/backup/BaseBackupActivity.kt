package com.selbero.zhitaiapp.ui.backup

import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.utils.ktx.showToast

/**
 * The backup screens share the application-scoped AppViewModel and refuse a backup below 15 %
 * battery, as the auto backup does.
 */
abstract class BaseBackupActivity(layoutId: Int) : BaseActivity(layoutId) {

    protected val appViewModel by lazy { getApplicationScopeViewModel(AppViewModel::class.java) }

    protected fun checkStartBackup(): Boolean {
        if (appViewModel.getBattery() < 15) {
            showToast(R.string.lower_tip)
            return false
        }
        return true
    }
}
