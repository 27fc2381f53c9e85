package app.tls

import java.util.logging.Handler
import java.util.logging.LogRecord

/**
 * Forwards java.util.logging records with their logger name, level, message and error.
 */
object JulLogHandler : Handler() {

    override fun publish(record: LogRecord) {
        AndroidLog.androidLog(record.loggerName, AndroidLogLevel.of(record), record.message, record.thrown)
    }

    override fun flush() {}

    override fun close() {}

}
