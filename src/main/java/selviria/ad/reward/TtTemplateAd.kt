package selviria.ad.reward

import android.content.res.Resources
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative

/** Pangle's native express feed ad, as wide as the screen. */
open class TtTemplateAd : TTBannerAd() {
    override fun getBannerSize(dm: Resources) = Pair(dm.displayMetrics.widthPixels / dm.displayMetrics.density, 0f)

    override fun loadExpressAd(native: TTAdNative, adSlot: AdSlot, listener: TTAdNative.NativeExpressAdListener) =
        native.loadNativeExpressAd(adSlot, listener)
}
