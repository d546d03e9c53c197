/*
 * Binds a RecyclerView list that mixes dress entries with inline ad slots, choosing a layout from
 * each item's type. The base multi-item adapter reads the type of each DressInfoWrapData, inflates
 * the layout registered for it in init, and calls convert for every bound holder. Dress rows get
 * an image through Glide and a title. Ad rows pass their container to AdManager with the lifecycle
 * owner given at construction.
 */
package com.jl.module_camera.adapter

import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gl.lib_ad.AdManager
import com.jl.module_camera.R
import com.jl.module_camera.data.DressInfoWrapData

/**
 * <pre>
 *     desc      : 人物服饰 列表 适配
</pre> *
 */
class DressListItemAdapter(private val lifecycleOwner : LifecycleOwner) :
    BaseMultiItemQuickAdapter<DressInfoWrapData, BaseViewHolder>() {

    val vhPool = hashMapOf<Int,BaseViewHolder>()
    init {
        // 65538: dress item, 65537: ad item
        addItemType(65538, R.layout.item_dress_view)
        addItemType(65537, R.layout.item_dress_ad_view)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
    }

    override fun setNewData(data: MutableList<DressInfoWrapData>?) {
        super.setNewData(data)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Branches on the holder's view type; a type outside the two registered values binds nothing.
     */
    override fun convert(holder: BaseViewHolder, item: DressInfoWrapData) {
        when (holder.itemViewType) {
            65538 -> {
                val img = holder.getView<ImageView>(R.id.img_template)
                val dressInfo = item.dressInfo
                // When dressInfo is null, the image and title are left as they were.
                if (null != dressInfo) {
                    // Glide loads image_url asynchronously into the view.
                    Glide.with(context).load(dressInfo.image_url).into(img)
                    holder.setText(R.id.tv_title, dressInfo.name)
                }

            }
            65537 -> {
                val adGroup = holder.getView<FrameLayout>(R.id.ad_group_dress_item)
                adGroup?.let {
                    // Requests an info ad for placement key "in_replace2_dialog" inside this row's
                    // FrameLayout, tied to lifecycleOwner.
                    AdManager.showInfoAd(
                        lifecycleOwner,
                        "in_replace2_dialog",
                        adGroup,
                        object : AdManager.OuterAdCallback() {
                            override fun onAdShow() {
                                // Logs absoluteAdapterPosition here, while the other two callbacks
                                // log layoutPosition.
                                Log.e("sun", " item onAdShow() " + holder.absoluteAdapterPosition)
                                super.onAdShow()
                            }

                            override fun onAdViewEmpty() {
                                super.onAdViewEmpty()
                                Log.e("sun", " item onAdViewEmpty() " + holder.layoutPosition)
                            }

                            override fun onNoAD() {
                                super.onNoAD()
                                Log.e("sun", " item onAdClose() " + holder.layoutPosition)
                            }
                        })
                }
            }
        }
    }
}
