// Stand-in for the GDT (Tencent Ads) classes this project calls; not the vendor's code.
package com.qq.e.comm.managers

import android.content.Context

object GDTAdSdk {
    var appId: String? = null
        private set

    /** Starts the SDK with the app id. */
    @JvmStatic
    fun init(context: Context, appId: String) {
        this.appId = appId
    }
}
