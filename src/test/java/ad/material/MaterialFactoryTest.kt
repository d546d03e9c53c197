/*
 * Checks the material factories, which turn an SDK ad object into a JSON string with the keys t,
 * d, i, i2, v, d_n and a_n, or into an empty string when they find no material. The fake SDK
 * classes keep their material in private fields, so the factories can only reach it by reflection.
 * ADMA.exclude removes fields from the result.
 */
package ad.material

import ad.ac.a.d.ADMA
import ad.material.factory.baidu.BaiduFactory
import ad.material.factory.gdt.GdtFactory
import ad.material.factory.gdt.GdtFactoryDefault
import ad.material.factory.ks.KsFactory
import ad.material.factory.topon.TopOnFactory5998
import ad.material.factory.tt.TTFactory
import ad.material.factory.tt.TTFactoryDefault
import com.google.gson.JsonParser
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An SDK ad object keeping its material in a private field, as the SDKs do. */
class SdkAd(private val b: Any?)
/**
 * Adds one level of wrapping; the Baidu reward, KS splash and TopOn native express cases pass
 * their material through it.
 */
class Wrapped(private val inner: SdkAd)
class Info(val networkFirmId: Int)
/**
 * Its firm id decides which network's parser TopOnFactory5998 uses, and a holds the next object
 * down.
 */
class TopOnAd(val networkFirmId: Int, private val a: Any?)

@RunWith(RobolectricTestRunner::class)
class MaterialFactoryTest {
    private val baidu = JSONObject("""{"qk":"q","id":"1","tit":"T","desc":"D","w_picurl":"http://i","vurl":"http://v","publisher":"P","apk_name":"A"}""")

    private fun info(s: String) = JsonParser.parseString(s).asJsonObject

    /**
     * Resets the exclude bits so that fields dropped in one test do not carry into the next,
     * whatever order JUnit runs them in.
     */
    @After fun reset() { ADMA.exclude = 0 }

    @Test fun eachNetworkTurnsItsMaterialIntoInfo() {
        val b = info(BaiduFactory.getInstance().analyseReward(Wrapped(SdkAd(baidu))))
        // Baidu's tit, desc, w_picurl, vurl, publisher and apk_name fill t, d, i, v, d_n and a_n
        // in that order.
        assertEquals(listOf("T", "D", "http://i", "http://v", "P", "A"), listOf("t", "d", "i", "v", "d_n", "a_n").map { b[it].asString })
        val gdt = JSONObject("""{"sdk_proto_type":1,"txt":"T","desc":"D","img":"I","img2":"I2","video":"V","corporation_name":"C","ext":{"appname":"App"}}""")
        val g = info(GdtFactory.getInstance().analyseInter(SdkAd(gdt)))
        // GDT takes i2 from img2, a_n from ext.appname and d_n from corporation_name.
        assertEquals("I2", g["i2"].asString); assertEquals("App", g["a_n"].asString); assertEquals("C", g["d_n"].asString)
        val tt = JSONObject("""{"interaction_type":4,"title":"T","image":[{"url":"I"},{"url":"I2"}],"app_manage":{"developer_name":"Dev","app_name":"App"}}""")
        val t = info(TTFactory.getInstance().analyseNativeExpress(SdkAd(tt)))
        // Pangle's first and second image URLs fill i and i2, and d is empty when the material has
        // no description.
        assertEquals(listOf("T", "", "I", "I2", "Dev", "App"), listOf("t", "d", "i", "i2", "d_n", "a_n").map { t[it].asString })
        val ks = JSONObject("""{"adBaseInfo":{"productName":"P","adDescription":"D","corporationName":"C"},"adMaterialInfo":{"materialFeature":[{"coverUrl":"I","materialUrl":"V"}]}}""")
        val k = info(KsFactory.getInstance().analyseSplash(Wrapped(SdkAd(ks))))
        // KS's productName fills both t and a_n, and its first materialFeature gives i and v.
        assertEquals(listOf("P", "D", "I", "V", "C", "P"), listOf("t", "d", "i", "v", "d_n", "a_n").map { k[it].asString })
        assertEquals("", BaiduFactory.getInstance().analyseDefault(null))
        // A null ad, or material that is not JSON, gives an empty string instead of throwing.
        assertEquals("", GdtFactory.getInstance().analyseSplash(SdkAd("no material")))
    }

    @Test fun excludeBitsDropTheirFields() {
        // Together, 1, 4 and 32 drop t, i, i2 and d_n, so GDT keeps only d, v and a_n.
        ADMA.exclude = 1 or 4 or 32
        val gdt = JSONObject("""{"sdk_proto_type":1,"txt":"T","desc":"D","img":"I","img2":"I2","video":"V","corporation_name":"C"}""")
        assertEquals(setOf("d", "v", "a_n"), info(GdtFactory.getInstance().analyseReward(SdkAd(gdt))).keySet())
        // Together, 2, 8 and 16 drop the other group, d, v and a_n, which leaves Baidu with t, i
        // and d_n.
        ADMA.exclude = 2 or 8 or 16
        assertEquals(setOf("t", "i", "d_n"), info(BaiduFactory.getInstance().analyseSplash(SdkAd(baidu))).keySet())
    }

    @Test fun appAndDeveloperNamesFallBack() {
        val corporate = JSONObject("""{"sdk_proto_type":1,"corporate_image_name":"Foo","endcard_info":{"appname":"End"}}""")
        // Without ext.appname, GDT's a_n falls back to corporate_image_name, and without that to
        // endcard_info.appname.
        assertEquals("Foo", info(GdtFactory.getInstance().analyseDefault(SdkAd(corporate)))["a_n"].asString)
        val endCard = JSONObject("""{"sdk_proto_type":1,"endcard_info":{"appname":"End"}}""")
        assertEquals("End", info(GdtFactory.getInstance().analyseDefault(SdkAd(endCard)))["a_n"].asString)
        // For a Pangle search link, d_n comes from the link's source parameter and a_n from its
        // keyword.
        val search = JSONObject("""{"interaction_type":4,"target_url":"https://so.toutiao.com/search?source=S&keyword=K","source":"Src"}""")
        val t = info(TTFactory.getInstance().analyseDefault(SdkAd(search)))
        assertEquals("S" to "K", t["d_n"].asString to t["a_n"].asString)
        // Otherwise Pangle takes d_n from the developer_name in the end card URL's query and a_n
        // from source.
        val source = JSONObject("""{"interaction_type":4,"video":{"video_url":"V","endcard":"http://e?developer_name=Dev"},"source":"Src"}""")
        val s = info(TTFactory.getInstance().analyseReward(SdkAd(source)))
        assertEquals("Dev" to "Src", s["d_n"].asString to s["a_n"].asString)
        // An apk_name that is a link is not shown.
        val link = JSONObject(baidu.toString()).put("apk_name", "http://x")
        assertEquals("", info(BaiduFactory.getInstance().analyseInter(SdkAd(link)))["a_n"].asString)
    }

    @Test fun topOnDispatchesByFirmId() {
        val topOn = TopOnFactory5998()
        // A Pair of the ad and an Info carries the firm id here; 22 leads to the Baidu parser,
        // which reads the material through two levels of fields.
        assertEquals("T", info(topOn.analyseNativeExpress(Pair(SdkAd(Wrapped(SdkAd(baidu))), Info(22))))["t"].asString)
        val gdt = JSONObject("""{"sdk_proto_type":1,"txt":"G"}""")
        // Here the outer object's id 8 picks GDT's parser, and the material sits below two TopOnAd
        // objects.
        assertEquals("G", info(topOn.analyseReward(TopOnAd(8, TopOnAd(0, SdkAd(gdt)))))["t"].asString)
        // Pangle's splash sits in field "d", which this object lacks.
        assertEquals("", topOn.analyseSplash(TopOnAd(15, SdkAd(gdt))))
        // With no firm id at all, or with an id that no parser matches, TopOn gives an empty
        // string.
        assertEquals("", topOn.analyseInter(SdkAd(gdt)))
        assertEquals("", topOn.analyseDefault(TopOnAd(99, null)))
    }

    @Test fun withoutTheSdkTheDefaultParsersAreChosen() {
        // In this test run getInstance returns the default parsers, which are the ones the other
        // tests exercise.
        assertTrue(GdtFactory.getInstance() is GdtFactoryDefault)
        assertTrue(TTFactory.getInstance() is TTFactoryDefault)
    }
}
