/*
 * Draws a view into an ARGB_8888 bitmap of its current size. It can also insert that bitmap into
 * the device's image gallery, returning the content URI as a string, or null on failure.
 */
package app.util

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View

object ViewCapture {

    /**
     * 对View截屏，返回Bitmap
     */
    fun captureView(view: View?): Bitmap {
        // A null view throws here. A view not yet laid out has zero size, which createBitmap
        // rejects.
        val bitmap = Bitmap.createBitmap(view!!.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * 将View截屏后保存到相册内，返回Uri
     */
    fun saveToGallery(view: View, title: String): String? {
        var bitmap: Bitmap? = null
        return try {
            bitmap = captureView(view)
            val url =
                MediaStore.Images.Media.insertImage(view.context.contentResolver, bitmap, title, "")
            if (!url.isNullOrEmpty()) {
                // Below Android 10, the media scanner is asked to index the new image.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    view.context.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse(url)
                        )
                    )
                }
                url
            } else null
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } finally {
            // The bitmap is recycled after insertImage has written it, whether the save succeeded
            // or failed.
            bitmap?.recycle()
        }
    }

}
