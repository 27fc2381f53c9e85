package crypto

import com.blankj.utilcode.util.EncryptUtils

/** The phone hash kept after the ":" of the saved user name. */
fun String.encrypt(): String = EncryptUtils.encryptMD5ToString(this)
