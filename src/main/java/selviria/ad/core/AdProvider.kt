package selviria.ad.core

import selviria.ad.base.BaseAd
import selviria.ad.producer.AdProducer

/**
 * A network's own ad types: which it supports, their views and their preloading producers.
 */
interface AdProvider {
    fun isSupported(type: Int): Boolean

    fun createAdView(type: Int): BaseAd?

    fun createRewardVideoAd(type: Int): AdProducer?
}
