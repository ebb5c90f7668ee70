/*
 * Shows a positioned popup that explains a permission request. The text given to setHint is
 * written into the layout each time the popup is shown, so set it before showing.
 */
package com.selbero.zhitaiapp.ui.widgets

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.PositionPopupView
import com.selbero.zhitaiapp.R

class PermissionHintPop(context: Context) : PositionPopupView(context) {

    private var hint = ""

    fun setHint(hint: String) {
        this.hint = hint
    }

    override fun onShow() {
        super.onShow()
        findViewById<TextView>(R.id.tvPermissionExplain).text = hint
    }

    override fun getImplLayoutId() = R.layout.layout_permission_hint
}
