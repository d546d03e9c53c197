/*
 * Wraps a list of ADConfigBean entries as a single object.
 */
package entity

class ADConfigList(val list: List<ADConfigBean>)
