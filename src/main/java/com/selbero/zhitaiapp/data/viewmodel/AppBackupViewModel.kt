/*
 * An empty view model that only inherits behaviour from BaseViewModel.
 */
package com.selbero.zhitaiapp.data.viewmodel

import com.selbero.zhitaiapp.ui.base.BaseViewModel

class AppBackupViewModel : BaseViewModel() {
}
