package selviria.ad.reward

/** Pangle's new interstitial, which is a full-screen video. */
class TtInterstitialV2Ad : TTFullScreenAd()
