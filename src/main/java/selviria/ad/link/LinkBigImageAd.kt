package selviria.ad.link

import android.view.ViewGroup

/** The link ad's image filling its container. */
class LinkBigImageAd : LinkAd() {
    override fun imageParams() = ViewGroup.LayoutParams(-1, -1)
}
