// Stand-in for the GDT (Tencent Ads) classes this project calls; not the vendor's code.
package com.qq.e.ads.nativ.widget

import android.content.Context
import android.widget.FrameLayout

open class NativeAdContainer(context: Context) : FrameLayout(context)
