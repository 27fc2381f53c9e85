/*
 * Sends each OkHttp logging-interceptor line to DebugLog under the tag Http.
 */
package net.ellazo

import app.util.DebugLog
import okhttp3.logging.HttpLoggingInterceptor

class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) = DebugLog.debug("Http", message)
}
