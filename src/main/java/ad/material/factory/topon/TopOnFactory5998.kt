/*
 * Pulls a network-specific ad object out of a wrapped ad by reflection and hands it to the
 * matching per-network factory (Baidu, TT, GDT or Kuaishou) for native express, reward, splash,
 * interstitial or default ads. Each method first resolves a platform id with
 * getAdNetworkPlatformId and returns an empty string for a negative id. Except in
 * analyseNativeExpress, it then reads field "a" of the wrapper as the ad source and reads one or
 * more private fields of that source, chosen by id. Failures inside runCatching are printed and
 * turn into an empty string, and each result is logged under this class's tag.
 */
package ad.material.factory.topon

import ad.material.factory.baidu.BaiduFactory
import ad.material.factory.gdt.GdtFactory
import ad.material.factory.ks.KsFactory
import ad.material.factory.tt.TTFactory

import android.util.Log

class TopOnFactory5998 :TopOnFactory() {

    /**
     * Appends the suffix to the parent tag so log lines from this variant can be told apart from
     * other TopOnFactory subclasses.
     */
    override fun getTAG(): String {
        return super.getTAG() + "-5998"
    }

    /**
     * Expects a Pair and reads the network ad straight from its first element, with no
     * intermediate "a" field as in the other methods. For example, with an id of 15 it reads field
     * "a" of first and passes that value to TTFactory.
     */
    override fun analyseNativeExpress(ad: Any?): String {
        // first holds the network ad object, second is used to resolve the network id
        val ad = ad as? Pair<*, *>
        val obj = ad?.first
        val id = ad?.second.getAdNetworkPlatformId()
        // A negative id skips all reflection and returns the empty string without logging.
        if (id < 0){
            return ""
        }
        // getDeclaredField throws when a field is missing rather than returning null, so a missing
        // field ends up here and yields the empty string.
        var result = runCatching {
            when(id){
                //百度
                22 -> BaiduFactory.getInstance().analyseNativeExpress((obj?.javaClass?.getDeclaredField("b"))?.run {
                    isAccessible = true
                    get(obj)
                } ?: obj?.javaClass?.getDeclaredField("e")?.run {
                    isAccessible = true
                    get(obj)
                })
                //穿山甲
                15 -> TTFactory.getInstance().analyseNativeExpress((obj?.javaClass?.getDeclaredField("a"))?.run {
                    isAccessible = true
                    get(obj)
                })
                //广点通
                8 -> GdtFactory.getInstance().analyseNativeExpress((obj?.javaClass?.getDeclaredField("b"))?.run {
                    isAccessible = true
                    get(obj)
                })
                //快手
                28 -> KsFactory.getInstance().analyseNativeExpress((obj?.javaClass?.getDeclaredField("b"))?.run {
                    isAccessible = true
                    get(obj)
                })
                else -> ""
            }
        }.onFailure { it.printStackTrace() }.getOrDefault("")
        Log.d(getTAG(),"native = $result")
        return result
    }

    /**
     * Uses the same two-step lookup as splash and interstitial: field "a" of the wrapper gives the
     * ad source, and a per-network field of that source is passed on.
     */
    override fun analyseReward(ad: Any?): String {
        val id = ad.getAdNetworkPlatformId()
        if (id < 0){
            return ""
        }
        // This read happens before runCatching, so an exception thrown here leaves the method
        // instead of becoming the empty-string result.
        var adSource = ad?.javaClass?.getDeclaredField("a")?.run {
            isAccessible = true
            get(ad)
        }
        var result = runCatching {
            when(id){
                //百度
                22 -> BaiduFactory.getInstance().analyseReward((adSource?.javaClass?.getDeclaredField("a"))?.run {
                    isAccessible = true
                    get(adSource)
                })
                //穿山甲
                15 -> TTFactory.getInstance().analyseReward((adSource?.javaClass?.getDeclaredField("i"))?.run {
                    isAccessible = true
                    get(adSource)
                })
                //广点通
                8 -> GdtFactory.getInstance().analyseReward((adSource?.javaClass?.getDeclaredField("a"))?.run {
                    isAccessible = true
                    get(adSource)
                })
                //快手
                28 -> KsFactory.getInstance().analyseReward((adSource?.javaClass?.getDeclaredField("g"))?.run {
                    isAccessible = true
                    get(adSource)
                })
                else -> ""
            }
        }.onFailure { it.printStackTrace() }.getOrDefault("")
        Log.d(getTAG(),"reward = $result")
        return result
    }


    /**
     * The field read on the ad source differs per network. For example, GDT reads "j" here but "a"
     * for reward.
     */
    override fun analyseSplash(ad: Any?): String {
        val id = ad.getAdNetworkPlatformId()
        if (id < 0){
            return ""
        }

        // The same lookup as in analyseReward, and also outside runCatching.
        var adSource = ad?.javaClass?.getDeclaredField("a")?.run {
            isAccessible = true
            get(ad)
        }
        var result = runCatching {

            when(id){
                //百度
                22 -> BaiduFactory.getInstance().analyseSplash((adSource?.javaClass?.getDeclaredField("b"))?.run {
                    isAccessible = true
                    get(adSource)
                })
                //穿山甲
                15 -> TTFactory.getInstance().analyseSplash((adSource?.javaClass?.getDeclaredField("d"))?.run {
                    isAccessible = true
                    get(adSource)
                })
                //广点通
                8 -> GdtFactory.getInstance().analyseSplash((adSource?.javaClass?.getDeclaredField("j"))?.run {
                    isAccessible = true
                    get(adSource)
                })
                //快手
                28 -> KsFactory.getInstance().analyseSplash((adSource?.javaClass?.getDeclaredField("b"))?.run {
                    isAccessible = true
                    get(adSource)
                })
                else -> ""
            }
        }.onFailure { it.printStackTrace() }.getOrDefault("")
        Log.d(getTAG(),"splash = $result")
        return result
    }

    /**
     * Several networks try a chain of fields, and the first one that holds a non-null value is
     * passed on.
     */
    override fun analyseInter(ad: Any?): String {
        val id = ad.getAdNetworkPlatformId()
        if (id < 0){
            return ""
        }
        var adSource = ad?.javaClass?.getDeclaredField("a")?.run {
            isAccessible = true
            get(ad)
        }
        var result = runCatching {
            when(id){
                //百度
                22 -> BaiduFactory.getInstance().analyseInter((adSource?.javaClass?.getDeclaredField("b"))?.run {
                    isAccessible = true
                    get(adSource)
                } ?: adSource?.javaClass?.getDeclaredField("c")?.run {
                    isAccessible = true
                    get(adSource)
                }?: adSource?.javaClass?.getDeclaredField("a")?.run {
                    isAccessible = true
                    get(adSource)
                })
                //穿山甲
                15 -> TTFactory.getInstance().analyseInter((adSource?.javaClass?.getDeclaredField("d"))?.run {
                    isAccessible = true
                    get(adSource)
                })
                //广点通
                8 -> GdtFactory.getInstance().analyseInter((adSource?.javaClass?.getDeclaredField("q"))?.run {
                    isAccessible = true
                    get(adSource)
                } ?: (adSource?.javaClass?.getDeclaredField("r"))?.run {
                    isAccessible = true
                    get(adSource)
                } ?: (adSource?.javaClass?.getDeclaredField("s"))?.run {
                    isAccessible = true
                    get(adSource)
                })
                //快手
                28 -> KsFactory.getInstance().analyseInter((adSource?.javaClass?.getDeclaredField("f"))?.run {
                    isAccessible = true
                    get(adSource)
                } ?: (adSource?.javaClass?.getDeclaredField("g"))?.run {
                    isAccessible = true
                    get(adSource)
                })
                else -> ""
            }
        }.onFailure { it.printStackTrace() }.getOrDefault("")
        Log.d(getTAG(),"inter = $result")
        return result
    }

    /**
     * Does no field extraction. The original ad object is passed unchanged to the factory chosen
     * by id.
     */
    override fun analyseDefault(ad: Any?): String {
        var id = ad.getAdNetworkPlatformId()
        if (id < 0){
            return ""
        }

        return  runCatching {
            when(id){
                22 -> BaiduFactory.getInstance().analyseDefault(ad)
                15 -> TTFactory.getInstance().analyseDefault(ad)
                8 -> GdtFactory.getInstance().analyseDefault(ad)
                28 -> KsFactory.getInstance().analyseDefault(ad)
                else -> ""
            }
        }.onFailure { it.printStackTrace() }.getOrDefault("").also { Log.d(getTAG(),"default = $it") }
    }

}
