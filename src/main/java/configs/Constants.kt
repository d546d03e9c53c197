/*
 * Holds a single compile-time constant, the module's package name string.
 */
package configs

object Constants {
    const val PACKAGE_NAME = "com.jl.module_camera"
}
