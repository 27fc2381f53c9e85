package app.tls

import android.util.Log
import java.util.logging.Level
import java.util.logging.LogRecord

/** Writes a log message to the Android log in lines of at most 4000 characters (OkHttp's AndroidLog.androidLog is internal). */
object AndroidLog {
    fun androidLog(loggerName: String, logLevel: Int, message: String, t: Throwable?) {
        val tag = loggerName.take(23)
        if (!Log.isLoggable(tag, logLevel)) return
        val text = if (t != null) message + '\n' + Log.getStackTraceString(t) else message
        text.lines().forEach { line -> line.chunked(4000).forEach { Log.println(logLevel, tag, it) } }
    }
}

/** The Android log level of a java.util.logging record. */
object AndroidLogLevel {
    fun of(record: LogRecord): Int = when {
        record.level.intValue() > Level.INFO.intValue() -> Log.WARN
        record.level.intValue() == Level.INFO.intValue() -> Log.INFO
        else -> Log.DEBUG
    }
}
