package net.selnofen

import okhttp3.internal.http2.ErrorCode
import java.io.IOException

/**
 * The stream was reset with [errorCode].
 */
internal class StreamResetException(val errorCode: ErrorCode) :
    IOException("stream was reset: $errorCode")
