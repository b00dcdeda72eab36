/*
 * Rejects an edit in a numeric field when the resulting text would exceed maxValue or fail to
 * parse as an Int, while empty text is always allowed.
 */
package app.fensafen.callbacks

import android.text.InputFilter
import android.text.Spanned

class MaxValueInputFilter(private val maxValue: Int) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        try {
            val input = dest.toString().substring(0, dstart) +
                source +
                dest.toString().substring(dend)
            // Null keeps the edit and "" drops the typed text; with maxValue 100 and "9" present,
            // typing "5" gives 95 and is kept, while typing "50" gives 950 and is dropped.
            return if (input.isEmpty() || input.toInt() <= maxValue) null else ""
        } catch (e: Exception) {
            // Non-digit input or a value too large for Int throws during parsing and lands here.
            return ""
        }
    }
}
