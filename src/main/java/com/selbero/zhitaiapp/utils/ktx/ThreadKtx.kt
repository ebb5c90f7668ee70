/*
 * Thread helpers that move work off the main thread, or post a block to the main looper with the
 * receiver as its context.
 */
package com.selbero.zhitaiapp.utils.ktx

import android.os.Handler
import android.os.Looper

/**
 * 是否在主线程中
 */
fun isOnMainThread() = Looper.getMainLooper() == Looper.myLooper()

fun ensureBackgroundThread(callback: () -> Unit) {
    // On the main thread each call starts a new Thread. On any other thread the callback runs at
    // once on the caller.
    if (isOnMainThread()) {
        Thread {
            callback()
        }.start()
    } else {
        callback()
    }
}

fun <T> T.mainThread(delayMillis : Long = 0, block: T.() -> Unit) {
    // Even with a delay of 0 the block is posted, so it runs after the current main-thread work
    // finishes.
    Handler(Looper.getMainLooper()).postDelayed({ block() }, delayMillis)
}
