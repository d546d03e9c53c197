package selviria.ad.reward

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Pangle's ad manager, once the SDK has been started with the app id.
 */
object TTAdManagerHolder {
    var appKey: String? = null

    fun init(context: Context, appId: String) {
        TTAdSdk.init(context, appId)
        appKey = appId
    }

    fun get(): TTAdManager? = if (appKey != null) TTAdSdk.getAdManager() else null
}
