/*
 * Hashes a phone number through String.encrypt, an MD5 hex string.
 */
package encrypt

import crypto.encrypt

object EncryptUtils {
    fun hashPhone(phone: String) = phone.encrypt()
}
