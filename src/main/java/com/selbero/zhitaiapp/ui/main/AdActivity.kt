/*
 * Shows a splash advertisement and then moves on to MainActivity. A local drawable is shown first.
 * After a 1999 ms delay the activity starts observing the application-scoped splash ad data. With
 * no ad it leaves at once; otherwise it loads the ad image and runs a three-second countdown on
 * the skip button, which ends in goNextPage, as a tap on that button does.
 */
package com.selbero.zhitaiapp.ui.main

import android.os.CountDownTimer
import android.view.View
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.ActivityAdBinding
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.utils.loadImage
import com.selbero.zhitaiapp.utils.ktx.setStatusBar

class AdActivity : BaseActivity(R.layout.activity_ad) {

    /**
     * Held so that onDestroy can cancel a running countdown; null when no countdown is running or
     * it has finished.
     */
    private var countDownTimer: CountDownTimer? = null

    internal val binding: ActivityAdBinding by viewBinding(CreateMethod.BIND)
    private val appViewModel: AppViewModel by lazy {
        getApplicationScopeViewModel(AppViewModel::class.java)
    }

    override fun initView() {
        setStatusBar(binding.flSkip, R.color.colorTransparent, false)
        Glide.with(this).load(R.drawable.ic_ad).into(binding.ivAD)
    }

    override fun requestData() {}

    override fun addDataObserver() {
        mHandler.postDelayed({
            // A null value means there is no ad, so the page is left straight away.
            appViewModel.splashADData.observe(this) { bean ->
                if (bean == null) {
                    goNextPage()
                } else {
                    binding.ivAD.loadImage(bean.image_text)
                    startCodeCount()
                }
            }
        }, 1999)
    }

    override fun addClickListener() {
        binding.tvSkip.setOnClickListener {
            goNextPage()
        }
    }

    /**
     * MainActivity is started before this activity finishes, so going back does not return to the
     * ad.
     */
    internal fun goNextPage() {
        ActivityUtils.startActivity(MainActivity::class.java)
        finish()
    }

    /**
     * 销毁页面时取消倒计时
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * 开始跳转倒计时，结束后进入主页
     */
    internal fun startCodeCount() {
        binding.tvSkip.visibility = View.VISIBLE
        binding.flSkip.bringToFront()
        binding.tvSkip.bringToFront()
        countDownTimer = object : CountDownTimer(3000L, 1000L) {
            // Shows whole seconds rounded up: e.g. 2400 ms left gives 2400/1000+1 = 3, shown as
            // "3s " plus the skip text.
            override fun onTick(millisUntilFinished: Long) {
                // 更新UI显示剩余时间
                binding.tvSkip.text = (millisUntilFinished / 1000 + 1).toString() + "s " + getString(R.string.skip)
            }

            override fun onFinish() {
                // 倒计时完成后执行的操作
                countDownTimer = null
                goNextPage()
            }
        }.start()
    }

    override fun onPause() {
        // Zero animations make the switch to the next page happen without a transition.
        overridePendingTransition(0, 0)
        super.onPause()
    }
}
