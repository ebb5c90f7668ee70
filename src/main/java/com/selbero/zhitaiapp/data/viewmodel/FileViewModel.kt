/*
 * Uploads local files to the server as multipart form parts and reports the outcome either through
 * a StateFlow or through caller-built callbacks. uploadFile sends one path and publishes the
 * response only when it parses as a success. uploadFiles walks a list of items one after another,
 * uploads only those still lacking a url, and writes each returned full URL back onto its item.
 * Only after all uploads finish does it decide success or failure by checking every item's url.
 */
package com.selbero.zhitaiapp.data.viewmodel

import androidx.lifecycle.viewModelScope
import com.sellera.toolbox.network.entity.ApiResponse
import com.luck.picture.lib.config.PictureMimeType
import com.selbero.zhitaiapp.data.FileUploadResponse
import com.selbero.zhitaiapp.data.ImageItemBean
import com.selbero.zhitaiapp.data.api.Api
import com.selbero.zhitaiapp.data.api.ResultBuilder
import com.selbero.zhitaiapp.data.api.parseData
import com.selbero.zhitaiapp.ui.base.BaseViewModel
import com.selbero.zhitaiapp.utils.ktx.executeHttp
import com.selbero.zhitaiapp.utils.ktx.launchWithLoading
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class FileViewModel : BaseViewModel() {

    private val mService by lazy { Api.service }

    // 文件上传结果
    private val _fileUploadResult = MutableStateFlow<ApiResponse<FileUploadResponse>>(ApiResponse())
    /**
     * Starts as an empty ApiResponse, and only successful uploads replace it, so a failure leaves
     * the last value in place.
     */
    val fileUploadResult = _fileUploadResult.asStateFlow()


    fun uploadFile(filePath: String) {
        val file = File(filePath)
        val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The part is sent under the form field "file", carrying the file's own name.
        val multipartBody = MultipartBody.Part.createFormData("file", file.name, requestFile)
        launchWithLoading {
            val result = executeHttp { mService.uploadFile(multipartBody) }
            result.parseData {
                onSuccess = { _fileUploadResult.value = result }
            }
        }
    }

    /**
     * onSuccess receives the same list cast unchecked to T, so callers must pick a T the list can
     * be.
     */
    fun <T> uploadFiles(images: List<ImageItemBean>, listenerBuilder: ResultBuilder<T>.() -> Unit) {
        val resultBuilder = ResultBuilder<T>()
        resultBuilder.listenerBuilder()
        // 创建一个新的协程
        viewModelScope.launch(Dispatchers.IO) {

            val flow = flow {
                images.forEach { item ->
                    if (item.url.isNullOrEmpty() && (!item.path?.path.isNullOrEmpty())) {
                        // Videos upload the original file, while other media upload the compressed
                        // copy.
                        val path =
                            if (PictureMimeType.isHasVideo(item.path?.mimeType)) item.path?.realPath else item.path?.compressPath
                        val file = File(path)
                        val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                        val multipartBody = MultipartBody.Part.createFormData("file", file.name, requestFile)
                        val result = executeHttp { mService.uploadFile(multipartBody) }
                        result.parseData {
                            // On failure the url stays empty, which later fails the whole batch.
                            onSuccess = {
                                item.url = it?.fullurl
                            }
                        }
                    }
                }
                emit(Unit)
            }.onStart {
                showLoading()
            }.onCompletion {
                hideLoading()
                // For example, with three items where the second upload fails, its url stays
                // empty, so results becomes false and onFailed(null, null) runs. Items that
                // already had a url count as done.
                var results = true
                images.forEach { item ->
                    if (item.url.isNullOrEmpty()) results = false
                }
                @Suppress("UNCHECKED_CAST")
                if (results) resultBuilder.onSuccess(images as T) else resultBuilder.onFailed(null, null)
            }

            // The flow is cold, so nothing uploads until this collect runs it.
            flow.collect()
        }
    }

}
