/*
 * Attaches a suppressed exception with Throwable.addSuppressed when the API level is at least 19
 * or unknown, and otherwise leaves it to SuppressionHelper. The level is read once, by reflection,
 * into BuildVersion.sdkInt.
 */
package app.compat

import app.platform.SuppressionHelper

/**
 * 如果API版本未知或 >= 19
 * 使用Throwable原生的addSuppressed()方法处理suppressed的异常，否则交由父类处理
 */
open class ThrowableSuppressionHelper : SuppressionHelper() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) cause.addSuppressed(exception)
        else super.addSuppressed(cause, exception)
    }

    /**
     * 当前系统api版本未知或大于等于[minApi]
     * 通过api版本判断调用不同的逻辑
     */
    fun isSdkAtLeast(minApi: Int): Boolean {
        val apiVersion = BuildVersion.sdkInt
        // A null level counts as new enough: minApi 19 passes for null, 19 or 21 and fails for 18.
        return apiVersion == null || apiVersion >= minApi
    }

    object BuildVersion {
        // 通过反射读取SDK_INT，读取失败或不为正数时为null
        @JvmField
        val sdkInt: Int? = try {
            val buildClass = Class.forName("android.os.Build\$VERSION")
            (buildClass.getField("SDK_INT")[null] as? Int)?.takeIf { it > 0 }
        } catch (e: Throwable) {
            null
        }
    }
}
