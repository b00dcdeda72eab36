// Stand-in for androidx's AccessibilityViewCommand (obfuscated m0.o_2): c(view) performs the command.
package m0

import android.view.View

interface o_2 {
    fun c(view: View): Boolean
}
