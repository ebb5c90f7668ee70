/*
 * Integer keys for ApiConstants.getHost; only TYPE_APP maps to a host there.
 */
package com.selbero.zhitaiapp.data.api

object HostType {

    const val TYPE_APP = 1
    const val TYPE_COUNT = 1

}
