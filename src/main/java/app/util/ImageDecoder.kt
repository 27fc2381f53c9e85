/*
 * Turns a JPEG data URI into a Bitmap by removing the exact "data:image/jpeg;base64," prefix and
 * Base64-decoding the rest. A null input returns null.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object ImageDecoder {
    fun decodeDataUri(dataUri: String?): Bitmap? {
        return if (dataUri == null) {
            null
        } else {
            val base64: String = dataUri.replace("data:image/jpeg;base64,", "")
            val bytes = android.util.Base64.decode(base64, android.util.Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
    }
}
