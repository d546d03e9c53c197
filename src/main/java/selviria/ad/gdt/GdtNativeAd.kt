/*
 * Shows a self-rendered native ad from the com.qq.e SDK inside a layout supplied by the host. An
 * ad reaches the view either from a fresh NativeUnifiedAD load in requestAd or from a cached
 * object handed to applyPreloadAd. loadAD later binds whichever ad is present and prefers the
 * preload. When loadAD runs before any ad has arrived, pendingShow lets onADLoaded bind into the
 * BaseAd container once the load finishes. Binding wraps the container in a NativeAdContainer
 * shell, fills the named child views, and routes exposure, click and error events to the BaseAd
 * callbacks.
 */
package selviria.ad.gdt

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import base.AdView
import com.bumptech.glide.Glide
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd
import selviria.ad.util.AdLogger
import selviria.ad.util.ResourceUtil
import selviria.ad.repository.AdConfigManager

class GdtNativeAd : BaseAd() {

    /**
     * Ad from the last successful request; loadAD binds it only when no preload is set.
     */
    private var nativeAd: NativeUnifiedADData? = null
    /**
     * Ad supplied by applyPreloadAd; loadAD uses it ahead of nativeAd.
     */
    private var preloadNativeAd: NativeUnifiedADData? = null
    /**
     * True after applyPreloadAd, or after loadAD ran with no ad and waitLoaded true; onADLoaded
     * reads it to decide whether to bind late.
     */
    private var pendingShow: Boolean = false

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        val adLoader = NativeUnifiedAD(AdViewFactory.app, posId, object : NativeADUnifiedListener {
            override fun onNoAD(adError: AdError?) {
                setErrorCode(adError?.errorCode)
                setErrorMessage(adError?.errorMsg)
                errorCallback.invoke()
            }

            override fun onADLoaded(list: MutableList<NativeUnifiedADData>?) {
                AdLogger.tag("GdtSdkAd").log("onADLoaded : ${list?.size ?: 0}")
                // A null or empty list fails the view, as onNoAD does.
                if (list.isNullOrEmpty()) return errorCallback.invoke()

                // Only the first item is kept, even when count asked for more.
                nativeAd = list[0]
                loadCallback.invoke()
                // Without pendingShow, loadCallback alone reports success and binding waits for a
                // later loadAD call.
                if (pendingShow) {
                    getContainer()?.let {
                        nativeAd?.let { ad ->
                            bindAdToContainer(ad, it)
                        }
                    }
                }
            }
        })

        // The batch size comes from the script's count, and a null or non-positive value falls
        // back to 1. For example, count 0 requests 1 ad and count 3 requests 3.
        val count = script?.contentObj?.count?.let {
            if (it > 0) it else 1
        } ?: 1
        adLoader.loadData(count)
        return this
    }

    /**
     * Accepts a cached ad only if it is a NativeUnifiedADData. In that case it stores the ad, sets
     * adState and pendingShow, and reports the cache use to AdConfigManager.
     */
    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView {
        val ad = preloadAd.ad
        if (ad is NativeUnifiedADData) {
            preloadNativeAd = ad
            adState = 2
            pendingShow = true
            AdConfigManager.reportApplyCache(
                sspName,
                fromLevel,
                requestId,
                posId
            )
        } else {
            AdConfigManager.reportNoS(
                sspName,
                fromLevel,
                requestId,
                script?.contentObj?.reportData
            )
            // A preload of any other type is reported and fails the view.
            error()
        }
        return this
    }


    override fun destroy() {
        super.destroy()
        // Both held ads are released, since either one may have been bound.
        nativeAd?.destroy()
        preloadNativeAd?.destroy()

    }

    override fun loadAD(container: ViewGroup, waitLoaded: Boolean) {
        super.loadAD(container, waitLoaded)

        // A preload wins over a freshly loaded ad.
        val ad = preloadNativeAd ?: nativeAd
        ad?.let {
            bindAdToContainer(it, container)
        } ?: run {
            // With no ad yet, start is called with the container, and pendingShow follows
            // waitLoaded. A later onADLoaded then binds only when the caller asked to wait.
            start(container)
            pendingShow = waitLoaded
        }

    }



    override fun resume() {
        super.resume()
        // Resume is forwarded to both ads, as destroy is.
        nativeAd?.resume()
        preloadNativeAd?.resume()

    }

    /**
     * Wraps the container in a NativeAdContainer, fills its named child views from the ad,
     * registers the click views and wires ad events to the BaseAd callbacks. Running it again on
     * the same container first undoes the earlier wrap.
     */
    private fun bindAdToContainer(ad: NativeUnifiedADData, container: ViewGroup) {
        // ================= 步骤 1：原位替换 =================
        // 若已被包在 NativeAdContainer 中，先拆掉旧外壳，把 container 放回原位
        val oldContainer = container.parent as? NativeAdContainer

        oldContainer?.let {
            val params = it.layoutParams
            // After the last bind the shell carried the container's id. The id goes back to the
            // container before the shell is dropped, and the container takes the shell's index and
            // layout params in the grandparent.
            container.id = it.id
            it.removeView(container)
            (it.parent as? ViewGroup)?.let { parent ->
                val index = parent.indexOfChild(it)
                parent.removeView(it)
                parent.addView(container, index, params)
            }
        }

        // The first two branches reuse an existing shell; otherwise a new shell takes the
        // container's place.
        val nativeAdContainer = when {
            (container.parent is NativeAdContainer) -> container.parent as NativeAdContainer
            (container is NativeAdContainer) -> container
            else -> {
                // 必须刨开父容器，才能把 adContainer 插到正确的位置上
                NativeAdContainer(container.context).apply {
                    val parent = container.parent as? ViewGroup
                    parent?.let {
                        val index = it.indexOfChild(container)
                        val params = container.layoutParams
                        val id = container.id

                        // Index, params and id are read before removal, so the shell sits exactly
                        // in the container's slot and lookups by that id now find the shell. The
                        // container then fills the shell, with -1 (match parent) in both
                        // dimensions.
                        it.removeView(container)        // 将原始裸图移出
                        this.id = id               // 把原始的 ID 转移给外壳
                        container.id = View.NO_ID       // 清理原始 ID
                        it.addView(this, index, params) // 将 adContainer 插回坑位
                        addView(container, FrameLayout.LayoutParams(-1, -1)) // 原始内容探入外壳
                    }
                }
            }
        }


        // ================= 步骤 2：严格的静态绑定与映射 =================
        val patternType = ad.adPatternType
        // The views found below are collected here and passed to bindAdToView as the clickable
        // areas; the logo view is left out.
        val clickViews = mutableListOf<View>()

        // Each child is looked up by resource name through ResourceUtil. A view missing from the
        // layout comes back null and is skipped, and the rest of the bind still runs.
        val ivIcon = container.findViewById<ImageView>(
            ResourceUtil.getId(
                container.context,
                "self_render_icon"
            )
        )
        ivIcon?.let { clickViews.add(it) }

        val tvTitle = container.findViewById<TextView>(
            ResourceUtil.getId(
                container.context,
                "self_render_title"
            )
        )
        tvTitle?.let { clickViews.add(it) }

        val tvDesc = container.findViewById<TextView>(
            ResourceUtil.getId(
                container.context,
                "self_render_desc"
            )
        )
        tvDesc?.let { clickViews.add(it) }

        val logo = container.findViewById<ImageView>(
            ResourceUtil.getId(
                container.context,
                "self_render_logo"
            )
        )
        // Null when there is no logo view or its params are not FrameLayout params; the value is
        // handed to bindAdToView.
        val logoLp = logo?.layoutParams as? FrameLayout.LayoutParams

        ivIcon?.let {
            Glide.with(container.context).load(ad.iconUrl).into(it)
        }

        tvTitle?.text = ad.title
        tvDesc?.text = ad.desc

        // 1、4：单张大图；3：三张小图
        if (patternType == 1 || patternType == 4) {
            val image1 = container.findViewById<ImageView>(
                ResourceUtil.getId(
                    container.context,
                    "self_render_image1"
                )
            )
            if (image1 != null) {
                clickViews.add(image1)
                Glide.with(container.context).load(ad.imgUrl).into(image1)
            }
        } else if (patternType == 3) {
            val image1 = container.findViewById<ImageView>(
                ResourceUtil.getId(
                    container.context,
                    "self_render_image1"
                )
            )
            if (image1 != null) {
                // The three-image pattern reads entries 0, 1 and 2 of imgList, one for each image
                // view.
                Glide.with(container.context).load(ad.imgList[0]).into(image1)
                clickViews.add(image1)
            }
            val image2 = container.findViewById<ImageView>(
                ResourceUtil.getId(
                    container.context,
                    "self_render_image2"
                )
            )
            if (image2 != null) {
                Glide.with(container.context).load(ad.imgList[1]).into(image2)
                clickViews.add(image2)
            }
            val image3 = container.findViewById<ImageView>(
                ResourceUtil.getId(
                    container.context,
                    "self_render_image3"
                )
            )
            if (image3 != null) {
                Glide.with(container.context).load(ad.imgList[2]).into(image3)
                clickViews.add(image3)
            }
        }

        // The shell, not the original container, is given to the SDK as the ad's root view.
        ad.bindAdToView(container.context, nativeAdContainer, logoLp, clickViews)

        // ================= 步骤 3：注册监听，处理回调 =================
        ad.setNativeAdEventListener(object : NativeADEventListener {
            // Exposure and click map one-to-one onto the BaseAd show and click callbacks.
            override fun onADExposed() {
                showCallback.invoke()
            }

            override fun onADClicked() {
                clickCallback.invoke()
            }

            override fun onADError(error: AdError?) {
                // A runtime ad error is reported like a failed load: the code and message are
                // stored before errorCallback runs.
                setErrorCode(error?.errorCode)
                setErrorMessage(error?.errorMsg)
                errorCallback.invoke()
            }

            override fun onADStatusChanged() {
            }
        })
    }
}
