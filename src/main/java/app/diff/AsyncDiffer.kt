/*
 * Computes a DiffUtil result between the adapter's current data and a submitted list on a
 * background executor, then applies it on the callback executor through the adapter's
 * setDiffNewData. A generation counter taken on every submit means only the latest submission is
 * applied, and older results are dropped when they arrive. After each applied update, registered
 * listeners get the old and new lists, and then the optional commit callback runs. Executors come
 * from AsyncDifferConfig, and a Handler on the main looper is used when the config gives no
 * main-thread executor.
 */
package app.diff

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahListUpdateCallback
import com.chad.library.adapter.base.diff.ListChangeListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class AsyncDiffer<T> internal constructor(adapter: BaseQuickAdapter<T, *>, config: AsyncDifferConfig<T>) {
    val adapter: BaseQuickAdapter<T, *>
    val config: AsyncDifferConfig<T>
    val listUpdateCallback: ListUpdateCallback
    private var callbackExecutor: Executor
    private val mainThreadExecutor: Executor
    private val listeners: MutableList<ListChangeListener<T>>
    /**
     * Each submitList takes the next value as its generation, and the callback task compares
     * against it to spot superseded work.
     */
    private var maxScheduledGeneration = 0

    init {
        this.adapter = adapter
        this.config = config
        listUpdateCallback = BrvahListUpdateCallback(adapter)
        //自定义的主线程
        mainThreadExecutor = MainThreadExecutor()
        //默认使用主线程，或者自定义
        callbackExecutor = config.mainThreadExecutor ?: mainThreadExecutor
        // Copy-on-write lets the callback task iterate with forEach while addListListener adds
        // from another thread.
        listeners = CopyOnWriteArrayList()
    }

    fun addListListener(listener: ListChangeListener<T>) {
        listeners.add(listener)
    }

    /** Diffs [newList] against the adapter's data off the main thread, then sets it and dispatches the updates. */
    fun submitList(newList: MutableList<T>, commitCallback: Runnable? = null) {
        // This is incremented even when the same instance is resubmitted. For example, if B is
        // diffing as generation 1 and the current data instance is then submitted as generation 2,
        // B's result is discarded.
        val runGeneration = ++maxScheduledGeneration
        val oldList = adapter.data
        // This compares reference identity, not equality, so an equal but distinct list still goes
        // through a full diff.
        if (newList === oldList) {
            commitCallback?.run()
            return
        }
        config.backgroundThreadExecutor.execute {
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = oldList.size
                override fun getNewListSize() = newList.size
                // same() handles nullable items: two nulls count as the same, one null counts as
                // different, and otherwise the config's callback decides.
                override fun areItemsTheSame(o: Int, n: Int) = same(oldList[o], newList[n], config.diffCallback::areItemsTheSame)
                override fun areContentsTheSame(o: Int, n: Int) = same(oldList[o], newList[n], config.diffCallback::areContentsTheSame)
                override fun getChangePayload(o: Int, n: Int): Any? {
                    // A null payload is returned when either item is null, so the config callback
                    // only ever sees non-null items.
                    val old = oldList[o] ?: return null
                    return newList[n]?.let { config.diffCallback.getChangePayload(old, it) }
                }
            })
            callbackExecutor.execute {
                // Suppose submitting A gives generation 1 and submitting B gives generation 2. If
                // A's diff finishes later, 1 != 2 and it is dropped, so the adapter never goes
                // back to A.
                if (maxScheduledGeneration == runGeneration) {
                    adapter.setDiffNewData(result, newList)
                    listeners.forEach { it.onCurrentListChanged(oldList, newList) }
                    commitCallback?.run()
                }
            }
        }
    }

    private fun same(old: T?, new: T?, test: (T & Any, T & Any) -> Boolean) =
        if (old != null && new != null) test(old, new) else old == null && new == null

    internal class MainThreadExecutor : Executor {
        private val mHandler = Handler(Looper.getMainLooper())

        /**
         * The command is posted to the main looper's queue even when the caller is already on the
         * main thread, so it runs later and never inline.
         */
        override fun execute(command: Runnable) {
            mHandler.post(command)
        }
    }
}
