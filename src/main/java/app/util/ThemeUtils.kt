/*
 * Helpers that resolve theme attributes into TypedValues, and that build a new Theme from the
 * style an attribute points to.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.AttrRes

@SuppressLint("RestrictedApi")
fun Context.newThemeFromAttr(
    @AttrRes attribute: Int
): Resources.Theme {
    // Resolves the attribute in this context's theme, following references. The resulting
    // resourceId names the style that the fresh theme then applies with force.
    val outTypedValue = TypedValue().apply {
        this@newThemeFromAttr.theme.resolveAttribute(attribute, this, true)
    }
    return resources.newTheme().apply {
        applyStyle(outTypedValue.resourceId, true)
    }
}

@SuppressLint("RestrictedApi")
@Suppress("NOTHING_TO_INLINE")
inline fun Resources.Theme.resolveAttrValue(
    @AttrRes attribute: Int
): TypedValue {
    return TypedValue().apply {
        resolveAttribute(attribute, this, true)
    }
}

@JvmName("resolveThemeAttrValue")
fun resolveAttrValue(theme: Resources.Theme, @AttrRes attribute: Int): TypedValue = theme.resolveAttrValue(attribute)
