/*
 * Wraps a Baidu express interstitial ad as an AdProducer: load creates the SDK ad on the main
 * thread, registers a load listener, starts loading and then stores the instance. The load outcome
 * updates the producer. Cache success passes this producer to notifyLoaded. No-fill sets status 9
 * and failure sets status 7; both record the SDK code and message, report a preload failure and
 * call finish. Display-time events (click, exposure, exposure failure, close, landing page closed)
 * go to the listener set through setAdListener, and are lost while it is unset.
 */
package selviria.ad.baidu2

import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.producer.AdProducer
import selviria.ad.repository.AdConfigManager
import selviria.ad.util.AdLogger

class BaiduInterstitialAd : AdProducer() {
    // Baidu SDK 的插屏广告实例
    private var expressAd: ExpressInterstitialAd? = null
    // 引用适配层的监听器
    private var adListener: ExpressInterstitialListener? = null

    /**
     * 设置ExpressInterstitialAd实例
     */
    fun setExpressAd(ad: ExpressInterstitialAd?) {
        expressAd = ad
    }

    /**
     * 设置适配层的监听器
     */
    fun setAdListener(listener: ExpressInterstitialListener) {
        adListener = listener
    }

    /**
     * super.load runs first, then the SDK ad is built inside a coroutine, so load returns before
     * the ad exists and getExpressAd still holds null or the previous instance until the coroutine
     * has run.
     */
    override fun load(contentObj: AdConfig) {
        super.load(contentObj)

        val showId = contentObj.posid
        val priceFloorStr = contentObj.preload
        val bidFloor = priceFloorStr?.toInt() ?: 0

        // 在主线程创建并加载广告
        GlobalScope.launch(Dispatchers.Main) {
            val ad = ExpressInterstitialAd(AdViewFactory.app, showId)

            // 设置Baidu原生的监听器
            ad.setLoadListener(object : ExpressInterstitialListener {
                override fun onADLoaded() {
                    AdLogger.tag("BaiduExpressInterstitialAd")
                        .log("BaiduExpressInterAdProducer onADLoaded")
                }

                override fun onVideoDownloadFailed() {
                }

                override fun onVideoDownloadSuccess() {
                }

                // Status 7 marks a load failure, kept apart from the 9 that onNoAd uses. Both
                // paths report through reportPreFail with the SDK code and end the producer with
                // finish().
                override fun onAdFailed(code: Int, msg: String?) {
                    setStatusCode(7)
                    setFailCodeValue(code)
                    setFailMessage(msg)
                    AdConfigManager.reportPreFail(
                        failCode,
                        preloadPosId,
                        contentObj.posid,
                        contentObj.adtype,
                        contentObj.reportData,
                        getExtraData(),
                        adType
                    )
                    finish()
                }

                override fun onAdCacheFailed() {
                    // A material cache failure joins the load-failure path with the local code
                    // -404, so it is reported as status 7 with that code.
                    onAdFailed(-404, "广告物料缓存失败")
                }

                override fun onAdClick() {
                    // The forwarding callbacks use safe calls, so events arriving while adListener
                    // is null are dropped without error.
                    adListener?.onAdClick()
                }

                override fun onADExposed() {
                    adListener?.onADExposed()
                }

                override fun onADExposureFailed() {
                    adListener?.onADExposureFailed()
                }

                override fun onAdCacheSuccess() {
                    // 物料缓存成功后回传实例
                    AdLogger.tag("BaiduExpressInterstitialAd")
                        .log("BaiduExpressInterAdProducer onVideoDownloadSuccess")
                    // Readiness is announced here, after the material is cached, and not in
                    // onADLoaded, which only logs.
                    notifyLoaded(this@BaiduInterstitialAd)
                }

                override fun onAdClose() {
                    adListener?.onAdClose()
                }

                override fun onLpClosed() {
                    adListener?.onLpClosed()
                }

                override fun onNoAd(code: Int, msg: String?) {
                    setStatusCode(9)
                    setFailCodeValue(code)
                    setFailMessage(msg)
                    AdConfigManager.reportPreFail(
                        failCode,
                        preloadPosId,
                        contentObj.posid,
                        contentObj.adtype,
                        contentObj.reportData,
                        getExtraData(),
                        adType
                    )
                    finish()
                }
            })

            // 加载广告
            ad.load()

            // 保存广告实例
            setExpressAd(ad)
        }
    }

    fun getExpressAd(): ExpressInterstitialAd? {
        return expressAd
    }
}
