package base

import android.view.ViewGroup

/**
 * What the callers of an ad view use: show it in a container, resume it, destroy it.
 */
interface AdView {
    fun loadAD(container: ViewGroup, show: Boolean)

    fun destroy()

    fun resume()
}
