package app.cipher

import app.crypto.CipherKey
import java.util.Base64
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5 with the UTF-8 key and iv, Base64 output (the counterpart of ContentDecryptor.decryptAes).
 */
object Cipher {
    fun encrypt(key: CipherKey, content: String): String {
        val cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, SecretKeySpec(key.key.toByteArray(), "AES"), IvParameterSpec(key.iv.toByteArray()))
        return Base64.getEncoder().encodeToString(cipher.doFinal(content.toByteArray()))
    }
}
