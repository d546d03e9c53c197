package selviria.ad.baidu2

import com.baidu.mobads.sdk.api.RewardVideoAd
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.producer.AdProducer

/**
 * Preloads a Baidu reward video; once its video is cached, the producer is handed on, and the
 * ad's events go to the listener attached by the view that shows it.
 */
class BaiduPreloadRewardAd : AdProducer(), RewardVideoAd.RewardVideoAdListener {
    private var rewardVideoAd: RewardVideoAd? = null
    private var listener: RewardVideoAd.RewardVideoAdListener? = null

    fun getRewardVideoAd(): RewardVideoAd? = rewardVideoAd

    fun attach(listener: RewardVideoAd.RewardVideoAdListener) {
        this.listener = listener
    }

    override fun load(config: AdConfig) {
        super.load(config)
        rewardVideoAd = RewardVideoAd(AdViewFactory.app, config.posid, this).apply { load() }
    }

    override fun onAdLoaded() {}

    override fun onVideoDownloadSuccess() = notifyLoaded(this)

    override fun onAdFailed(message: String?) {
        notifyError(-2, message)
        listener?.onAdFailed(message)
    }

    override fun onVideoDownloadFailed() = notifyError(-404, "video download failed")
    override fun onAdShow() { listener?.onAdShow() }
    override fun onAdClick() { listener?.onAdClick() }
    override fun onAdClose(playScale: Float) { listener?.onAdClose(playScale) }
    override fun playCompletion() { listener?.playCompletion() }
    override fun onAdSkip(playScale: Float) { listener?.onAdSkip(playScale) }
    override fun onRewardVerify(verify: Boolean) { listener?.onRewardVerify(verify) }
}
