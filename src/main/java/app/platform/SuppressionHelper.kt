package app.platform

/** Adds a suppressed exception through reflection (after the standard library's internal PlatformImplementations). */
open class SuppressionHelper {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        Throwable::class.java.methods.find { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }
            ?.invoke(cause, exception)
    }
}
