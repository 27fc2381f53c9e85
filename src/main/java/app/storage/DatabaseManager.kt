/*
 * Reference-counts one shared SQLiteDatabase obtained from a single SQLiteOpenHelper. Each open
 * call is meant to be paired with one release. The first open fetches the database, later opens
 * reuse it, and the database is closed when the count returns to zero. initInstance must run
 * before getInstance, which otherwise throws IllegalStateException through check.
 */
package app.storage

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.concurrent.atomic.AtomicInteger

/**
 * 数据库管理类
 */
class DatabaseManager private constructor(private val helper: SQLiteOpenHelper) {
    private var database: SQLiteDatabase? = null
    private val refCount: AtomicInteger = AtomicInteger(0)

    /**
     * 关闭数据库连接，当引用计数为0时才会真正关闭数据库资源
     */
    @Synchronized
    fun release() {
        if (refCount.decrementAndGet() == 0)
            database!!.close()
    }

    /**
     * 访问可读数据库
     */
    @Synchronized
    fun openReadableDatabase(): SQLiteDatabase? {
        // Only the open that raises the count from 0 to 1 asks the helper; later opens, whether
        // readable or writable, return that same held instance.
        if (refCount.incrementAndGet() == 1)
            database = helper.readableDatabase
        return database
    }

    /**
     * 访问可写数据库
     */
    @Synchronized
    fun openWritableDatabase(): SQLiteDatabase? {
        if (refCount.incrementAndGet() == 1)
            database = helper.writableDatabase
        return database
    }

    /**
     * 伴生类并提供外部访问实例的方法
     */
    companion object {
        private var instance: DatabaseManager? = null

        /**
         * 初始化DatabaseManager的实例
         */
        @Synchronized
        fun initInstance(helper: SQLiteOpenHelper) {
            // Repeated calls keep the first helper.
            if (instance == null)
                instance = DatabaseManager(helper)
        }

        /**
         * 获取 DatabaseManager的实例，instance为null时抛出异常.
         */
        @Synchronized
        fun getInstance(): DatabaseManager? {
            check(instance != null) { "DatabaseManager: \u8bf7\u5148\u8c03\u7528\u59cb\u5316\u64cd\u4f5cinitInstance" }
            return instance
        }
    }
}
