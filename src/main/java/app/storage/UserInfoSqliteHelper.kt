/*
 * Stores logged-in accounts in the userInfo table of question.db and reads back the most recent
 * one. The helper itself only creates the table, since onCreate calls createTable. The DAO
 * functions reach the database through DatabaseManager and pair each open with a release, so
 * DatabaseManager.initInstance must have run first. saveUserInfo turns a UserInfoResponseBean into
 * a row via toContentValues, loadUserInfo rebuilds the bean from the row with the highest
 * currentLogin, and clearUserInfo deletes every row.
 */
package app.storage

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.common.module.logic.bean.UserInfoResponseBean
import com.common.module.logic.bean.UserInfoResponseBean.TokenInfo
import com.common.module.logic.bean.UserInfoResponseBean.UserInfo

/**
 * 用户信息存储数据库
 */
class UserInfoSqliteHelper private constructor(context: Context) :
	SQLiteOpenHelper(context, "question.db", null, 1) {
	/**
	 * 创建表
	 *
	 *
	 * userId: 用户号
	 * phone: 手机号
	 * nickname: 昵称
	 * userCode: 网关识别码
	 * avatar: 头像
	 * currentLogin: 自增主键，最大值对应最近登录的用户
	 *
	 *
	 * token：令牌
	 * exp: 令牌过期时间
	 * refreshToken: 刷新令牌
	 * refreshExp: 刷新令牌过期时间
	 */
	fun createTable(database: SQLiteDatabase) =
		database.execSQL("CREATE TABLE IF NOT EXISTS userInfo( userId varchar UNIQUE, phone varchar,nickname varchar,userCode varchar,avatar varchar,token varchar,exp varchar,refreshToken varchar,refreshExp varchar,currentLogin integer PRIMARY KEY Autoincrement )")

	override fun onCreate(db: SQLiteDatabase) {
		createTable(db)
	}

	override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

	/**
	 * 伴生类并提供外部访问实例的方法
	 */
	companion object UserInfoDao {
		private var instance: UserInfoSqliteHelper? = null

		fun setInstance(helper: UserInfoSqliteHelper?) {
			instance = helper
		}

		// 提供外部访问数据库帮助类实例的方法
		fun getInstance(): UserInfoSqliteHelper? {
			return instance
		}

		fun initHelper(context: Context) {
			// Keeps the first helper; later calls with another context are ignored.
			if (getInstance() == null)
				setInstance(UserInfoSqliteHelper(context))
		}

		/**
		 * 清空账户表数据
		 */
		fun clearUserInfo() {
			val database = DatabaseManager.getInstance()?.openWritableDatabase()
			if (database != null) {
				database.delete("userInfo", null, null)
				DatabaseManager.getInstance()?.release()
			}
		}

		/**
		 * 加载登录过的用户信息
		 * @return 返回最近登录的用户信息，没有时返回null
		 */
		@SuppressLint("Range")
		fun loadUserInfo(): UserInfoResponseBean? {
			val database = DatabaseManager.getInstance()?.openReadableDatabase()
			if (database != null) {
				val sql =
					"select * from userInfo where currentLogin= (select  max(currentLogin) from userInfo)"
				val cursor = database.rawQuery(sql, null)
				// Returns from inside the loop on the first row, so the cursor is closed and the
				// database released right here; the close and release after the loop cover an
				// empty table.
				while (cursor.moveToNext()) {
					val userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"))
					val phone = cursor.getString(cursor.getColumnIndexOrThrow("phone"))
					val nickname = cursor.getString(cursor.getColumnIndexOrThrow("nickname"))
					val userCode = cursor.getString(cursor.getColumnIndexOrThrow("userCode"))
					val avatar = cursor.getString(cursor.getColumnIndexOrThrow("avatar"))
					val token = cursor.getString(cursor.getColumnIndexOrThrow("token"))
					val exp = cursor.getString(cursor.getColumnIndexOrThrow("exp"))
					val refreshToken = cursor.getString(cursor.getColumnIndexOrThrow("refreshToken"))
					val refreshExp = cursor.getString(cursor.getColumnIndexOrThrow("refreshExp"))
					cursor.close()
					DatabaseManager.getInstance()?.release()
					// userId is stored in a varchar column and parsed back with toInt, which
					// throws NumberFormatException on a non-numeric string.
					return UserInfoResponseBean(
						UserInfo(
							userId.toInt(),
							phone,
							nickname,
							userCode,
							avatar,
							1
						), TokenInfo(token, exp, refreshToken, refreshExp)
					)
				}
				cursor.close()
				DatabaseManager.getInstance()?.release()
			}
			return null
		}

		/**
		 * 保存用户信息
		 * @param userInfoResponseBean 需要保存的用户实体
		 */
		fun saveUserInfo(userInfoResponseBean: UserInfoResponseBean) {
			val database = DatabaseManager.getInstance()?.openWritableDatabase()
			if (database != null) {
				// replace deletes any row with the same UNIQUE userId and inserts a new one with a
				// fresh autoincrement key, which makes the saved user the latest. For example,
				// rows A=1 and B=2 become B=2 and A=3 after saving A again, and loadUserInfo then
				// returns A.
				database.replace("userInfo", null, userInfoResponseBean.toContentValues())
				DatabaseManager.getInstance()?.release()
			}
		}

		/**
		 * 获取内容值对象
		 * @return 经过赋值的内容值对象
		 */
		fun UserInfoResponseBean.toContentValues(): ContentValues {
			// currentLogin is left out, so SQLite assigns the next autoincrement key on each save.
			return ContentValues().apply {
				put("userId", userInfo.userId)
				put("phone", userInfo.phone)
				put("nickname", userInfo.nickname)
				put("userCode", userInfo.userCode)
				put("avatar", userInfo.avatar)
				put("token", tokenInfo.token)
				put("exp", tokenInfo.exp)
				put("refreshToken", tokenInfo.refreshToken)
				put("refreshExp", tokenInfo.refreshExp)
			}
		}
	}
}
