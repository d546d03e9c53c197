/*
 * Gives TTBannerAd a fixed 300 by 450 dp size and the SDK's interaction express loader.
 */
package selviria.ad.reward

import android.content.res.Resources
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative

/** Pangle's express interstitial, 300 by 450 dp in its container. */
class TtInterstitialAd : TTBannerAd() {
    /**
     * A fixed size; dm is not read.
     */
    override fun getBannerSize(dm: Resources) = Pair(300f, 450f)

    override fun loadExpressAd(native: TTAdNative, adSlot: AdSlot, listener: TTAdNative.NativeExpressAdListener) =
        native.loadInteractionExpressAd(adSlot, listener)
}
