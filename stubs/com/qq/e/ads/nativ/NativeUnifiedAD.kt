// Stand-in for the GDT (Tencent Ads) classes this project calls; not the vendor's code.
package com.qq.e.ads.nativ

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.qq.e.comm.util.gdtLoad
import standin.StandIn

interface NativeADUnifiedListener {
    fun onNoAD(adError: AdError?)
    fun onADLoaded(list: MutableList<NativeUnifiedADData>?)
}

interface NativeADEventListener {
    fun onADExposed()
    fun onADClicked()
    fun onADError(error: AdError?)
    fun onADStatusChanged()
}

class NativeUnifiedAD(context: Context, private val posId: String, private val listener: NativeADUnifiedListener) {
    fun loadData(count: Int) = gdtLoad(posId, listener::onNoAD) {
        listener.onADLoaded(MutableList(count) { NativeUnifiedADData(posId) })
    }
}

/** Pattern 1 and 4 have one image, 3 has three. It is exposed once bound; its click views click it. */
class NativeUnifiedADData(posId: String, val adPatternType: Int = 1) {
    val title = "title $posId"
    val desc = "desc $posId"
    val iconUrl = "http://127.0.0.1:1/$posId/icon.png"
    val imgUrl = "http://127.0.0.1:1/$posId/image.png"
    val imgList = List(3) { "http://127.0.0.1:1/$posId/image$it.png" }
    private var listener: NativeADEventListener? = null

    fun setNativeAdEventListener(listener: NativeADEventListener) {
        this.listener = listener
        // Exposure is posted once the listener is set, unlike the real SDK, which reports it when
        // the bound ad is seen.
        StandIn.post { listener.onADExposed() }
    }

    fun bindAdToView(context: Context, container: NativeAdContainer, logoParams: FrameLayout.LayoutParams?, clickViews: MutableList<View>) =
        clickViews.forEach { it.setOnClickListener { listener?.onADClicked() } }

    fun resume() {}
    fun destroy() {}
}

/** Express views render to onRenderSuccess; shown once on a window, a long click closes them. */
interface NativeExpressADListener {
    fun onNoAD(adError: AdError?)
    fun onADLoaded(list: MutableList<NativeExpressADView>?)
    fun onRenderSuccess(view: NativeExpressADView?)
    fun onADExposure(view: NativeExpressADView?)
    fun onADClicked(view: NativeExpressADView?)
    fun onADClosed(view: NativeExpressADView?)
}

class NativeExpressAD(private val context: Context, private val posId: String, private val listener: NativeExpressADListener) {
    fun loadAD(count: Int) = gdtLoad(posId, listener::onNoAD) {
        listener.onADLoaded(MutableList(count) { NativeExpressADView(context, posId, listener) })
    }
}

class NativeExpressADView(context: Context, posId: String, private val listener: NativeExpressADListener) : FrameLayout(context) {
    init {
        addView(StandIn.view(context, "express $posId", { listener.onADExposure(this) }, { listener.onADClicked(this) }, { listener.onADClosed(this) }))
    }

    fun render() = StandIn.post { listener.onRenderSuccess(this) }
    fun destroy() {}
}
