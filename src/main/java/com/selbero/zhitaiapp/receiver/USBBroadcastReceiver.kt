/*
 * Reacts to media mount, unmount and eject broadcasts by logging the event and showing a short
 * toast that names the device read from the intent's "device" extra. Nothing is kept between
 * calls, and any other action passes through the when without effect.
 */
package com.selbero.zhitaiapp.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

class USBBroadcastReceiver : BroadcastReceiver() {

    companion object {
        const val TAG = "USBBroadcastReceiver"

        const val TAG_EVENT_MOUNTED = "usb_mounted" // 设备挂载
        const val TAG_EVENT_UNMOUNTED = "usb_unmounted" // 设备卸载
        const val TAG_EVENT_EJECT = "usb_eject" // 设备弹出
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // 获取 USB 设备的相关信息
        val usbDevice: UsbDevice? = intent?.getParcelableExtra("device")
        // A null intent gives a null action, so no branch runs; if the "device" extra is absent,
        // the messages print null for the device.
        when (intent?.action) {
            // 处理 USB 设备挂载事件
            Intent.ACTION_MEDIA_MOUNTED -> {
                LogUtils.eTag(TAG, "设备已挂载 $usbDevice")
                ToastUtils.showShort("设备已挂载 $usbDevice")
            }
            // 处理 USB 设备卸载事件
            Intent.ACTION_MEDIA_UNMOUNTED -> {
                LogUtils.eTag(TAG, "设备已卸载 $usbDevice")
                ToastUtils.showShort("设备已卸载 $usbDevice")
            }
            // 处理 USB 设备弹出事件
            Intent.ACTION_MEDIA_EJECT -> {
                LogUtils.eTag(TAG, "设备已弹出 $usbDevice")
                ToastUtils.showShort("设备已弹出 $usbDevice")
            }
        }
    }
}
