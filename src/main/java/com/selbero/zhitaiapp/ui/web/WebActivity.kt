/*
 * Shows a web page given by the "url" extra inside a WebView, with a toolbar title and a progress
 * bar. The title comes from the "title" extra when one is given; otherwise the page's own title
 * fills it once it loads. The WebChromeClient drives the progress bar and answers page file inputs
 * by opening an image picker, and onActivityResult passes the picked image back through the
 * callback stored in mUploadMsgs. Back presses step through the WebView history before closing the
 * screen, and start() builds the launching Intent.
 */
package com.selbero.zhitaiapp.ui.web

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.databinding.ActivityWebviewBinding
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.utils.ktx.setStatusBar

class WebActivity : BaseActivity(R.layout.activity_webview) {
    /**
     * A non-empty extra fixes the header, so page titles from onReceivedTitle are then ignored.
     */
    private val mPreTitle: String by lazy { intent.getStringExtra("title") ?: "" }
    /**
     * A missing extra becomes an empty string, which is then passed to loadUrl as is.
     */
    private val url: String by lazy { intent.getStringExtra("url") ?: "" }
    private val mBinding: ActivityWebviewBinding by viewBinding()

    override fun initView() {
        setStatusBar(
            mBinding.flToolBar,
            R.color.colorTransparent, false
        )
        // Clients and settings are set before loadUrl so the first load already uses them.
        initWebView()
        mBinding.webView.loadUrl(url)
    }

    override fun requestData() {}
    override fun addDataObserver() {}
    override fun addClickListener() {
        mBinding.ivBack.setOnClickListener { v: View? -> onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mPreTitle.isNotEmpty()) {
            mBinding.tvTitle.setText(mPreTitle)
        }
    }



    private fun initWebView() {
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to an external browser.
        mBinding.webView.webViewClient = object : WebViewClient() {}
        mBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                //进度改变
                if (newProgress == 100) {
                    //加载完毕
                    mBinding.progressBar.setVisibility(View.GONE)
                } else {
                    //进度发生变化
                    mBinding.progressBar.setVisibility(View.VISIBLE)
                    mBinding.progressBar.setProgress(newProgress)
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                val isNotEmpty = !TextUtils.isEmpty(title)
                if (isNotEmpty) {
                    if (mPreTitle.isEmpty()) {
                        mBinding.tvTitle.setText(title)
                    }
                }
            }

            // 选择图片
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // An earlier unanswered callback gets null so its request is closed before the new
                // one is stored.
                if (mUploadMsgs != null) {
                    mUploadMsgs!!.onReceiveValue(null)
                }
                mUploadMsgs = filePathCallback
                try {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.setType("image/*")
                    // Request code 12 is the one onActivityResult matches to deliver the picked
                    // image.
                    startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 12)
                } catch (e: ActivityNotFoundException) {
                    mUploadMsgs = null
                    return true
                }
                // Returning true tells the WebView that this app handles the chooser and will
                // answer filePathCallback itself.
                return true
            }
        }
        val webSettings = mBinding.webView.settings
        // Pages whose title contains either word get textZoom 300, three times the default 100
        // percent.
        if (mPreTitle.contains("协议")) {
            webSettings.textZoom = 300
        } else if (mPreTitle.contains("政策")) {
            webSettings.textZoom = 300
        }
        //支持javascript
        webSettings.javaScriptEnabled = true
        webSettings.allowContentAccess = true
        webSettings.useWideViewPort = true
        //自适应屏幕
        webSettings.loadWithOverviewMode = true
        webSettings.databaseEnabled = true
        webSettings.domStorageEnabled = true
    }

    /**
     * Holds the pending file chooser callback between onShowFileChooser and onActivityResult; it
     * is cleared after each reply so no callback is answered twice.
     */
    private var mUploadMsgs: ValueCallback<Array<Uri>>? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                if (mUploadMsgs == null) {
                    return
                }
                val results =
                    WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
                mUploadMsgs?.onReceiveValue(results)
                LogUtils.e("webview 接收到了$results")
                mUploadMsgs = null
            } else {
                // A cancelled or failed pick answers null, so the page sees that no file was
                // chosen.
                mUploadMsgs?.onReceiveValue(null)
                mUploadMsgs = null
            }
        }
    }

    override fun onBackPressed() {
        // Back first walks the WebView history and only closes the activity when no earlier page
        // is left.
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, title:String = "", url:String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            ActivityUtils.startActivity(intent)
        }
    }
}
