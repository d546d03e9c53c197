/*
 * Wraps GDT's native express ad. requestAd asks for one ad (loadAD(1)) and keeps the first view
 * returned. render is called from whichever comes second: onADLoaded when a container is already
 * stored, or loadAD once the view exists. onRenderSuccess then puts the rendered view into the
 * container, replacing its content. A close empties the container, and destroy releases the view.
 */
package selviria.ad.gdt

import android.view.ViewGroup
import base.AdView
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADListener
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd

/** GDT's native express ad, rendered into its container once both it and loadAD have come. */
class GdtTemplateAd : BaseAd() {
    private var expressView: NativeExpressADView? = null

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        NativeExpressAD(AdViewFactory.app, posId, object : NativeExpressADListener {
            override fun onNoAD(adError: AdError?) {
                setErrorCode(adError?.errorCode)
                setErrorMessage(adError?.errorMsg)
                errorCallback.invoke()
            }

            override fun onADLoaded(list: MutableList<NativeExpressADView>?) {
                // A null or empty list fails the view through the error event and leaves errorCode
                // and errorMessage as they were.
                expressView = list?.firstOrNull() ?: return errorCallback()
                loadCallback.invoke()
                // Without a container the view is kept unrendered; a later loadAD renders it.
                if (container != null) expressView?.render()
            }

            override fun onRenderSuccess(view: NativeExpressADView?) {
                // Rendering finishes asynchronously, so the view is added only here, replacing
                // earlier content.
                container?.removeAllViews()
                container?.addView(view)
            }

            override fun onADExposure(view: NativeExpressADView?) = showCallback.invoke()
            override fun onADClicked(view: NativeExpressADView?) = clickCallback.invoke()
            override fun onADClosed(view: NativeExpressADView?) {
                container?.removeAllViews()
                closeCallback.invoke()
            }
        }).loadAD(1)
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView = apply { error() }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        // Before the load, expressView is null and nothing happens; onADLoaded renders once it
        // comes.
        expressView?.render()
    }

    override fun destroy() {
        super.destroy()
        // Marks the view destroyed, then releases the SDK's express view.
        expressView?.destroy()
    }
}
