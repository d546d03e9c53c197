/*
 * Loads Baidu self-rendered feed ads for the configured position through BaiduNativeManager. For a
 * non-empty result, each ad's single-image and multi-image URLs are preloaded into Glide's disk
 * cache, each ad is passed to NativeAdResponder, and the count is reported as a preload success. A
 * null or empty list sets status 10 and finishes with no report. onNativeFail is routed through
 * onNoAd, so both kinds of failure set status 9, record the code and message, report a preload
 * failure and finish.
 */
package selviria.ad.baidu2

import android.util.Log

import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.producer.AdProducer
import selviria.ad.producer.NativeAdResponder
import selviria.ad.repository.AdConfigManager

class BaiduNativeAd : AdProducer() {
    /**
     * Glide preload requests are queued without waiting, so NativeAdResponder.respond can run for
     * an ad before its images finish downloading. RESOURCE caches the decoded resource rather than
     * the original bytes.
     */
    private fun renderImages(splist: List<NativeResponse>?) {
        splist?.forEach { ad ->
            // 预加载单图 URL
            ad.imageUrl?.let { url ->
                Glide.with(AdViewFactory.app)
                    .load(url)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .preload()
            }
            // 预加载多图 URLs
            ad.multiPicUrls?.forEach { url ->
                Glide.with(AdViewFactory.app)
                    .load(url)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .preload()
            }
            // 交由响应者处理
            NativeAdResponder.respond(this, ad)
        }
    }

    override fun load(contentObj: AdConfig) {
        super.load(contentObj)

        val showId = contentObj.posid
        val priceFloorStr = contentObj.preload
        val bidFloor = priceFloorStr?.toInt() ?: 0

        // 创建Baidu原生广告管理器
        BaiduNativeManager(AdViewFactory.app, showId).loadFeedAd(null, object : BaiduNativeManager.FeedAdListener {
            override fun onLpClosed() {
            }

            override fun onNativeFail(code: Int, msg: String?) {
                // Delegating keeps the two failure paths identical. For example,
                // onNativeFail(3000, msg) ends with status 9 and a reportPreFail carrying 3000.
                onNoAd(code, msg)
            }

            override fun onNativeLoad(list: List<NativeResponse>?) {
                // This case calls finish without reportPreFail, so only status 10 sets it apart
                // from a failure (status 9).
                if (list.isNullOrEmpty()) {
                    setStatusCode(10)
                    finish()
                    return
                }

                // 预加载图片资源
                renderImages(list)

                // 状态与上报
                AdConfigManager.reportPreApplySuccess(
                    list.size,
                    contentObj.posid,
                    contentObj.adtype,
                    contentObj.reportData,
                    getExtraData(),
                    adType
                )
                Log.d(AdProducer.tag(), "百度自渲染返回广告" + list.size + "条 showId：" + contentObj.posid)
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

            override fun onVideoDownloadFailed() {
            }

            override fun onVideoDownloadSuccess() {
            }
        })
    }

}
