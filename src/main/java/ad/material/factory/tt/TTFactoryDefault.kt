package ad.material.factory.tt

/**
 * The parser for every other Pangle SDK version, whose interstitial is a full-screen video.
 */
class TTFactoryDefault : TTFactory4001() {
    override fun analyseInter(ad: Any?) = parseVideo(material(ad))
}
