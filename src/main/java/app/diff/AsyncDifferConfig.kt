/*
 * Holds the optional main-thread executor, the background executor and the item callback that
 * AsyncDiffer uses. Builder fills in a process-wide shared background pool whenever none was set.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AsyncDifferConfig<T> internal constructor(
    val mainThreadExecutor: Executor?,
    val backgroundThreadExecutor: Executor,
    val diffCallback: DiffUtil.ItemCallback<T>
) {

    class Builder<T>(private val diffCallback: DiffUtil.ItemCallback<T>) {
        /**
         * This stays null here, and a null value makes AsyncDiffer post callbacks through its own
         * main-looper executor.
         */
        private var mainThreadExecutor: Executor? = null
        private var backgroundThreadExecutor: Executor? = null

        fun build(): AsyncDifferConfig<T> {
            if (backgroundThreadExecutor == null) {
                // The check sits inside the lock so that concurrent build calls create only one
                // two-thread pool, which every config without its own background executor then
                // reuses.
                synchronized(lock) {
                    if (sharedExecutor == null) {
                        sharedExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                backgroundThreadExecutor = sharedExecutor
            }
            return AsyncDifferConfig(
                mainThreadExecutor, backgroundThreadExecutor!!,
                diffCallback
            )
        }

        companion object {

            private val lock = Object()
            //单例
            private var sharedExecutor: Executor? = null

        }
    }
}
