package app.tls

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import okhttp3.Protocol
import java.io.IOException
import javax.net.ssl.SSLSocket

@SuppressLint("NewApi")
class AndroidSocketAdapter : o8.k_2 {
    override fun a(sslSocket: SSLSocket): Boolean {
        return SSLSockets.isSupportedSocket(sslSocket)
    }
    @SuppressLint("NewApi")
    override fun b(sslSocket: SSLSocket): String? {
        val protocol = sslSocket.applicationProtocol
        return if (protocol == null || protocol == "") null else protocol
    }
    @SuppressLint("NewApi")
    override fun e(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        try {
            SSLSockets.setUseSessionTickets(sslSocket, true)
            val sslParameters = sslSocket.sslParameters
            sslParameters.applicationProtocols = n8.k_2.a.b(protocols).toTypedArray()
            sslSocket.sslParameters = sslParameters
        } catch (e: IllegalArgumentException) {
            throw IOException("Android internal error", e)
        }
    }
    override fun isSupported(): Boolean {
        return Factory.isAndroidSupported()
    }

    companion object Factory {
        fun create(): o8.k_2? {
            return if (!isAndroidSupported()) null else AndroidSocketAdapter()
        }
        fun isAndroidSupported(): Boolean {
            return n8.k_2.a.h() && Build.VERSION.SDK_INT >= 29
        }
    }
}
