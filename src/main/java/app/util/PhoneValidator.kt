/*
 * Accepts exactly eleven digits: a 1, then a digit from 3 to 9, then nine more. For example,
 * 13812345678 passes and 12812345678 fails.
 */
package app.util

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 号码工具类
 */
object PhoneValidator {
    /**
     * 验证手机号码合法性
     */
    fun isValidPhone(phoneNum: String): Boolean {
        val p = Pattern.compile("^1[3-9][0-9]{9}$")
        val m: Matcher = p.matcher(phoneNum)
        return m.matches()
    }

}
