/*
 * Fetches home-screen data through ApiService and publishes each result via a private
 * MutableLiveData exposed as read-only LiveData. Each fetch launches a coroutine, runs the call
 * inside executeHttp, then hands the response to parseData, whose onSuccess callback posts the
 * payload. The banner list and getUpdateWithoutLoading run on viewModelScope with Dispatchers.IO,
 * while the other fetches go through launchWithLoading. Both update methods write the same
 * updateBeanData, so observers cannot tell which call produced a value.
 */
package com.selbero.zhitaiapp.data.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.AppUtils
import com.selbero.zhitaiapp.data.ArticleBean
import com.selbero.zhitaiapp.data.BannerBean
import com.selbero.zhitaiapp.data.UpdateBean
import com.selbero.zhitaiapp.data.api.Api
import com.selbero.zhitaiapp.data.api.ApiService
import com.selbero.zhitaiapp.data.api.parseData
import com.selbero.zhitaiapp.ui.base.BaseViewModel
import com.selbero.zhitaiapp.utils.ktx.executeHttp
import com.selbero.zhitaiapp.utils.ktx.launchWithLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModel : BaseViewModel() {
    /**
     * Lazy, so Api.service is first read when a request runs rather than when the view model is
     * built.
     */
    private val mService: ApiService by lazy { Api.service }
    private val _homeBannerData = MutableLiveData<List<BannerBean>>()
    val homeBannerData: LiveData<List<BannerBean>> = _homeBannerData

    /**
     * Stays unset, so observers see nothing, until startRequestUSBPermission or
     * endRequestUSBPermission is first called.
     */
    private val _hasRequestPermission = MutableLiveData<Boolean>()
    val hasRequestPermission: LiveData<Boolean> = _hasRequestPermission
    /**
     * postValue lets this be called from any thread; the value reaches observers on the main
     * thread.
     */
    fun startRequestUSBPermission() {
        _hasRequestPermission.postValue(true)
    }

    fun endRequestUSBPermission() {
        _hasRequestPermission.postValue(false)
    }

    fun getHomeBanner() {
        // Only onSuccess is set, so a failed or empty response leaves the last banner list in
        // place.
        viewModelScope.launch(Dispatchers.IO) { // 在IO线程中调用网络请求
            val response = executeHttp { mService.getBanner2("首页") }
            response.parseData {
                onSuccess = {
                    _homeBannerData.postValue(it)
                }
            }
        }
    }

    private val _articleData = MutableLiveData<ArticleBean>()
    val articleData: LiveData<ArticleBean> = _articleData

    fun getArticleDetail(id: String) {
        launchWithLoading {
            val response = executeHttp { mService.getArticleDetail(id) }
            response.parseData {
                onSuccess = {
                    _articleData.postValue(it)
                }
            }
        }
    }

    private val _bannerDetailData = MutableLiveData<BannerBean>()
    val bannerDetailData: LiveData<BannerBean> = _bannerDetailData

    fun getBannerDetail(id: String) {
        launchWithLoading {
            val response = executeHttp { mService.getBannerDetail(id) }
            response.parseData {
                onSuccess = {
                    _bannerDetailData.postValue(it)
                }
            }
        }
    }

    private val _updateBeanData = MutableLiveData<UpdateBean>()
    val updateBeanData: LiveData<UpdateBean> = _updateBeanData

    /**
     * @param isShowHint 请求更新接口过程中，服务器报错后是否吐司提示
     */
    fun getUpdate(isShowHint: Boolean = true, version: String = AppUtils.getAppVersionName()) {
        // Unlike getUpdateWithoutLoading, this goes through launchWithLoading.
        launchWithLoading {
            val response = executeHttp { mService.getUpdate(version) }
            response.parseData {
                onSuccess = {
                    _updateBeanData.postValue(it)
                }
                // isShowHint only suppresses this toast; the error and empty branches post null
                // regardless.
                onFailed = { _, msg ->
                    if (isShowHint) {
                        showToast(msg)
                    }
                }
                // Posting null replaces any earlier UpdateBean, so observers must handle null as
                // no update data.
                onError = {
                    _updateBeanData.postValue(null)
                }
                onDataEmpty = {
                    _updateBeanData.postValue(null)
                }
                onComplete = {

                }
            }
        }
    }
    /**
     * @param isShowHint 请求更新接口过程中，服务器报错后是否吐司提示
     */
    fun getUpdateWithoutLoading(isShowHint: Boolean = true, version: String = AppUtils.getAppVersionName()) {
        // Same callbacks as getUpdate, but launched directly on the IO dispatcher instead of
        // through launchWithLoading.
        viewModelScope.launch(Dispatchers.IO) {
            val response = executeHttp { mService.getUpdate(version) }
            response.parseData {
                onSuccess = {
                    _updateBeanData.postValue(it)
                }
                onFailed = { _, msg ->
                    if (isShowHint) {
                        showToast(msg)
                    }
                }
                onError = {
                    _updateBeanData.postValue(null)
                }
                onDataEmpty = {
                    _updateBeanData.postValue(null)
                }
                onComplete = {

                }
            }
        }
    }
}
