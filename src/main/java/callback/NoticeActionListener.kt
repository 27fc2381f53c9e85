/*
 * A single-method listener for acting on a notice.
 */
package callback

interface NoticeActionListener {
    fun onAction()
}
