/*
 * Encrypts, decrypts and signs request data with a key rebuilt from the quz.ac and quz.ut system
 * properties on every call. Because nothing is cached, e and d agree only while those properties
 * stay unchanged between the calls.
 */
package c.q.n

import app.cipher.Cipher
import app.crypto.CipherKey
import app.util.RequestSigner
import java.util.Base64
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Request encryption (app.cipher.Cipher: AES/CBC/PKCS5, Base64): key = MD5 hex of quz.ac + quz.ut, iv = its first 16 chars.
 */
object N {
    private fun key() = RequestSigner.hash(System.getProperty("quz.ac", "") + System.getProperty("quz.ut", ""))
        .let { CipherKey(it, it.take(16)) }

    fun e(s: String): String? = Cipher.encrypt(key(), s)

    /**
     * Reverses e: Base64-decode, then AES/CBC decrypt with the same key and iv; bad padding or a
     * changed key makes doFinal throw.
     */
    fun d(s: String): String = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding").run {
        val k = key()
        init(javax.crypto.Cipher.DECRYPT_MODE, SecretKeySpec(k.key.toByteArray(), "AES"), IvParameterSpec(k.iv.toByteArray()))
        String(doFinal(Base64.getDecoder().decode(s)))
    }

    /** SHA-256 hex of "ecpm&adn&transId&recordId&key". */
    fun s(ecpm: String, adn: String, transId: String, recordId: Int): String =
        RequestSigner.hash("$ecpm&$adn&$transId&$recordId&${key().key}", false)
}
