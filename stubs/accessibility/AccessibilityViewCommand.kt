// Stand-in for androidx's AccessibilityViewCommand (renamed): perform(view) performs the command.
package accessibility

import android.view.View

interface AccessibilityViewCommand {
    fun perform(view: View): Boolean
}
