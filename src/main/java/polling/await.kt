package polling

import app.util.DebugLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/** Polls [ready] until it holds or [timeoutMs] runs out; null on timeout. */
suspend fun await(tag: String?, name: String, timeoutMs: Long, ready: () -> Boolean): Boolean? =
    withTimeoutOrNull(timeoutMs) {
        while (!ready()) delay(50)
        DebugLog.debug(tag, "$name: ready")
        true
    }
