package selviria.ad.model

/**
 * What InsertDialog shows: the image and its size as "W*H".
 */
class InsertAdData(private val imageUrl: String?, private val imageSize: String?) {
    fun imageUrl() = imageUrl

    fun imageSize() = imageSize
}
