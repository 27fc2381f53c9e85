/*
 * Collects app and device identifiers. verifySignature loads the package's signing certificates,
 * using the API 28 signing info when available and the older signatures field otherwise. It hashes
 * each certificate with SHA, formats the digests with bytesToHex, and fails unless one equals the
 * expected string. getAndroidId returns the secure Android ID, or "0" when reading fails or the
 * value is rejected. getDeviceId hashes the device's ABI lists and build fields into an MD5 hex
 * string.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.EncryptUtils
import java.security.MessageDigest
import java.util.Locale

object DeviceInfo {
    @SuppressLint("PackageManagerGetSignatures")
    internal fun getSignaturesLegacy(context: Context): Array<Signature?> {
        val packageInfo = context.packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_SIGNATURES
        )
        // The !! throws if signatures are absent, and verifySignature's runCatching turns that
        // into a failed Result.
        return packageInfo.signatures!!
    }

    /**
     * api 28+ 获取签名信息
     */
    @RequiresApi(Build.VERSION_CODES.P)
    internal fun getSigningCertificates(context: Context): Array<Signature?> {
        val packageInfo = context.packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_SIGNING_CERTIFICATES
        )
        val signingInfo = packageInfo.signingInfo!!
        // With several signers the current signer set is returned. With one signer the rotation
        // history is returned, so any certificate in that lineage can match.
        return if (signingInfo.hasMultipleSigners()) {
            signingInfo.apkContentsSigners
        } else {
            signingInfo.signingCertificateHistory
        }
    }

    /**
     * 校验签名，确保apk没有被非法篡改
     */
    fun verifySignature(context: Context, realSignature: String) = runCatching {
        // Inside runCatching, every exception, including the SecurityException below, becomes a
        // failed Result instead of propagating.
        val signatures: Array<Signature?> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getSigningCertificates(context)
        } else {
            getSignaturesLegacy(context)
        }
        val signatureCount = signatures.size
        val errorInfo: MutableList<String> = ArrayList(signatureCount)
        for (i in 0 until signatureCount) {
            val signature = signatures[i]
            // A fresh digest is created for each certificate, so each hash covers only that
            // certificate's bytes.
            val sha = MessageDigest.getInstance("SHA")

            sha.update(signature!!.toByteArray())
            val digest = sha.digest()
            errorInfo.add(bytesToHex(digest))
        }
        val iterator: Iterator<String> = errorInfo.iterator()
        var hasSignature = false
        // The loop does not stop at a match; the result depends only on whether any digest equals
        // realSignature exactly. bytesToHex produces uppercase pairs joined by colons, so
        // realSignature must use that form.
        while (iterator.hasNext()) {
            val signInfo: String = iterator.next()
            if (signInfo == realSignature) {
                hasSignature = true
            }
        }
        if (!hasSignature) {
            // The failure message carries the first computed digest, or "empty" when no
            // certificates were returned.
            throw SecurityException(errorInfo.firstOrNull() ?: "empty")
        }
    }

    /**
     * 字节转换成Hex
     */
    fun bytesToHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        val size = bytes.size
        for (i in 0 until size) {
            // toHexString works on the sign-extended int, so byte -1 gives "ffffffff", which is
            // cut to its last two characters, "ff". Byte 10 gives "a", which is padded to "0a".
            var single = Integer.toHexString(bytes[i].toInt())
            val len = single.length
            when (len) {
                1 -> single = "0$single"
            }
            if (len > 2) {
                single = single.substring(len - 2, len)
            }
            // Bytes 10 and -1 come out as "0A:FF". Uppercasing uses the default locale.
            sb.append(single.uppercase(Locale.getDefault()))
            if (i < bytes.size - 1) {
                sb.append(':') //如果不是最后一个byte，则在后面拼接一个':'
            }
        }
        return sb.toString()
    }

    fun getAndroidId(context: Context): String{
        var androidId = ""
        try {
            androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // with(ContentDecryptor) brings the isAllZeros extension into scope. A null from
            // Settings fails the non-null String assignment above and lands in the catch, which
            // returns "0".
            if (androidId == "9774d56d682e549c" || with(ContentDecryptor) { androidId.isAllZeros() }){
                throw java.lang.IllegalStateException("获取android ID出现异常==$androidId")
            }
            return androidId
        }catch (e: Exception){
            e.printStackTrace()
        }
        return "0"
    }

    fun getDeviceId(): String {
        val sb = StringBuilder()
        // Each ABI list is sorted so that the concatenation does not depend on the order the
        // platform reports them in.
        for (abi in Build.SUPPORTED_ABIS.sorted()) {
            sb.append(abi)
        }
        for (abi in Build.SUPPORTED_32_BIT_ABIS.sorted()) {
            sb.append(abi)
        }
        for (abi in Build.SUPPORTED_64_BIT_ABIS.sorted()) {
            sb.append(abi)
        }
        sb.append(Build.MODEL)
            .append(Build.BOARD)
            .append(Build.PRODUCT)
            .append(Build.MANUFACTURER)
            .append(Build.HARDWARE)
            .append(Build.DEVICE)
        // Only ABIs and build fields go into the hash, so devices with the same model and ABIs
        // produce the same value.
        return EncryptUtils.encryptMD5ToString(sb.toString())
    }
}
