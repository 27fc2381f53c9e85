/*
 * Pairs an AES key string with its IV string; Cipher turns both into bytes with toByteArray.
 */
package app.crypto

class CipherKey(val key: String, val iv: String)
