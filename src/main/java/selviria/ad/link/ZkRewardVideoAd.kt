package selviria.ad.link

import android.view.ViewGroup
import android.widget.VideoView
import selviria.ad.data.AdConfig

/** The link ad's video: its end rewards the user; a click opens the link. */
class ZkRewardVideoAd : LinkAd() {
    override fun material(config: AdConfig): String? = config.videoUrl

    override fun show(container: ViewGroup, config: AdConfig) {
        val video = VideoView(container.context)
        video.setVideoPath(config.videoUrl)
        video.setOnCompletionListener {
            videoCompleteCallback()
            rewardCallback()
        }
        video.setOnClickListener { click(config) }
        showView(container, video)
        video.start()
    }
}
