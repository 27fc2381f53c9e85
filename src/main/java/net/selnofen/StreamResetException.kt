package net.selnofen

import java.io.IOException

/**
 * The stream was reset with [errorCode].
 */
internal class StreamResetException(val errorCode: ErrorCode) :
    IOException("stream was reset: $errorCode")
