package app.storage

import android.annotation.SuppressLint
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.common.module.logic.bean.GUserInfo
import com.sdgl.wdxy.MApplication

/**
 * 用户信息存储数据库
 */
@SuppressLint("Range")
class UserInfoDatabase private constructor() :
    SQLiteOpenHelper(MApplication.application, "question.db", null, 1) {

    /**
     * Shares "question.db" version 1 with UserInfoSqliteHelper but creates nothing. The userInfo
     * table comes from that helper's onCreate.
     */
    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * 伴生类提供外部访问数据库帮助类实例的方法
     */
    companion object {
        // 提供外部访问数据库帮助类实例的方法
        fun getInstance(): UserInfoDatabase? {
            return null
        }

        /**
         * 获取用户列表（当前始终返回null）
         */
        fun getUserList(): List<GUserInfo>? {
            // The result is discarded, and the list is always null.
            getInstance()

            return null
        }
    }
}
