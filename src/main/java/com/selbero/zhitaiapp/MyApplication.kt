/*
 * Sets up app-wide state when the process starts: it publishes itself to the top-level
 * myApplication, initializes the utility, language, API-constant and dialog libraries, then
 * preloads data and settles the app language. The third-party SDKs start here only if the
 * agreement has already been accepted; otherwise the public initSdks must be called later.
 * appViewModel lives in a ViewModelStore owned by the Application, so it lasts as long as the
 * process. preloadData depends on Utils.init and LanguageUtils running first, so the order in
 * onCreate matters.
 */
package com.selbero.zhitaiapp

import android.app.Application
import android.os.StrictMode
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.kongzue.dialogx.DialogX
import com.tencent.bugly.crashreport.CrashReport
import com.selbero.zhitaiapp.data.api.ApiConstants
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.storage.StorageVolumeListLiveData
import com.selbero.zhitaiapp.utils.CommonUtils
import com.zzhoujay.richtext.RichText
import java.util.Locale

// 自定义 Application 类，继承自 Android 的 Application 类，并实现 ViewModelStoreOwner 接口
class MyApplication : Application(), ViewModelStoreOwner {

    // 定义一个懒加载的 AppViewModel 属性
    private val appViewModel: AppViewModel by lazy {
        // 使用 ViewModelProvider 来创建或获取已有的 AppViewModel 实例
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(this)
        )[AppViewModel::class.java]
    }

    // 实现 ViewModelStoreOwner 接口所需的 viewModelStore 属性
    override val viewModelStore: ViewModelStore
        get() = mAppViewModelStore

    // 创建一个 ViewModelStore 实例，用于存储 ViewModel
    private val mAppViewModelStore: ViewModelStore by lazy {
        // A single store for the whole process; nothing here clears it, so ViewModels kept in it
        // are never cleared by this class.
        ViewModelStore()
    }

    // Application 的 onCreate 方法，用于初始化应用程序级别的配置
    override fun onCreate() {
        super.onCreate()

        // 将当前应用程序实例赋值给 myApplication 属性
        myApplication = this

        // 初始化 Blankj 工具库
        initBlankJ()
        // 初始化语言环境
        LanguageUtils.attachBaseContext(this)

        // 初始化 API 常量
        ApiConstants.init()

        // 初始化 DialogX
        initKongZueDialog()

        // 预加载数据
        preloadData()

        // If the agreement has not been accepted, the SDKs stay uninitialized until initSdks is
        // called elsewhere.
        if (CommonUtils.hasAcceptAgreement()) {
            initSdks()
        }

        // 使用空的 VM 策略，不启用任何检测
        val builder = StrictMode.VmPolicy.Builder()
        // Replaces any VM policy set earlier with one that has no detections.
        StrictMode.setVmPolicy(builder.build())
    }

    fun initSdks() {
        // If called off the main thread, nothing is initialized and no error is reported.
        if (ThreadUtils.isMainThread()) {
            RichText.initCacheDir(this)
            initBugly()
            initJiGuang()
            initTencentX5()
            initPlayer()
            initIM()
        }
    }

    private fun initBugly() {
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
    }

    private fun initIM() {
    }

    private fun initJiGuang() {
    }

    private fun initTencentX5() {
    }

    private fun initKongZueDialog() {
        //初始化 DialogX 框架
        DialogX.init(this)
    }

    /**
     * 预加载数据
     */
    private fun preloadData() {
        // 存储设备信息预加载
        StorageVolumeListLiveData.value
        // This first access creates appViewModel lazily, and that asks viewModelStore for the
        // lazily built store.
        appViewModel.getAD()

        // With no saved language, the current app language is kept if supported; otherwise English
        // is saved and applied. For example, fr_FR fails isLangSupport, so "en" is stored.
        if (CommonUtils.getLang() == null) {
            val appContextLanguage = LanguageUtils.getAppContextLanguage()
            if (isLangSupport(appContextLanguage)) {
                // Saves the Locale's toString form, for example "zh_CN".
                CommonUtils.setLang(LanguageUtils.getAppContextLanguage().toString())
            } else {
                val locale = Locale.ENGLISH
                CommonUtils.setLang(locale.toString())

                Locale.setDefault(locale)
                LanguageUtils.applyLanguage(locale)
            }
        } else if (CommonUtils.getLang() != LanguageUtils.getAppContextLanguage()) {

            val targetLanguage = CommonUtils.getLang()!!
            Locale.setDefault(targetLanguage)
            LanguageUtils.applyLanguage(targetLanguage)
        }
    }

    /**
     * Only the language code is compared. SIMPLIFIED_CHINESE and TRADITIONAL_CHINESE both have
     * "zh", so any Chinese region passes, for example zh_HK.
     */
    private fun isLangSupport(appContextLanguage: Locale): Boolean {
        return when (appContextLanguage.language) {
            Locale.ENGLISH.language -> true
            Locale.SIMPLIFIED_CHINESE.language -> true
            Locale.TRADITIONAL_CHINESE.language -> true
            else -> false
        }
    }

    private fun initBlankJ() {
        Utils.init(this)
    }

    fun clearUserInfoInAppViewModel() {
    }

    private fun initPlayer() {
    }
}

/**
 * Reading this before onCreate assigns myApplication throws UninitializedPropertyAccessException.
 */
fun getMyApplication() = myApplication
