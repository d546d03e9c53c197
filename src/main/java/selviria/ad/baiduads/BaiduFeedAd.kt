/*
 * Loads one Baidu feed response itself, or takes a preloaded NativeResponse, and renders it as a
 * vertical stack of title, description and image. render runs from both the load callback and
 * loadAD and returns early until a response exists, so whichever of the two comes second draws the
 * ad. Exposure and clicks on the drawn view feed BaseAd's callbacks, and shown lets destroy report
 * a close only for an ad that was drawn.
 */
package selviria.ad.baiduads

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import base.AdView
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd
import selviria.ad.util.loadImage

/**
 * Baidu's feed ad, its own or one a producer preloaded, rendered into its container once both it
 * and loadAD have come; destroying the view closes it.
 */
class BaiduFeedAd : BaseAd() {
    private var response: NativeResponse? = null
    private var shown = false

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        BaiduNativeManager(AdViewFactory.app, posId).loadFeedAd(null, object : BaiduNativeManager.FeedAdListener {
            override fun onNativeLoad(list: List<NativeResponse>?) {
                // Only the first response of the list is used; a null or empty list ends in
                // errorCallback.
                response = list?.firstOrNull() ?: return errorCallback()
                loadCallback()
                container?.let { render(it) }
            }

            override fun onNativeFail(code: Int, msg: String?) = onNoAd(code, msg)

            override fun onNoAd(code: Int, msg: String?) {
                errorCode = code
                errorMessage = msg
                errorCallback()
            }

            override fun onLpClosed() {}
            override fun onVideoDownloadSuccess() {}
            override fun onVideoDownloadFailed() {}
        })
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView =
        apply { response = takePreload(preloadAd, NativeResponse::class.java) }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        render(container)
    }

    override fun destroy() {
        super.destroy()
        if (shown) closeCallback()
        shown = false
    }

    private fun render(container: ViewGroup) {
        val ad = response ?: return
        val context = container.context
        val view = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = ad.title })
            addView(TextView(context).apply { text = ad.desc })
            addView(ImageView(context).apply { adjustViewBounds = true; loadImage(ad.imageUrl) })
        }
        // Clearing the container first leaves a single ad view in it even when render runs twice.
        container.removeAllViews()
        container.addView(view)
        shown = true
        // Registering the drawn layout lets the SDK report its exposure and clicks.
        ad.registerViewForInteraction(view, object : NativeResponse.AdInteractionListener {
            override fun onADExposed() = showCallback()
            override fun onAdClick() = clickCallback()
        })
    }
}
