/*
 * Fills the native ad's title and description TextViews from the AnyThink material. The safe calls
 * skip any id the inflated layout lacks without throwing.
 */
package render

import android.content.Context
import android.view.View
import android.widget.TextView
import com.anythink.nativead.api.ATNativeMaterial
import com.anythink.nativead.api.ATNativePrepareInfo
import com.common.ad.R

/**
 * 自渲染原生广告：把素材填入 layout_native_ad，并登记关闭按钮
 */
object MaterialRenderer {
    fun render(context: Context, material: ATNativeMaterial, view: View, prepareInfo: ATNativePrepareInfo) {
        view.findViewById<TextView>(R.id.native_ad_title)?.text = material.title
        view.findViewById<TextView>(R.id.native_ad_desc)?.text = material.descriptionText
        // If the layout has no close view, findViewById returns null and closeView is left null.
        prepareInfo.closeView = view.findViewById(R.id.native_ad_close)
    }
}
