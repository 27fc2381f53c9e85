/*
 * Extension functions turn a response's encrypt_data string into a typed object: aesDecode passes
 * it through N.d, then decoder URL-decodes the result and parses it with Gson.
 */
package com.common.module.logic.bean

import c.q.n.N
import com.google.gson.Gson
import java.net.URLDecoder

fun <T> EncryptDataResponseBean.aesDecode(clazz: Class<T>): T {
    val decrypt = N.d(this.encryptData)
    return decrypt.decoder(clazz)
}

/**
 * The text is URL-decoded as UTF-8 before parsing, so any '+' in it becomes a space.
 */
fun <T> String.decoder(clazz: Class<T>): T {
    return Gson().fromJson(URLDecoder.decode(this, "utf-8"), clazz)
}
