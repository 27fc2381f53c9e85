/*
 * Lets OkHttp set up TLS on Android 10 (API 29) and later through the platform SSLSockets API. It
 * claims sockets that API supports, turns on session tickets and sets the ALPN protocol names
 * before the handshake, then reads back the negotiated protocol afterwards. The companion's create
 * returns null on other platforms, so callers can fall back to another adapter.
 */
package app.tls

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter
import java.io.IOException
import javax.net.ssl.SSLSocket

@SuppressLint("NewApi")
class AndroidSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return SSLSockets.isSupportedSocket(sslSocket)
    }
    @SuppressLint("NewApi")
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        val protocol = sslSocket.applicationProtocol
        // A null or empty ALPN result both mean that no protocol was negotiated, and both are
        // reported as null.
        return if (protocol == null || protocol == "") null else protocol
    }
    @SuppressLint("NewApi")
    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        try {
            SSLSockets.setUseSessionTickets(sslSocket, true)
            val sslParameters = sslSocket.sslParameters
            sslParameters.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
            sslSocket.sslParameters = sslParameters
        } catch (e: IllegalArgumentException) {
            throw IOException("Android internal error", e)
        }
    }
    override fun isSupported(): Boolean {
        return Factory.isAndroidSupported()
    }

    companion object Factory {
        fun create(): SocketAdapter? {
            return if (!isAndroidSupported()) null else AndroidSocketAdapter()
        }
        fun isAndroidSupported(): Boolean {
            return Platform.isAndroid && Build.VERSION.SDK_INT >= 29
        }
    }
}
