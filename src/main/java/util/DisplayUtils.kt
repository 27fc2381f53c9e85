/*
 * Converts dp to px, rounding half up: 3 dp at density 1.5 gives 4.5, plus 0.5 makes 5.0, which
 * truncates to 5.
 */
package util

import android.content.Context

object DisplayUtils {
    fun dpToPx(context: Context, dp: Float) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
