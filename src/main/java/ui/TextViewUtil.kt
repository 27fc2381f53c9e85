package ui

import android.widget.TextView

object TextViewUtil {
    /** Shows the account with its middle masked, as the phone is masked elsewhere. */
    fun setAccountText(textView: TextView, account: String) {
        textView.text = if (account.length > 7) account.replaceRange(3, account.length - 4, "****") else account
    }
}
