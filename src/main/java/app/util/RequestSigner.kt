/*
 * Derives an encryption key and IV from an id using MD5 and SHA-256 hex hashes, and encrypts
 * content with them. It also makes random base-36 strings. All hashing goes through hash, which
 * reuses one lazily created digest of each kind.
 */
package app.util

import app.cipher.Cipher
import app.crypto.CipherKey
import java.math.BigInteger
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * 请求加密：由 encryptId 派生 key 与 iv，并加密 content
 */
object RequestSigner {
    fun sign(encryptId: String, content: String): Pair<String, String> {
        val id = encryptId.lowercase()
        val cipherKey = hash(id)
        // Hashes every third character of the id, at indices 0, 3, 6 and so on; for "abcdefg" that
        // is "adg".
        val offset = hash(id.filterIndexed { i, _ -> i % 3 == 0 })
        val iv = hash(id, false)
        val key = hash("$cipherKey&&$offset&&$iv").lowercase()
        // The IV is the last 16 hex digits of the SHA-256 hash, uppercased. The key is the
        // 32-digit MD5 of the three hashes joined with &&.
        val cipher = Cipher.encrypt(CipherKey(key, iv.takeLast(16).uppercase()), content)
        return Pair(id, cipher)
    }

    fun randomString(length: Int = 32): String {
        // length * 5 random bits always fit in length base-36 digits, because 36 exceeds 32. For
        // 32 that is 160 bits, and padStart fills any shortfall with leading zeros.
        return BigInteger(length * 5, SecureRandom())
            .toString(36)
            .padStart(length, '0')
    }

    @get:JvmName("md5Lazy")
    private val md5Digest by lazy { Md5DigestProvider() }
    @get:JvmName("sha256Lazy")
    private val sha256Digest by lazy { Sha256DigestProvider() }

    private fun getMd5Digest(): MessageDigest {
        return md5Digest
    }

    private fun getSha256Digest(): MessageDigest {
        return sha256Digest
    }

    private object Md5DigestProvider : () -> MessageDigest {

        override fun invoke(): MessageDigest {
            return MessageDigest.getInstance("MD5")
        }
    }

    private object Sha256DigestProvider : () -> MessageDigest {

        override fun invoke(): MessageDigest {
            return MessageDigest.getInstance("SHA-256")
        }
    }

    /**
     * isMd5 为 true 时取 MD5，否则取 SHA-256，返回补零的十六进制字符串
     */
    fun hash(input: String, isMd5: Boolean = true): String {
        return if (isMd5) {
            // Sign 1 keeps the number non-negative. toString(16) drops leading zeros, so the loop
            // puts them back; a digest starting with byte 0x0a still yields a leading 0.
            val bigInt = BigInteger(1, getMd5Digest().digest(input.toByteArray(Charsets.UTF_8)))
            var hashString = bigInt.toString(16)
            while (hashString.length < 32) {
                hashString = "0$hashString"
            }
            hashString
        } else {
            val bigInt = BigInteger(1, getSha256Digest().digest(input.toByteArray(Charsets.UTF_8)))
            var hashString = bigInt.toString(16)
            while (hashString.length < 64) {
                hashString = "0$hashString"
            }
            hashString
        }
    }
}
