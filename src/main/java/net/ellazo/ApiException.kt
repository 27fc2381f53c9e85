/*
 * Turns the numeric status code and message of a server reply into a typed failure. fromCode
 * returns null for a success and otherwise picks one subtype of this sealed hierarchy, which
 * callers can throw and match exhaustively. Subtypes that carry data compare, hash and print by
 * their fields, while the ones without parameters are singleton objects.
 */
package net.ellazo

sealed class ApiException : RuntimeException() {

    /**
     * Singleton object: every throw reuses the one instance, so its stack trace is the one
     * captured when the object was first initialized.
     */
    object RefreshTokenException : ApiException()

    object VerificationException : ApiException()

    object ResponseException : ApiException()

    object CasteException : ApiException()

    companion object {
        /**
         * Only code 200 counts as success; every other value, listed or not, yields an exception.
         * A null msg falls back to a default text for that code. For example, fromCode(40004,
         * null) gives EnergyApiException(40004, its default text), while fromCode(500, null) gives
         * UnknownApiException(500, "unknown code: 500").
         */
        fun fromCode(code: Int, msg: String?): ApiException? {
            return when (code) {
                200 -> null
                401 -> InviteApiException(code, msg ?: "邀请码错误")
                40004 -> EnergyApiException(code, msg ?: "能量不足")
                40001 -> LoginApiException(msg ?: "账号异常")
                40002 -> RefreshTokenException
                40003 -> VerificationException
                403 -> NotRegisteredApiException(msg ?: "请完善个人信息")
                else -> UnknownApiException(code, msg ?: "unknown code: $code")
            }
        }
    }

    /**
     * Built with the no-argument RuntimeException constructor, so Throwable.message stays null and
     * the server text lives only in msg, which detail also returns. Two instances are equal when
     * their msg strings match.
     */
    class LoginApiException(val msg: String) : ApiException() {
        val detail: String
            get() = msg

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoginApiException) return false

            if (msg != other.msg) return false

            return true
        }

        override fun hashCode(): Int {
            return msg.hashCode()
        }

        override fun toString(): String {
            return "Login(msg=${msg})"
        }
    }

    /**
     * Equality and hash use errorMessage alone. As with the other subtypes, Throwable.message is
     * null, so the text must be read from errorMessage.
     */
    class NotRegisteredApiException(val errorMessage: String) : ApiException() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotRegisteredApiException) return false

            if (errorMessage != other.errorMessage) return false

            return true
        }

        override fun hashCode(): Int {
            return errorMessage.hashCode()
        }

        override fun toString(): String {
            return "NotRegister(msg=${errorMessage})"
        }
    }

    /**
     * Exposes its text through getErrorMessage from ApiErrorInfo; two instances are equal only
     * when both code and text match.
     */
    class InviteApiException(val code: Int, private val errorMessage: String) : ApiException(),
        ApiErrorInfo {
        override fun getErrorMessage(): String {
            return errorMessage
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InviteApiException) return false

            if (code != other.code) return false
            if (getErrorMessage() != other.getErrorMessage()) return false

            return true
        }

        /**
         * Combines code and text with the usual 31 multiplier: for code 401 the result is 31 * 401
         * + text.hashCode(), wrapping on Int overflow.
         */
        override fun hashCode(): Int {
            var result = code
            result = 31 * result + getErrorMessage().hashCode()
            return result
        }

        override fun toString(): String {
            // Prints, for example, Invite(code=401, msg=<text>); the nested template only builds
            // the msg= part.
            return "Invite(code=${code}, ${"msg=${getErrorMessage()}"})"
        }
    }

    class EnergyApiException(val code: Int, private val errorMessage: String) : ApiException(),
        ApiErrorInfo {
        override fun getErrorMessage(): String {
            return errorMessage
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EnergyApiException) return false

            if (code != other.code) return false
            if (getErrorMessage() != other.getErrorMessage()) return false

            return true
        }

        override fun hashCode(): Int {
            var result = code
            result = 31 * result + getErrorMessage().hashCode()
            return result
        }

        override fun toString(): String {
            return "Energy(code=${code}, ${"msg=${getErrorMessage()}"})"
        }
    }

    /**
     * Catch-all for codes that fromCode does not list. code keeps the raw server value, so callers
     * can still branch on it.
     */
    class UnknownApiException(val code: Int, private val errorMessage: String) : ApiException(),
        ApiErrorInfo {
        override fun getErrorMessage(): String {
            return errorMessage
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UnknownApiException) return false

            if (code != other.code) return false
            if (getErrorMessage() != other.getErrorMessage()) return false

            return true
        }

        override fun hashCode(): Int {
            var result = code
            result = 31 * result + getErrorMessage().hashCode()
            return result
        }

        override fun toString(): String {
            return "Unknown(code=${code}, ${"msg=${getErrorMessage()}"})"
        }
    }
}
