/*
 * Single-method callback fired on close, with no arguments or result.
 */
package listener

interface OnCloseListener {
    fun onClose()
}
