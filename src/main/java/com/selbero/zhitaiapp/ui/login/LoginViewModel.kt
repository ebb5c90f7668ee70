/*
 * Empty view model behind LoginActivity that adds nothing to BaseViewModel.
 */
package com.selbero.zhitaiapp.ui.login

import com.selbero.zhitaiapp.ui.base.BaseViewModel

class LoginViewModel: BaseViewModel() {
}
