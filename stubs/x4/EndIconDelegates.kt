// Stand-ins for Material's text-field end-icon delegates (package-private in Material; obfuscated x4.c_2 clear text,
// x4.j_2 dropdown menu, x4.u_2 password toggle): each acts on its field and refreshes the layout's end icon.
package x4

import android.widget.AutoCompleteTextView
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

open class EndIconDelegate(val layout: TextInputLayout) {
    fun p() = layout.refreshEndIconDrawableState()
}

class c_2(layout: TextInputLayout) : EndIconDelegate(layout) {
    @JvmField val i: EditText? = layout.editText
}

class j_2(layout: TextInputLayout) : EndIconDelegate(layout) {
    fun t() {
        val field = layout.editText as? AutoCompleteTextView ?: return
        if (field.isPopupShowing) field.dismissDropDown() else field.showDropDown()
    }
}

class u_2(layout: TextInputLayout) : EndIconDelegate(layout) {
    @JvmField val f: EditText? = layout.editText
}
