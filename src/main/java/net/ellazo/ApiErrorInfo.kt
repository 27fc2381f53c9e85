/*
 * Lets an error object expose its message as a plain String.
 */
package net.ellazo

interface ApiErrorInfo {
    fun getErrorMessage(): String
}
