/*
 * Request beans implementing AESEncodeBean are serialized to JSON with Gson, URL-encoded as UTF-8,
 * passed to N.e and wrapped in an EncryptDataRequestBean.
 */
package com.common.module.logic.bean

import c.q.n.N
import com.google.gson.Gson
import app.util.AppException
import java.net.URLEncoder

interface AESEncodeBean {

    fun encode(aesEncodeBean: AESEncodeBean): EncryptDataRequestBean {
        return aesEncodeBean.aesEncode()
    }
}

internal fun AESEncodeBean.aesEncode(): EncryptDataRequestBean {
    val jsonStr = this.toUrlEncodedJson()

    if (jsonStr.isNullOrEmpty()) {
        throw AppException.WithMessage("jsonStr is empty")
    }

    val encodeStr = N.e(jsonStr)

    // A null or empty result from N.e throws, with the quz.ut and quz.ac system properties in the
    // message.
    if (encodeStr.isNullOrEmpty()) {
        val ut = System.getProperty("quz.ut")
        val ac = System.getProperty("quz.ac")
        throw AppException.WithMessage(" ut===$ut,ac===$ac")
    }

    return EncryptDataRequestBean(encodeStr)
}


fun AESEncodeBean.toUrlEncodedJson(): String {
    return Gson().toJson(this).let {
        URLEncoder.encode(it, "utf-8")
    }
}
