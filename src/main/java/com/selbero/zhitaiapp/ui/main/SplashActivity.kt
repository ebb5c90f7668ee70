/*
 * Gates app entry behind a one-time agreement dialog, then routes to the next screen. On first
 * run, onCreate requests article "1" through HomeViewModel and shows a non-cancelable dialog. The
 * articleData observer fills that dialog's text when the article arrives, choosing the field for
 * the current language. The accept button stays disabled during a five-second countdown. Accepting
 * records consent, initialises SDKs and calls goNext, while refusing ends the process; with
 * consent already given, onCreate calls goNext directly.
 */
package com.selbero.zhitaiapp.ui.main

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ColorUtils
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.viewmodel.HomeViewModel
import com.selbero.zhitaiapp.databinding.DialogAcceptAgreementBinding
import com.selbero.zhitaiapp.myApplication
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.ui.guide.GuidePageActivity
import com.selbero.zhitaiapp.utils.CommonUtils
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.setRichText
import java.util.Locale

class SplashActivity : BaseActivity() {
    /**
     * Kept so the article observer can reach the dialog's tvContent; it stays null when consent
     * was already given, so the observer then writes nothing.
     */
    private var customDialog: CustomDialog? = null
    private val homeViewModel: HomeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the system splash screen is set up before the activity's
        // own setup runs.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        if (!CommonUtils.hasAcceptAgreement()) {
            homeViewModel.getArticleDetail("1")
            customDialog = CustomDialog
                .show(object : OnBindView<CustomDialog>(R.layout.dialog_accept_agreement) {
                    override fun onBind(dialog: CustomDialog?, v: View?) {
                        val binding = DialogAcceptAgreementBinding.bind(v!!)
                        startCodeCount(binding.tvAccept)
                        v.findViewById<View>(R.id.tvAccept).setOnClickListener {
                            dialog?.dismiss()
                            // Consent is saved before the SDKs start, so later launches take the
                            // else branch and skip the dialog.
                            CommonUtils.setHasAcceptAgreement()
                            myApplication.initSdks()
                            goNext()
                        }
                        v.findViewById<View>(R.id.tvRefuse).setOnClickListener {
                            dialog?.dismiss()
                            finish()
                            // Refusing finishes this screen and then kills the process, so
                            // initSdks never runs.
                            android.os.Process.killProcess(android.os.Process.myPid())
                        }
                    }
                }).setCancelable(false)
                .setMaskColor(ColorUtils.getColor(R.color.dialogMaskColor))
        } else {
            goNext()
        }
    }


    override fun initView() {
        setStatusBar(this, null, R.color.colorTransparent, false)
    }

    override fun addDataObserver() {
        homeViewModel.articleData.observe(this) { bean ->
            bean?.let {
                // Simplified Chinese uses detail, Traditional Chinese uses complexdetail, and any
                // other language falls back to endetail.
                val text = when (CommonUtils.getLang()) {
                    Locale.SIMPLIFIED_CHINESE -> bean.detail
                    Locale.TRADITIONAL_CHINESE -> bean.complexdetail
                    else -> bean.endetail
                }
                customDialog?.customView?.findViewById<TextView>(R.id.tvContent)?.setRichText(
                    text
                )
            }
        }
    }

    private fun goNext() {
        mHandler.post {
            // Debug builds skip the guide and ad screens. Release builds show the guide on first
            // launch and AdActivity afterwards; every path finishes this activity, so Back does
            // not return to the splash.
            if (AppUtils.isAppDebug()) {
                ActivityUtils.startActivity(MainActivity::class.java)
                finish()
            } else {
                if (CommonUtils.isFirstLaunch()) {
                    ActivityUtils.startActivity(GuidePageActivity::class.java)
                    finish()
                } else {
                    ActivityUtils.startActivity(AdActivity::class.java)
                    finish()
                }
            }
        }

    }

    var countDownTimer: CountDownTimer? = null
    private fun startCodeCount(textView: TextView) {
        textView.isEnabled = false
        val countDown = 5
        countDownTimer = object : CountDownTimer(countDown * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Adding 1 after integer division gives whole seconds left: at 4990 ms, 4990 /
                // 1000 = 4, and 4 + 1 shows "5s".
                textView.text = getString(R.string.agree) + "${millisUntilFinished / 1000 + 1}s"
            }

            override fun onFinish() {
                textView.text = getString(R.string.agree)
                textView.isEnabled = true
                countDownTimer = null
            }
        }.start()
    }

    override fun onPause() {
        // Zero animation resources turn off the transition when this screen is left.
        overridePendingTransition(0, 0)
        super.onPause()
    }

    override fun onDestroy() {
        // Cancelling keeps onTick and onFinish from touching the dialog's TextView after the
        // activity is destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun addClickListener() {}
    override fun requestData() {}

}
