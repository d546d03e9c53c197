package selviria.ad.producer

/**
 * Hands a preloaded native ad on from its producer to the view that will show it.
 */
object NativeAdResponder {
    fun respond(producer: AdProducer, ad: Any) {
        producer.notifyLoaded(ad)
    }
}
