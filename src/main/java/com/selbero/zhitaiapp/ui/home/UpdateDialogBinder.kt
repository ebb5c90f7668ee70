/*
 * Binds the update dialog to a server UpdateBean, showing its version and rich-text notes. Cancel
 * is visible only when enforce is 0, so any other value leaves confirm as the only way out.
 * Confirm always closes the dialog. When the bean has a url, it also stores a new UpdateUtil on
 * the fragment and starts the download from that url; without a url, confirm only closes.
 */
package com.selbero.zhitaiapp.ui.home

import android.view.View
import androidx.core.view.isVisible
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.kongzueupdatesdk.v3.UpdateUtil
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.UpdateBean
import com.selbero.zhitaiapp.databinding.DialogUpgradeBinding
import com.selbero.zhitaiapp.utils.ktx.showToast
import com.selbero.zhitaiapp.utils.setRichText

class UpdateDialogBinder(private val bean: UpdateBean, private val fragment: HomeFragment) :
    OnBindView<CustomDialog>(R.layout.dialog_upgrade) {

    override fun onBind(dialog: CustomDialog?, v: View) {
        DialogUpgradeBinding.bind(v).apply {
            tvVersion.text = bean.new_version
            tvContent.setRichText(bean.content)
            tvCancel.setOnClickListener { dialog?.dismiss() }
            tvCancel.isVisible = bean.enforce == 0
            tvConfirm.setOnClickListener {
                dialog?.dismiss()

                if (!bean.url.isNullOrEmpty()) {
                    fragment.showToast(fragment.getString(R.string.start_download))
                    fragment.updateUtil = UpdateUtil(fragment.requireContext())
                    fragment.updateUtil!!.start(bean.url)
                }
            }
        }
    }
}
