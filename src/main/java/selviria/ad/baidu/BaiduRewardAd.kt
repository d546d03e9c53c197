/*
 * Wraps a Baidu RewardVideoAd behind BaseAd and turns the SDK listener events into BaseAd
 * callbacks. An ad comes either from requestAd, which creates and loads a new RewardVideoAd, or
 * from applyPreloadAd, which adopts a ready preloaded ad and sets adState to 2. loadAD then shows
 * whichever ad is ready and prefers the preloaded one. If no ad is ready and isPreLoad is true,
 * pendingShow makes onVideoDownloadSuccess show the loaded ad once its video is cached. shownAd
 * records the ad that was actually shown, so onAdShow can report its info.
 */
package selviria.ad.baidu

import ad.ac.a.d.ADMA
import android.view.ViewGroup
import base.AdView
import com.baidu.mobads.sdk.api.RewardVideoAd
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.baidu2.BaiduPreloadRewardAd
import selviria.ad.data.PreloadAd
import selviria.ad.util.AdLogger

class BaiduRewardAd : BaseAd(), RewardVideoAd.RewardVideoAdListener {

    @JvmField
    val logTag = BaiduRewardAd::class.java.simpleName

    /**
     * Set only by applyPreloadAd, and only when the adopted ad is ready; loadAD tries it before
     * loadedAd.
     */
    @JvmField
    var preloadedAd: RewardVideoAd? = null
    @JvmField
    var loadedAd: RewardVideoAd? = null
    /**
     * The ad on which show() was last called; onAdShow passes it to ADMA.getAdInfo.
     */
    @JvmField
    var shownAd: RewardVideoAd? = null
    /**
     * Copied from isPreLoad when loadAD finds nothing ready; onVideoDownloadSuccess then shows
     * loadedAd.
     */
    @JvmField
    var pendingShow = false

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        // Creates a new SDK ad with this object as its listener and replaces any earlier loadedAd.
        loadedAd = RewardVideoAd(AdViewFactory.app, posId, this)
        loadedAd?.load()
        return this
    }

    // 有已就绪的预缓存广告时，直接拿来用于显示
    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView {
        val preloadRewardAd = preloadAd.ad as BaiduPreloadRewardAd?
        val rewardVideoAd = preloadRewardAd?.getRewardVideoAd()
        // Only a non-null, ready ad is adopted; otherwise nothing is stored and adState and
        // isCached keep their values.
        if (preloadRewardAd != null && rewardVideoAd != null && rewardVideoAd.isReady) {
            preloadRewardAd.attach(this)
            preloadedAd = rewardVideoAd
            adState = 2
            isCached = true
        }
        return this
    }

    override fun loadAD(container: ViewGroup, isPreLoad: Boolean) {
        super.loadAD(container, isPreLoad)
        // 优先从预缓存中获取
        val targetAd =
            when {
                preloadedAd != null     -> preloadedAd
                // loadedAd is used only when adState is 2; otherwise the show is deferred.
                loadedAd != null && adState == 2 -> loadedAd
                else                    -> null
            }

        // The chosen ad must still report isReady at this moment, or the show is deferred.
        if (targetAd != null && targetAd.isReady) {
            shownAd = targetAd
            targetAd.show()
        } else {
            // With isPreLoad false this clears pendingShow, so a later download success only fires
            // loadCallback.
            pendingShow = isPreLoad
        }
    }

    override fun onAdLoaded() {
    }

    // 广告被点击的回调
    override fun onAdClick() {
        AdLogger.tag(logTag).log("BaiduRewardVideoAd   onAdClick  广告被点击的回调")
        clickCallback()
    }

    // 播放完成的回调
    override fun playCompletion() {
        videoCompleteCallback()
    }

    override fun onVideoDownloadSuccess() {
        AdLogger.tag(logTag).log("BaiduRewardVideoAd   onVideoDownloadSuccess  缓存成功")
        loadCallback()
        // Finishes a show that loadAD deferred because no ad was ready then.
        if (pendingShow) {
            shownAd = loadedAd
            loadedAd?.show()
        }
    }

    // 广告发生异常的回调
    override fun onAdFailed(message: String?) {
        AdLogger.tag(logTag).log("")
        // SDK ad failures report code -2; cache failures use -404 in onVideoDownloadFailed.
        setErrorCode(-2)
        setErrorMessage(message)
        errorCallback()
    }

    override fun onVideoDownloadFailed() {
        AdLogger.tag(logTag).log("BaiduRewardVideoAd   onVideoDownloadSuccess  缓存失败")
        setErrorCode(-404)
        setErrorMessage("")
        errorCallback()
    }

    // 用户关闭了广告
    override fun onAdClose(playScale: Float) {
        AdLogger.tag(logTag).log("BaiduRewardVideoAd   onAdClose  用户关闭了广告")
        closeCallback()
    }

    // 视频开始播放时候的回调
    override fun onAdShow() {
        AdLogger.tag(logTag).log("BaiduRewardVideoAd   onAdShow  视频开始播放时候的回调")
        // Reads the ad info from shownAd, which loadAD or onVideoDownloadSuccess set before
        // calling show().
        setAdInfo(ADMA.getAdInfo(shownAd, 601))
        showCallback()
    }

    override fun onAdSkip(playScale: Float) {
    }

    // 奖励回调
    override fun onRewardVerify(verify: Boolean) {
        AdLogger.tag(logTag).log("BaiduRewardVideoAd   playCompletion  播放完成  奖励回调")
        // The reward callback runs only when the SDK verifies the reward; a false value is
        // ignored.
        if (verify) rewardCallback()
    }
}
