package selviria.ad.core

/**
 * The ad layer's shared values: the device ids that the app gives it.
 */
object AdGlobals {
    class DeviceIds {
        var oaid: String = ""
    }

    @JvmField
    val deviceIds = DeviceIds()
}
