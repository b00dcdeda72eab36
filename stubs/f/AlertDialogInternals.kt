// Stand-ins for AppCompat's alert-dialog internals (AlertController is package-private in AppCompat; obfuscated
// f.e_2 dialog, f.c_2 checked-item adapter, f.a_2 item-click listener): a dialog that shows the title, icon, list
// and custom view its controller holds.
package f

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.milerel.fensafen.R

class AlertController(context: Context, @JvmField val dialog: DialogInterface) {
    @JvmField var p: View? = null
    @JvmField var d: CharSequence? = null
    @JvmField var n: TextView? = TextView(context)
    @JvmField var l: Drawable? = null
    @JvmField var m: ImageView = ImageView(context).apply { visibility = View.GONE }
    @JvmField var t = R.layout.alert_dialog_list
    @JvmField var u = android.R.layout.simple_list_item_single_choice
    @JvmField var v = android.R.layout.simple_list_item_1
    @JvmField var q: ListAdapter? = null
    @JvmField var r = -1
    @JvmField var e_3: ListView? = null
    @JvmField var f: View? = null
    @JvmField var g = false

    fun content(context: Context): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val title = p ?: if (d != null || l != null) LinearLayout(context).apply { addView(m); n?.let { addView(it) } } else null
        title?.let { addView(it) }
        e_3?.let { list ->
            list.adapter = q
            if (r > -1) list.setItemChecked(r, true)
            addView(list)
        }
        f?.let { addView(it) }
    }

    class RecycleListView(context: Context, attrs: AttributeSet?) : ListView(context, attrs)
}

class e_2(context: Context, theme: Int) : AppCompatDialog(context, theme) {
    @JvmField val m = AlertController(getContext(), this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(m.content(context))
    }

    companion object {
        /** The dialog theme: resid itself when it is a theme id, else the context's alertDialogTheme. */
        @JvmStatic
        fun f(context: Context, resid: Int): Int {
            if ((resid ushr 24) and 0xff >= 1) return resid
            val out = TypedValue()
            context.theme.resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, out, true)
            return out.resourceId
        }
    }
}

class c_2(context: Context, resource: Int, textViewId: Int, objects: Array<Any?>?) :
    ArrayAdapter<Any?>(context, resource, textViewId, objects ?: arrayOf())

class a_2(private val params: alert.DialogParams, private val controller: AlertController) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        params.i?.onClick(controller.dialog, position)
        if (!params.k) controller.dialog.dismiss()
    }
}
