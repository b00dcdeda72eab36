// Stand-in for AppCompat's AlertController.AlertParams (renamed): what an alert dialog is built from.
package alert

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ListAdapter

/**
 * Unlike AppCompat's AlertParams, which copies its values onto a controller in apply(), this stub
 * only holds them.
 */
class DialogParams(@JvmField val context: Context) {
    @JvmField val inflater: LayoutInflater = LayoutInflater.from(context)
    @JvmField var icon: Drawable? = null
    @JvmField var title: CharSequence? = null
    @JvmField var customTitleView: View? = null
    var cancelable = true
    @JvmField var onKeyListener: DialogInterface.OnKeyListener? = null
    @JvmField var adapter: ListAdapter? = null
    @JvmField var onClickListener: DialogInterface.OnClickListener? = null
    var view: View? = null
    @JvmField var isSingleChoice = false
    @JvmField var checkedItem = -1
}
