/*
 * Base for one item type in a list with several item types. Subclasses must create view holders
 * and bind items. They may override the click, long-click, payload and attach hooks, which by
 * default do nothing or return false.
 */
package ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @desc: 列表item控件
 */
abstract class BaseItemAdapter<T, VH : BaseViewHolder> {

    /**
     * Changed only through setContext, which is internal to this module and may set it back to
     * null.
     */
    private var context: Context? = null
    /**
     * NONE mode skips locking, so these lists should only be touched from one thread, such as the
     * UI thread.
     */
    private val primaryIntLazy = lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }
    private val secondaryIntLazy = lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }

    abstract fun convert(holder: VH, item: T)

    open fun convertWithPayloads(holder: VH, item: T, payloads: List<Any>) {

    }

    open fun onItemClick(holder: VH, view: View, item: T, position: Int) {

    }

    open fun onItemLongClick(holder: VH, view: View, item: T, position: Int): Boolean = false

    open fun onItemChildClick(holder: VH, view: View, item: T, position: Int) {

    }

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    open fun onFailedToRecycleView(holder: VH): Boolean = false

    open fun onItemChildLongClick(holder: VH, view: View, item: T, position: Int): Boolean {
        return false
    }

    open fun onViewAttachedToWindow(holder: VH) {

    }

    open fun onViewDetachedFromWindow(holder: VH) {

    }

    /**
     * Both getters return the same lazily created list, so changes made through either name are
     * visible through the other.
     */
    val primaryIntList: ArrayList<Int>
        get() = primaryIntListCached

    val secondaryIntList: ArrayList<Int>
        get() = secondaryIntListCached

    val primaryIntListCached: ArrayList<Int>
        get() = primaryIntLazy.value

    val secondaryIntListCached: ArrayList<Int>
        get() = secondaryIntLazy.value

    /**
     * Throws IllegalStateException instead of returning null when no context has been set.
     */
    fun getContext(): Context {
        return context ?: throw IllegalStateException(
            """This $this has not been attached to BaseBinderAdapter yet.
                    You should not call the method before onCreateViewHolder()."""
        )
    }

    internal fun setContext(context: Context?) {
        this.context = context
    }

}
