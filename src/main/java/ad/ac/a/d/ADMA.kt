package ad.ac.a.d

import ad.material.factory.IFactory
import ad.material.factory.baidu.BaiduFactory
import ad.material.factory.gdt.GdtFactory
import ad.material.factory.ks.KsFactory
import ad.material.factory.tt.TTFactory

/**
 * The ad's material info, read by its network's factory.
 */
object ADMA {
    /**
     * Bit mask of the info fields left out: 1 t, 2 d, 4 every i, 8 v, 16 a_n, 32 d_n.
     */
    var exclude: Int = 0

    /**
     * code / 100 names the network (3 Pangle, 4 Kuaishou, 5 GDT, 6 Baidu; any other gives ""),
     * code % 100 the kind (0 splash, 1 reward, 2 native express, 3 interstitial or full screen,
     * else default).
     */
    fun getAdInfo(ad: Any?, code: Int): String {
        val factory: IFactory = when (code / 100) {
            3 -> TTFactory.getInstance()
            4 -> KsFactory.getInstance()
            5 -> GdtFactory.getInstance()
            6 -> BaiduFactory.getInstance()
            else -> return ""
        }
        return when (code % 100) {
            0 -> factory.analyseSplash(ad)
            1 -> factory.analyseReward(ad)
            2 -> factory.analyseNativeExpress(ad)
            3 -> factory.analyseInter(ad)
            else -> factory.analyseDefault(ad)
        }
    }
}
