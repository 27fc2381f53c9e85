/*
 * Wraps the app's private "config" SharedPreferences with typed accessors for the user-agreement
 * and log flags, the ad platform settings, gateway user data and device identifiers. Every named
 * accessor delegates to the generic get/put helpers, and each put is applied asynchronously with
 * apply(). Getters never return null, because a missing key or a null string yields the supplied
 * default. putStringPref accepts null, which SharedPreferences treats as removing the key, so a
 * later read returns the default again.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import com.sdgl.wdxy.MApplication

/**
 * 自定义SharedPreferences操作类
 */
object PreferenceStore {
	/**
	 * 获取本地配置文件
	 */
	private val sharedPreferences: SharedPreferences
		get() = MApplication.application.getSharedPreferences(
			"config", Context.MODE_PRIVATE
		)

	/**
	 * 是否同意用户协议
	 * @return 是否同意用户协议
	 */
	val isUserAgreed: Boolean
		get() = getBooleanPref("user_agree", false)

	/**
	 * The named methods here only ever write true to user_agree, and clearUserData leaves that
	 * key, so once accepted isUserAgreed stays true unless putBooleanPref writes the key directly.
	 */
	fun acceptUserAgreement() = putBooleanPref("user_agree", true)

	/**
	 * 是否打开日志
	 * @return 是否打开日志
	 */
	val isLogOpen: Boolean
		get() = getBooleanPref("open_log", false)

	/**
	 * 打开日志
	 */
	fun enableLog() = putBooleanPref("open_log", true)

	// ====== ad ======
	/**
	 * 获取广告平台
	 * @return 广告平台
	 */
	fun getAdPlatform(): String = getStringPref("ad_platform", "gromore")

	/**
	 * 设置广告平台
	 */
	fun setAdPlatform(adPlatform: String) = putStringPref("ad_platform", adPlatform)

	/**
	 * 获取广告平台应用id
	 * @return 广告平台应用id
	 */
	fun getAdPlatformId(): String = getStringPref("ad_platform_id", "YOUR_AD_PLATFORM_APP_ID")

	/**
	 * 设置广告平台应用id
	 */
	fun setAdPlatformId(platformId: String) = putStringPref("ad_platform_id", platformId)

	/**
	 * 获取广告平台应用key
	 * @return 广告平台应用key
	 */
	fun getAdPlatformKey(): String = getStringPref("ad_platform_key", "")

	/**
	 * 设置广告平台应用key
	 */
	fun setAdPlatformKey(appKey: String) = putStringPref("ad_platform_key", appKey)


	// ====== 用户数据 ======
	// user
	/**
	 *  获取手机号
	 */
	fun getUserPhone(): String = getStringPref("user_phone", "")

	/**
	 * 设置手机号
	 */
	fun setUserPhone(phone: String) = putStringPref("user_phone", phone)

	/**
	 * 获取用户的账号(userId)
	 */
	fun getGatewayUserId(): Int = getIntPref("gateway_user_id", 0)

	/**
	 * 设置用户的账号(userId)
	 */
	fun setGatewayUserId(userId: Int) = putIntPref("gateway_user_id", userId)

	/**
	 * 设置用户在授权网关服务器的令牌
	 */
	fun setGatewayToken(token: String?) = putStringPref("gateway_token", token)

	/**
	 * 获取用户在授权网关服务器的刷新令牌
	 * @return 授权网关服务器刷新令牌
	 */
	fun getGatewayRefreshToken(): String = getStringPref("gateway_refresh_token", "")

	/**
	 * 设置用户在授权网关服务器的刷新令牌
	 */
	fun setGatewayRefreshToken(token: String?) = putStringPref("gateway_refresh_token", token)

	/**
	 * 获取用户在授权网关服务器的识别码
	 * @return 授权网关服务器识别码
	 */
	fun getUserCode(): String = getStringPref("user_code", "")

	/**
	 * 设置用户在授权网关服务器的识别码
	 * @param code 在授权网关服务器的识别码
	 */
	fun setUserCode(code: String) = putStringPref("user_code", code)

	/**
	 * 获取用户预设头像
	 * @return 用户预设资源路径地址
	 */
	fun getUserIcon() = getStringPref("user_icon", "file:///android_asset/default_icon.webp")

	/**
	 * 设置用户预设头像
	 * @param url 用户预设资源路径地址
	 */
	fun setUserIcon(url: String) = putStringPref("user_icon", url)

	/**
	 * Removes the six user keys (phone, gateway user id, token, refresh token, user code and icon)
	 * in one editor applied together. Readers then see the defaults: 0 from getGatewayUserId, the
	 * asset path from getUserIcon and empty strings for the rest. Identifiers, ad settings and the
	 * agreement and log flags stay. Values that DeviceInfo has already cached in memory, such as
	 * gatewayUserId and userCode, are not cleared by this.
	 */
	fun clearUserData() = sharedPreferences.edit().remove("user_phone").remove("gateway_user_id")
		.remove("gateway_token").remove("gateway_refresh_token").remove("user_code").remove("user_icon").apply()

	// ====== sp ======
	/**
	 * 存储boolean类型的值
	 */
	fun putBooleanPref(key: String, value: Boolean) =
		sharedPreferences.edit().putBoolean(key, value).apply()

	/**
	 * 获取boolean类型的值
	 */
	fun getBooleanPref(key: String, defValue: Boolean): Boolean =
		sharedPreferences.getBoolean(key, defValue)

	/**
	 * 存储int类型的值
	 */
	fun putIntPref(key: String, value: Int) = sharedPreferences.edit().putInt(key, value).apply()

	/**
	 * 获取int类型的值
	 */
	fun getIntPref(key: String, defValue: Int): Int = sharedPreferences.getInt(key, defValue)

	/**
	 * 存储string类型的值
	 */
	fun putStringPref(key: String, value: String?) =
		sharedPreferences.edit().putString(key, value).apply()

	/**
	 * 获取string类型的值
	 */
	fun getStringPref(key: String, defValue: String): String =
		sharedPreferences.getString(key, defValue) ?: defValue

	// identifier
	/**
	 * 获取android id
	 */
	fun getAndroidId(): String = getStringPref("user_androidid", "0")

	/**
	 * 设置android id
	 */
	fun setAndroidId(id: String) = putStringPref("user_androidid", id)

	/**
	 * 获取imei
	 */
	fun getImei(): String = getStringPref("user_imei", "0")

	/**
	 * 设置imei
	 */
	fun setImei(id: String) = putStringPref("user_imei", id)

	/**
	 * 获取oaid
	 */
	fun getOaid(): String = getStringPref("user_oaid", "0")

	/**
	 * 设置oaid
	 */
	fun setUserOaid(id: String) = putStringPref("user_oaid", id)
}
