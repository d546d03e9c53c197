/*
 * Immutable event value: a required Int src and three strings defaulting empty.
 */
package com.jl.module_camera.ad_tips

data class UnlockEventData(
    val src: Int,
    val naeme : String = "",
    val sub : String = "",
    val tName : String = "")
