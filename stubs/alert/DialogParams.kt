// Stand-in for AppCompat's AlertController.AlertParams (renamed; obfuscated f.b_2): what an alert dialog is built from.
// view and cancelable are the names the app sets; j and f the names the builder reads.
package alert

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ListAdapter

class DialogParams(@JvmField val a: Context) {
    @JvmField val b: LayoutInflater = LayoutInflater.from(a)
    @JvmField var c: Drawable? = null
    @JvmField var d: CharSequence? = null
    @JvmField var e: View? = null
    var cancelable = true
    var f: Boolean
        get() = cancelable
        set(value) { cancelable = value }
    @JvmField var g: DialogInterface.OnKeyListener? = null
    @JvmField var h: ListAdapter? = null
    @JvmField var i: DialogInterface.OnClickListener? = null
    var view: View? = null
    var j: View?
        get() = view
        set(value) { view = value }
    @JvmField var k = false
    @JvmField var l = -1
}
