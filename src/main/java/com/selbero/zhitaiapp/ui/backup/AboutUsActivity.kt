/*
 * Shows the about_us layout and does no loading or observing; the only behaviour wired up is the
 * back arrow, which closes the activity.
 */
package com.selbero.zhitaiapp.ui.backup

import by.kirich1409.viewbindingdelegate.viewBinding
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.databinding.ActivityAboutUsBinding
import com.selbero.zhitaiapp.ui.base.BaseActivity
import java.util.Timer

class AboutUsActivity : BaseActivity(R.layout.activity_about_us) {
    private val binding: ActivityAboutUsBinding by viewBinding()
    private var timer: Timer? = null

    override fun initView() {

    }

    override fun requestData() {

    }

    override fun addDataObserver() {

    }

    override fun addClickListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
    }
}
