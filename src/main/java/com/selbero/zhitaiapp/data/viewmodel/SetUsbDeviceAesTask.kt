/*
 * Creates the device encryption helper in the background and, once done, either rejects the device
 * or publishes the helper with its status and identity details. A null helper clears the USB
 * device data, closes the helper and shows the non-device dialog; otherwise the status and
 * identity queries run in that order and each result is posted.
 */
package com.selbero.zhitaiapp.data.viewmodel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.quanevan.aes.AESHelper

class SetUsbDeviceAesTask(
    private val viewModel: AppViewModel,
) : ThreadUtils.SimpleTask<AESHelper>() {
    override fun doInBackground(): AESHelper? {
        LogUtils.d("正在setUSBDevice中创建AESHelper")
        // apply sets the retry counter to 3 whenever createAESHelper returns, whatever value it
        // returns.
        return viewModel.createAESHelper().apply {
            viewModel.tryAESHelperCreateCount = 3
        }
    }

    override fun onSuccess(result: AESHelper?) {
        if (null == result) {
            LogUtils.file("AESHelper创建失败")
            LogUtils.e("${TimeUtils.getNowString()} 设备初始化失败，非致钛设备")
            viewModel._usbDeviceData.postValue(null)
            viewModel.closeAESHelper()
            viewModel.showNonSelbeRoDialog()
        } else {
            LogUtils.file("AESHelper创建成功")
            LogUtils.e("${TimeUtils.getNowString()} 设备初始化成功")
            viewModel._aesHelperData.postValue(result)
            LogUtils.file("开始调用AESHelper.GetAesStatus")
            LogUtils.d("开始调用AESHelper.GetAesStatus")
            val aesStatus = result.GetAesStatus()
            LogUtils.file("获取到AESStatus$aesStatus")
            LogUtils.d("获取到AESStatus$aesStatus")
            viewModel._aesStatusData.postValue(aesStatus)
            LogUtils.file("开始调用AESHelper.GetIdentifyInfo")
            val identifyInfo = result.GetIdentifyInfo()
            LogUtils.file("获取到IdentifyInfo$identifyInfo")
            LogUtils.d("获取到IdentifyInfo$identifyInfo")
            viewModel._identifyInfo.postValue(identifyInfo)
            // A non-null identity whose firmware version lacks the ZTB prefix or whose serial
            // number lacks the ZTE prefix gets the same teardown as a failed creation, after the
            // helper, status and identity have already been posted.
            if (identifyInfo != null && (!identifyInfo.mFWVer.startsWith("ZTB") || !identifyInfo.mSN.startsWith("ZTE"))) {
                LogUtils.d("确认为致钛设备")
                viewModel._usbDeviceData.postValue(null)
                viewModel.closeAESHelper()
                viewModel.showNonSelbeRoDialog()
            }
        }
    }
}
