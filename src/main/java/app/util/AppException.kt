/*
 * A closed exception hierarchy whose only subtype carries a plain message.
 */
package app.util

sealed class AppException(message: String) : RuntimeException(message) {
    class WithMessage(msg: String) : AppException(msg)
}
