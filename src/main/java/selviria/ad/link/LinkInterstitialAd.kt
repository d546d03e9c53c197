package selviria.ad.link

import android.view.View
import android.view.ViewGroup
import selviria.ad.data.AdConfig
import selviria.ad.insert.InsertDialog
import selviria.ad.model.InsertAdData

/** The link ad in an InsertDialog over the container's screen; dismissing it closes the ad. */
class LinkInterstitialAd : LinkAd() {
    override fun show(container: ViewGroup, config: AdConfig) {
        InsertDialog(container.context, InsertAdData(config.imageUrl, config.imageSize), object : InsertDialog.Callback {
            override fun onShow(view: ViewGroup) {
                showCallback()
            }

            override fun onDismiss() {
                closeCallback()
            }

            override fun onClick(view: View) {
                click(config)
            }
        }).show()
    }
}
