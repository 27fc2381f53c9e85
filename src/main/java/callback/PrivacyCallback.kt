/*
 * Reports agree, refuse, or a tap on the policy link at the given index.
 */
package callback

interface PrivacyCallback {
    fun onAgree()
    fun onRefuse()
    fun onPolicyLink(index: Int)
}
