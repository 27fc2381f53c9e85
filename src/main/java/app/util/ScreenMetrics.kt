/*
 * Returns the current display's pixel height and width, read from the application context's
 * resources.
 */
package app.util

import android.content.Context

object ScreenMetrics {

    fun getScreenHeight(context: Context): Int {
        return context.applicationContext.resources.displayMetrics.heightPixels
    }

    fun getScreenWidth(context: Context): Int {
        return context.applicationContext.resources.displayMetrics.widthPixels
    }

}
