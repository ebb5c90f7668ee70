package com.selbero.zhitaiapp.compat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * flags: ContextCompat.RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED, as API 33 requires.
 */
fun Context.registerReceiverCompat(
    receiver: BroadcastReceiver?,
    filter: IntentFilter,
    flags: Int
): Intent? = ContextCompat.registerReceiver(this, receiver, filter, flags)
