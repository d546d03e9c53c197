package selviria.ad.reward

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.CSJSplashAd

/**
 * The splash's click-eye listener: the splash ad and its view in the container of the activity.
 */
class ClickEyeHelper(
    val activity: Activity?,
    val ad: CSJSplashAd,
    val container: ViewGroup?,
    val view: View,
    val enabled: Boolean
) : CSJSplashAd.SplashClickEyeListener
