package selviria.ad.util

import android.view.View
import com.bytedance.sdk.openadsdk.CSJSplashAd

/**
 * Keeps the splash ad whose view may shrink into a small window over the activity's decor view
 * once the splash closes.
 */
class SplashClickEyeManager private constructor() {
    companion object {
        private val instance = SplashClickEyeManager()

        fun getInstance() = instance
    }

    private var enabled = false
    private var ad: CSJSplashAd? = null
    private var view: View? = null
    private var decor: View? = null

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled() = enabled

    fun attach(ad: CSJSplashAd, view: View, decor: View?) {
        this.ad = ad
        this.view = view
        this.decor = decor
    }

    fun reset() {
        enabled = false
        ad = null
        view = null
        decor = null
    }
}
