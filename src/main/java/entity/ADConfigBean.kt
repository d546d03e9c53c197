/*
 * Holds one ad configuration entry: an id, a module, popup timing and probability values, and two
 * article strings.
 */
package entity

class ADConfigBean(
    val id: Int,
    val module: Int,
    val popup_time: Int,
    val popup_probability: Int,
    val insert_popup_probability: Int,
    val stimulate_popup_probability: Int,
    val watch_article: String,
    val vip_article: String,
    )
