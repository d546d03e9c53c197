/*
 * Shows the app's own image ad, whose material comes with its config: the script's contentObj on
 * request, or the preload's adConfig. take checks the material and the link, then fires load or
 * error, and shows at once if a container is already stored. loadAD shows once a config has been
 * kept. Subclasses can change the material checked, the layout and the view shown; showView and
 * click record the shown view and open the link. destroy removes the view and reports close.
 */
package selviria.ad.link

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import base.AdView
import selviria.ad.base.BaseAd
import selviria.ad.data.AdConfig
import selviria.ad.data.PreloadAd
import selviria.ad.util.loadImage

/**
 * The app's own image ad: its material comes with its config; a click opens its link. It is shown
 * once both the config and the container have come, and closed when destroyed.
 */
open class LinkAd : BaseAd() {
    private var config: AdConfig? = null
    private var shown: View? = null

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        // create has just read the script for this ssp and level. A null script or contentObj
        // fails the view in take.
        return take(script?.contentObj)
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView = take(preloadAd.adConfig)

    private fun take(config: AdConfig?): AdView {
        // Example: a config with imageUrl "" or a null link fails with code -404, and nothing is
        // kept.
        if (config == null || material(config).isNullOrEmpty() || config.link.isNullOrEmpty()) {
            errorCode = -404
            errorMessage = "link ad without material"
            errorCallback()
        } else {
            this.config = config
            loadCallback()
            container?.let { show(it, config) }
        }
        return this
    }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        // Without a config, whether the ad is still missing or failed, loadAD only stores the
        // container.
        config?.let { show(container, it) }
    }

    override fun destroy() {
        super.destroy()
        shown?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            shown = null
            // Close is reported only when a view was shown, and shown is cleared so a second
            // destroy stays silent.
            closeCallback()
        }
    }

    /** The URL the ad needs. */
    protected open fun material(config: AdConfig): String? = config.imageUrl

    /**
     * Full width and content height (MATCH_PARENT, WRAP_CONTENT). adjustViewBounds in show keeps
     * the image's aspect ratio within this.
     */
    protected open fun imageParams() = ViewGroup.LayoutParams(-1, -2)

    protected open fun show(container: ViewGroup, config: AdConfig) {
        val image = ImageView(container.context)
        image.adjustViewBounds = true
        image.loadImage(config.imageUrl)
        image.setOnClickListener { click(config) }
        showView(container, image)
    }

    protected fun showView(container: ViewGroup, view: View) {
        container.removeAllViews()
        container.addView(view, imageParams())
        // Kept so destroy can remove this view and report close.
        shown = view
        showCallback()
    }

    protected fun click(config: AdConfig) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity.
        // The link is non-empty, since take refused configs without one.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(config.link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        container?.context?.startActivity(intent)
        // Reported even when no container is stored and nothing is opened.
        clickCallback()
    }
}
