// Stand-in for the GDT (Tencent Ads) classes this project calls; not the vendor's code.
package com.qq.e.comm.util

import standin.StandIn

class AdError(val errorCode: Int, val errorMsg: String)

/** A GDT load fills when the position id is not empty, else fails with 5004. */
fun gdtLoad(posId: String?, error: (AdError) -> Unit, fill: () -> Unit) =
    StandIn.post { if (posId.isNullOrEmpty()) error(AdError(5004, "no ad for an empty position id")) else fill() }
