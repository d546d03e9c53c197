/*
 * Wraps GDT's unified banner. requestAd builds the banner against the current activity and starts
 * its load, and show puts that view into the container. Show runs from whichever comes second:
 * onADReceive, which needs a container already stored, or loadAD, which needs the banner already
 * built. The earlier of the two does nothing. SDK callbacks become BaseAd events, and a close also
 * empties the container.
 */
package selviria.ad.gdt

import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd

/** GDT's unified banner, a view put into its container once both it and loadAD have come. */
class GdtBannerAd : BaseAd() {
    private var banner: UnifiedBannerView? = null

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        // With no current activity, no banner is built and no event ever fires, so adState stays 0
        // (loading).
        val activity = BaseActivity.context ?: return this
        banner = UnifiedBannerView(activity, posId, object : UnifiedBannerADListener {
            override fun onNoAD(error: AdError?) {
                setErrorCode(error?.errorCode)
                setErrorMessage(error?.errorMsg)
                errorCallback.invoke()
            }

            override fun onADReceive() {
                loadCallback.invoke()
                container?.let { show(it) }
            }
            override fun onADExposure() = showCallback.invoke()
            override fun onADClicked() = clickCallback.invoke()
            override fun onADClosed() {
                container?.removeAllViews()
                closeCallback.invoke()
            }
        }).apply { loadAD() }
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView = apply { error() }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        show(container)
    }

    private fun show(container: ViewGroup) {
        // Null when no activity was found at request time.
        val banner = banner ?: return
        (banner.parent as? ViewGroup)?.removeView(banner)
        // The banner was detached from any old parent first, because addView throws for a child
        // that already has one. Here -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height.
        container.removeAllViews()
        container.addView(banner, ViewGroup.LayoutParams(-1, -2))
    }

    override fun destroy() {
        super.destroy()
        // Marks the view destroyed (adState 3) before releasing the SDK banner.
        banner?.destroy()
    }
}
