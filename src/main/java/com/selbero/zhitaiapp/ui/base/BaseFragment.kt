/*
 * Adds opt-in EventBus registration, main-thread runs gated on lifecycle state, a locale reset on
 * every resume, and ViewModels scoped to the application. Registration follows enableEventBus: the
 * fragment registers in onCreate and unregisters in onDestroy only if still registered. onResume
 * applies CommonUtils.getLang() to both the application and fragment resources before the
 * superclass runs.
 */
package com.selbero.zhitaiapp.ui.base

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ThreadUtils
import com.selbero.zhitaiapp.getMyApplication
import com.selbero.zhitaiapp.utils.CommonUtils
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment(contentLayoutId: Int): Fragment(contentLayoutId) {
    val mHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // enableEventBus is read again in onDestroy, so it must return the same value for the
        // fragment's whole life.
        if (enableEventBus()) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (enableEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 执行需要在UI线程执行的任务。注意，必须业务上具有时序性(在RESUMED以后执行，且只需要执行一次)的方法，
     * 才可以用本方法，否则用runOnUiThread全局方法，无需判断中间流程的状态。
     *
     * @param doMethod
     */
    fun runAtLeastResumedInUIThread(doMethod: () -> Unit) {
        // Below RESUMED the task is dropped, not queued, so it never runs later.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            ThreadUtils.runOnUiThread { doMethod() }
        }
    }

    /**
     * 执行需要在UI线程执行的任务。注意，必须业务上具有时序性(在CREATED以后执行，且只需要执行一次)的方法，
     * 才可以用本方法，否则用runOnUiThread全局方法，无需判断中间流程的状态。
     *
     * @param doMethod
     */
    protected fun runAtLeastViewCreatedInUIThread(doMethod: () -> Unit) {
        // Passes from onCreate until destruction, since STARTED and RESUMED also count as at least
        // CREATED; before that, or once destroyed, the task is dropped.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            ThreadUtils.runOnUiThread { doMethod() }
        }
    }

    override fun onResume() {
        // The locale is set before super.onResume, so resources are already updated when the
        // resume callbacks run.
        forceChinese()
        super.onResume()
    }

    /**
     * MyApplication is the ViewModelStoreOwner, so all fragments share one store.
     */
    private val mApplicationProvider: ViewModelProvider by lazy {
        ViewModelProvider(getMyApplication(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(getMyApplication()))
    }

    protected open fun enableEventBus(): Boolean {
        return false
    }

    private fun forceChineseAction(resources: Resources) {
        try {
            val configuration = resources.configuration
            val locales = configuration.locales
            // An empty locale list gives null, which never matches, so the locale is then always
            // set.
            val locale = if (!locales.isEmpty) locales[0] else null
            val curLocale = CommonUtils.getLang()
            // Compared by reference, so an equal but separate Locale object still triggers
            // setLocale and updateConfiguration.
            if (locale !== curLocale) {
                configuration.setLocale(curLocale)
                resources.updateConfiguration(configuration, resources.getDisplayMetrics())
            }
        } catch (ex: java.lang.Exception) {
        }
    }


    /**
     * 将应用及当前Fragment的资源语言设置为CommonUtils.getLang()给出的语言。
     *
     */
    fun forceChinese() {
        // Any exception, for example from resources when the fragment is detached, is swallowed so
        // onResume goes on.
        try {
            val applicationRes = getMyApplication().resources
            forceChineseAction(applicationRes)
            val fragmentRes = resources
            forceChineseAction(fragmentRes)
        } catch (ex: java.lang.Exception) {
        }
    }

    /**
     * 获取以Application为作用域的ViewModel。
     *
     */
    protected open fun <T: ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T {
        // The same modelClass gives every caller the same instance from the application-owned
        // store.
        return mApplicationProvider[modelClass]
    }
}
