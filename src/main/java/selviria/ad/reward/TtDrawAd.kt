package selviria.ad.reward

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative

/** Pangle's express draw feed ad, a full-screen video in the feed. */
class TtDrawAd : TtTemplateAd() {
    override fun loadExpressAd(native: TTAdNative, adSlot: AdSlot, listener: TTAdNative.NativeExpressAdListener) =
        native.loadExpressDrawFeedAd(adSlot, listener)
}
