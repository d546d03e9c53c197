/*
 * Makes all three AdInfo setters public, so any caller can fill results.
 */
package base.repository

class MutableAdInfo : AdInfo(){
    public override var sspName: String? = null

    public override var success: Boolean = false

    public override var session = ""
}
