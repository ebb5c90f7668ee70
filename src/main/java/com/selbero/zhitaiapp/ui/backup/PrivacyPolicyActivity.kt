/*
 * Shows the privacy policy from its layout. It loads no data and has no observers, and its only
 * behavior is the back icon, which finishes the activity.
 */
package com.selbero.zhitaiapp.ui.backup

import by.kirich1409.viewbindingdelegate.viewBinding
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.databinding.ActivityPrivacyPolicyBinding
import com.selbero.zhitaiapp.ui.base.BaseActivity
import java.util.Timer

class PrivacyPolicyActivity : BaseActivity(R.layout.activity_privacy_policy) {

    private val binding: ActivityPrivacyPolicyBinding by viewBinding()

    private var timer: Timer? = null

    override fun addDataObserver() {
    }

    override fun initView() {
    }

    override fun requestData() {
    }

    override fun addClickListener() {
        // finish() removes this screen from the back stack.
        binding.ivBack.setOnClickListener {
            finish()
        }
    }
}
