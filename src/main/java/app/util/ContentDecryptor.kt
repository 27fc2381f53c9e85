/*
 * Decrypts AES/CBC payloads. decryptContent splits a string that carries its own key and IV,
 * passes the pieces to decryptAes, and rejects results that are too short, equal to a fixed value,
 * or all zeros. On failure, decryptContent returns "0" and decryptAes returns "", so callers get a
 * string rather than an exception.
 */
package app.util

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object ContentDecryptor {

    fun decryptAes(data: String, key: String, iv: String): String {
        try {
            val encryptedBytes: ByteArray = android.util.Base64.decode(data, android.util.Base64.NO_WRAP)
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            val secretKeySpec = SecretKeySpec(key.toByteArray(charset("utf-8")), "AES")
            cipher.init(Cipher.DECRYPT_MODE,secretKeySpec, IvParameterSpec(iv.toByteArray(charset("utf-8"))))
            // Any Base64, key or cipher error is caught below and becomes the empty string, which
            // decryptContent's length check then rejects.
            cipher.doFinal(encryptedBytes)?.let { return String(it, Charsets.UTF_8) }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return ""
    }


    fun decryptContent(content: String): String {
        try {
            // 格式："3" + 32位密钥（前后两半互换） + 16位IV + Base64密文
            if (content.isNotEmpty() && content.length >= 49 && content.startsWith("3")) {
                val substring = content.substring(1, 33)
                // To restore the key, characters 17 to 32 of the input come first, followed by
                // characters 1 to 16.
                val decryptAes = decryptAes(
                    content.substring(49),
                    substring.substring(16, 32) + substring.substring(0, 16),
                    content.substring(33, 49)
                )
                // Throwing sends the rejected result into the catch, where it is reported and
                // replaced by "0" like any other failure.
                if (decryptAes.length <= 5 || (decryptAes == "9774d56d682e549c") || decryptAes.isAllZeros()) {
                    throw java.lang.IllegalStateException("解密数据长度出现异常==$decryptAes")
                }
                return decryptAes
            } else {
                return "0"
            }
        } catch (e: java.lang.Exception) {
            CrashReporter.reportException(e)
            return "0"
        }
    }

    /**
     * An empty string returns true, since forEach has nothing to check.
     */
    fun String.isAllZeros() : Boolean {
        forEach {
            if (it != '0'){
                return false
            }
        }
        return true
    }
}
