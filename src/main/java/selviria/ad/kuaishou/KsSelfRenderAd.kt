/*
 * Binds a Kuaishou native ad into views that the container already holds, looked up by the
 * resource names self_render_*. The ad comes from the shared load manager or from a preload of the
 * same type. bind runs from whichever comes second: the load callback, which sees a stored
 * container, or loadAD, which sees a stored ad. The SDK then reports clicks and shows through the
 * registered listener. Since the SDK gives no close here, destroy reports close for a bound ad.
 */
package selviria.ad.kuaishou

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import base.AdView
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd
import selviria.ad.kuaishou.sdk.KsLoadManagerProvider
import selviria.ad.util.ResourceUtil
import selviria.ad.util.loadImage

/**
 * Kuaishou's native ad, bound into the container's self_render_* views once both it and loadAD
 * have come; destroying the view closes it.
 */
class KsSelfRenderAd : BaseAd() {
    private var nativeAd: KsNativeAd? = null
    /**
     * Set by bind and read by destroy, so close is reported only for an ad that was bound, and
     * only once.
     */
    private var shown = false

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        // posId must parse as a Long. A null load manager means no request and no event.
        KsLoadManagerProvider.get()?.loadNativeAd(KsScene.Builder(posId.toLong()).build(), object : KsLoadManager.NativeAdListener {
            override fun onError(code: Int, msg: String?) {
                errorCode = code
                errorMessage = msg
                errorCallback()
            }

            override fun onNativeAdLoad(adList: List<KsNativeAd>?) {
                // A null or empty list fails the view through the error event.
                nativeAd = adList?.firstOrNull() ?: return errorCallback()
                loadCallback()
                container?.let { bind(it) }
            }
        })
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView =
        apply { nativeAd = takePreload(preloadAd, KsNativeAd::class.java) }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        // Before the load, nativeAd is null and bind returns; the load callback binds later.
        bind(container)
    }

    override fun destroy() {
        super.destroy()
        if (shown) closeCallback()
        // Cleared so a second destroy does not report close again.
        shown = false
    }

    private fun bind(container: ViewGroup) {
        val ad = nativeAd ?: return
        // Ids are resolved by name at runtime. Through the safe calls below, a name that finds no
        // view is skipped.
        fun <T : View> find(name: String) = container.findViewById<T>(ResourceUtil.getId(container.context, name))
        find<TextView>("self_render_title")?.text = ad.appName
        find<TextView>("self_render_desc")?.text = ad.adDescription
        find<ImageView>("self_render_icon")?.loadImage(ad.appIconUrl)
        find<ImageView>("self_render_image1")?.loadImage(ad.imageUrl)
        // Only views that exist take clicks. For example, a layout with only a title and an image
        // registers those two.
        val clickViews = listOf("self_render_icon", "self_render_title", "self_render_desc", "self_render_image1").mapNotNull { find<View>(it) }
        // Set before registration, so destroy closes even if the SDK never reports a show.
        shown = true
        // The whole container is registered, and the SDK reports clicks and shows through the
        // listener.
        ad.registerViewForInteraction(container, clickViews, object : KsNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View, ad: KsNativeAd) = clickCallback()
            override fun onAdShow(ad: KsNativeAd) = showCallback()
        })
    }
}
