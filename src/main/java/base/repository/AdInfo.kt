/*
 * Holds one ad result; only code in this module can set its fields.
 */
package base.repository

open  class AdInfo {
    open var sspName: String? = null
        internal set

    open var success: Boolean = false
        internal set

    open var session = ""
        internal set

}
