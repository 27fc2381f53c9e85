package app.diff

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahListUpdateCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class AsyncDiffer<T> internal constructor(adapter: BaseQuickAdapter<T, *>, config: AsyncDifferConfig<T>) {
    val adapter: BaseQuickAdapter<T, *>
    val config: AsyncDifferConfig<T>
    val listUpdateCallback: ListUpdateCallback
    private var callbackExecutor: Executor
    private val mainThreadExecutor: Executor
    private val listeners: MutableList<Any>

    init {
        this.adapter = adapter
        this.config = config
        listUpdateCallback = BrvahListUpdateCallback(adapter)
        //自定义的主线程
        mainThreadExecutor = MainThreadExecutor()
        //默认使用主线程，或者自定义
        callbackExecutor = config.mainThreadExecutor ?: mainThreadExecutor
        listeners = CopyOnWriteArrayList()
    }

    internal class MainThreadExecutor : Executor {
        private val mHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            mHandler.post(command)
        }
    }
}
