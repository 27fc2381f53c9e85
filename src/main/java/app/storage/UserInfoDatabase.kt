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
     * Shares "question.db" version 1 with UserInfoSqliteHelper: whichever opens the file first
     * creates the userInfo table. The legacy GUserInfo table is only read here.
     */
    override fun onCreate(db: SQLiteDatabase) {
        UserInfoSqliteHelper.getInstance()?.createTable(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * 伴生类提供外部访问数据库帮助类实例的方法
     */
    companion object {
        // 提供外部访问数据库帮助类实例的方法
        fun getInstance(): UserInfoDatabase? {
            return UserInfoDatabase()
        }

        /**
         * 获取用户列表（旧版本留下的 id/value 记录）
         */
        fun getUserList(): List<GUserInfo>? {
            return getInstance()?.readableDatabase?.use { db ->
                db.rawQuery("select id, value from GUserInfo", null).use { c ->
                    List(c.count) { c.moveToNext(); GUserInfo(c.getString(0), c.getString(1)) }
                }
            }
        }
    }
}
