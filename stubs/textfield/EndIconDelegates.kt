// Stand-ins for Material's text-field end-icon delegates (package-private in Material; renamed): clear text, dropdown
// menu and password toggle, each acting on its field and refreshing the layout's end icon.
package textfield

import android.widget.AutoCompleteTextView
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

open class EndIconDelegate(val layout: TextInputLayout) {
    fun refreshEndIconState() = layout.refreshEndIconDrawableState()
}

class ClearTextEndIconDelegate(layout: TextInputLayout) : EndIconDelegate(layout) {
    @JvmField val editText: EditText? = layout.editText
}

class DropdownMenuEndIconDelegate(layout: TextInputLayout) : EndIconDelegate(layout) {
    fun showHideDropdown() {
        val field = layout.editText as? AutoCompleteTextView ?: return
        if (field.isPopupShowing) field.dismissDropDown() else field.showDropDown()
    }
}

class PasswordToggleEndIconDelegate(layout: TextInputLayout) : EndIconDelegate(layout) {
    @JvmField val editText: EditText? = layout.editText
}
