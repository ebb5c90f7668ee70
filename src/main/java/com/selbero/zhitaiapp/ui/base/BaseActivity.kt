/*
 * Base class for the app's screens. A subclass passes its layout id and fills in four hooks, which
 * onCreate calls once in a fixed order, after optional EventBus registration and locking the
 * screen to portrait. The class also holds a main-looper handler and a ViewModelProvider tied to
 * the application, so view models fetched through getApplicationScopeViewModel are shared across
 * activities. On attachBaseContext and on every onResume, forceChinese writes the stored language
 * into both the application's and the activity's resources.
 */
package com.selbero.zhitaiapp.ui.base

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ScreenUtils
import com.selbero.zhitaiapp.MyApplication
import com.selbero.zhitaiapp.myApplication
import com.selbero.zhitaiapp.utils.CommonUtils
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    protected val mContext by lazy { this }
    protected open val mHandler by lazy { Handler(Looper.getMainLooper()) }
    private val mApplicationProvider: ViewModelProvider by lazy {
        // The application object acts as the ViewModelStoreOwner, which needs the cast to
        // MyApplication. Asking twice for the same class returns the same instance, even from
        // different activities.
        ViewModelProvider(
            application as MyApplication,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (enableEventBus()) {
            EventBus.getDefault().register(this)
        }
        ScreenUtils.setPortrait(this)
        // initView runs before addClickListener, so state it sets up is ready before any click
        // handler can fire.
        initView()
        addDataObserver()
        addClickListener()
        requestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when enableEventBus says so, mirroring onCreate, so an override must
        // return the same value both times.
        if (enableEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun runAtLeastResumedInUIThread(doMethod: () -> Unit) {
        // A call made while paused or stopped is dropped, not queued.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED).not()) {
            return
        }
        runOnUiThread {
            doMethod.invoke()
        }
    }

    open fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T {
        return mApplicationProvider[modelClass]
    }

    protected abstract fun addClickListener()

    protected abstract fun initView()

    protected abstract fun requestData()

    protected open fun enableEventBus(): Boolean {
        return false
    }

    protected abstract fun addDataObserver()

    override fun onResume() {
        // Runs before super.onResume so the resources already carry the stored locale while the
        // resume continues.
        forceChinese()
        super.onResume()
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        forceChinese()
    }

    // Applies the app's chosen locale to the given resources when the current one is not that same instance.
    private fun forceChineseAction(resources: Resources) {
        // Any exception is swallowed, so a failure here never stops the activity from starting or
        // resuming.
        try {
            val configuration = resources.configuration
            val locales = configuration.locales
            val locale = if (locales.isEmpty) null else locales[0]
            val curLocale = CommonUtils.getLang()
            if (locale !== curLocale) {
                configuration.setLocale(curLocale)
                resources.updateConfiguration(configuration, resources.displayMetrics)
            }
        } catch (e: Exception) {
        }
    }

    fun forceChinese() {
        try {
            // The application's resources are updated first and then this activity's, so strings
            // loaded through either context follow the stored language.
            val resources = myApplication.resources
            forceChineseAction(resources)
            forceChineseAction(this.resources)
        } catch (e: Exception) {
        }
    }
}
