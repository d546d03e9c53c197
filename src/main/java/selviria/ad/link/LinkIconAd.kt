package selviria.ad.link

import android.view.ViewGroup
import com.android.sdk.lib.common.util.ScreenUtils

/** The link ad as a 48 dp icon. */
class LinkIconAd : LinkAd() {
    override fun imageParams() = ScreenUtils.dpToPx(48f).toInt().let { ViewGroup.LayoutParams(it, it) }
}
