package selviria.ad.data

/**
 * One ad position of a script: its id, its ad type and, for the link ads, their material.
 */
class AdConfig(
    var posid: String = "",
    var adtype: Int = 0,
    var preload: String? = null,
    var reportData: String? = null,
    var count: Int? = null,
    var adName: String? = null,
    var imageUrl: String? = null,
    /** The image's size as "W*H". */
    var imageSize: String? = null,
    var link: String? = null,
    var videoUrl: String? = null,
)
