package ui

import android.widget.TextView
import java.math.BigDecimal
import java.math.RoundingMode

/** Shows the balance and its value in yuan (number × cny per unit). */
fun TextView.setAvailableMoney(number: String, cnyUnitAmount: String) {
    val money = BigDecimal(number).multiply(BigDecimal(cnyUnitAmount)).setScale(2, RoundingMode.DOWN)
    text = "$number ≈ ¥${money.toPlainString()}"
}
