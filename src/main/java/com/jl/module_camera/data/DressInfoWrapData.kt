package com.jl.module_camera.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class DressInfo(val image_url: String?, val name: String?)

/**
 * A row of the dress list: 65538 a dress with its info, 65537 an ad.
 */
class DressInfoWrapData(override val itemType: Int, val dressInfo: DressInfo? = null) : MultiItemEntity
