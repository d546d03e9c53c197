package ad.ac.a.d

/**
 * The material settings of the ad layer.
 */
object ADMA {
    /**
     * Bit mask of the info fields left out: 1 t, 2 d, 4 every i, 8 v, 16 a_n, 32 d_n.
     */
    var exclude: Int = 0
}
