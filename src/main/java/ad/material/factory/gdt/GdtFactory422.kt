/*
 * Serves GDT SDK 4.422.1292 by sending every ad kind through the same path: look up data with
 * MaterialUtils.getGDT and defaultCheck, log it under a kind label, and parse it with
 * parseExpress.
 */
package ad.material.factory.gdt

import ad.material.utils.MaterialUtils
import android.util.Log

@Suppress("SpellCheckingInspection")
open class GdtFactory422 : GdtFactory() {
    /**
     * Computed on each read, so logs from the base class's excludeInfo carry the version suffix
     * too.
     */
    override val TAG: String
        get() = super.TAG + "-4.422.1292"

    override fun analyseNativeExpress(ad: Any?): String {
        return ad?.run {
            // run is applied to the nullable string, so a null lookup logs "null" and parseExpress
            // then returns an empty string; only a null ad skips both steps.
            MaterialUtils.getGDT(javaClass, this, defaultCheck)?.toString().run {
                Log.d(TAG, "TYPE express = $this")
                parseExpress(this)
            }
        } ?: ""
    }

    override fun analyseReward(ad: Any?): String {
        return ad?.run {
            MaterialUtils.getGDT(javaClass, this, defaultCheck)?.toString().run {
                Log.d(TAG, "TYPE reward = $this")
                parseExpress(this)
            }
        } ?: ""
    }

    override fun analyseSplash(ad: Any?): String {
        return ad?.run {
            MaterialUtils.getGDT(javaClass, this, defaultCheck)?.toString().run {
                Log.d(TAG, "TYPE splash = $this")
                parseExpress(this)
            }
        } ?: ""
    }

    override fun analyseInter(ad: Any?): String {
        return ad?.run {
            MaterialUtils.getGDT(javaClass, this, defaultCheck)?.toString().run {
                Log.d(TAG, "TYPE inter = $this")
                parseExpress(this)
            }
        } ?: ""
    }

    override fun analyseDefault(ad: Any?): String {
        return ad?.run {
            MaterialUtils.getGDT(javaClass, this, defaultCheck)?.toString().run {
                Log.d(TAG, "TYPE default = $this")
                parseExpress(this)
            }
        } ?: ""
    }
}
