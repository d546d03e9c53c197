/*
 * Binds a DressListItemAdapter inside a RecyclerView with one dress row and one ad row, after
 * configuring a link ad script for the in_replace2_dialog ssp. It checks that the dress row shows
 * its title and starts a Glide load, and that the ad row's group receives exactly one view.
 */
package com.jl.module_camera

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.sdk.lib.common.BaseActivity
import com.gl.lib_ad.AdManager
import com.jl.module_camera.adapter.DressListItemAdapter
import com.jl.module_camera.data.DressInfo
import com.jl.module_camera.data.DressInfoWrapData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import selviria.ad.offMain
import selviria.ad.script

@RunWith(RobolectricTestRunner::class)
class DressListItemAdapterTest {
    @Test fun dressRowsShowTheirDressAndAdRowsTheirAd() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val link = """{"posid":"p1","adtype":13,"imageUrl":"http://127.0.0.1:1/a.png","link":"https://example.org/x"}"""
        AdManager.init(activity.application, """{"scripts":[${script(link, 1, "in_replace2_dialog")}]}""")
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val adapter = DressListItemAdapter(activity)
        // The first item carries a DressInfo and the second only its type value; the test expects
        // the rows in that order, dress first and then ad.
        adapter.setNewData(mutableListOf(DressInfoWrapData(65538, DressInfo("http://127.0.0.1:1/d.png", "Dress")), DressInfoWrapData(65537)))
        list.adapter = adapter
        // RecyclerView creates its rows during layout, so the list is measured and then laid out
        // at 320 by 1000 px.
        list.measure(0, 0)
        list.layout(0, 0, 320, 1000)
        val dress = list.getChildAt(0)
        assertEquals("Dress", dress.findViewById<TextView>(R.id.tv_title).text.toString())
        // Glide keeps its request on the image view.
        assertNotNull(dress.findViewById<ImageView>(R.id.img_template).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
        val adGroup = list.getChildAt(1).findViewById<FrameLayout>(R.id.ad_group_dress_item)
        // The ad fills its group later, so this waits until a view has been added.
        offMain { while (adGroup.childCount == 0) Thread.sleep(10) }
        assertEquals(1, adGroup.childCount)
    }
}
