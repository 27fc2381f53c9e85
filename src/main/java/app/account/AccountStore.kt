/*
 * Saves the account string under the "account" preference key and returns DeviceInfo.fallbackId as
 * the Dun device id.
 */
package app.account

import app.device.DeviceInfo
import app.storage.PreferenceStore

object AccountStore {
    fun saveAccount(account: String) = PreferenceStore.putStringPref("account", account)

    fun getDunDeviceId(): String = DeviceInfo.fallbackId
}
