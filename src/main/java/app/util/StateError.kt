package app.util

/**
 * A sealed class representing different types of state errors that can occur
 * during application execution.
 */
sealed class StateError : IllegalStateException() {
    object Unavailable : StateError()
}
