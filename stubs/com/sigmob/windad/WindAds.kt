// Stand-in for the Sigmob classes this project calls; not the vendor's code.
package com.sigmob.windad

import android.content.Context
import android.location.Location

/**
 * The shared instance keeps the context and options from startWithOptions, which always succeeds;
 * isInit is true once it ran.
 */
class WindAdOptions(val appId: String, val appKey: String) {
    var customController: WindCustomController? = null
}

/** What the app lets the SDK read of the device. */
abstract class WindCustomController {
    open fun isCanUseLocation(): Boolean = false
    open fun getLocation(): Location? = null
    open fun isCanUsePhoneState(): Boolean = false
    open fun getDevImei(): String? = null
    open fun isCanUseAndroidId(): Boolean = false
    open fun getAndroidId(): String? = null
    open fun getDevOaid(): String? = null
}

class WindAdError(val errorCode: Int, override val message: String) : Exception(message)

class WindAds private constructor() {
    companion object {
        private val ads = WindAds()

        @JvmStatic
        fun sharedAds() = ads
    }

    var context: Context? = null
        private set
    var options: WindAdOptions? = null
        private set

    fun startWithOptions(context: Context, options: WindAdOptions): Boolean {
        this.context = context.applicationContext
        this.options = options
        return true
    }

    fun isInit() = context != null
}
