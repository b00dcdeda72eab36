// Stand-ins for AppCompat's alert-dialog internals (AlertController is package-private in AppCompat; renamed): a
// dialog that shows the title, icon, list and custom view its controller holds, the checked-item adapter and the
// list's item-click listener.
package alert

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
    @JvmField var customTitleView: View? = null
    @JvmField var title: CharSequence? = null
    @JvmField var titleView: TextView? = TextView(context)
    @JvmField var icon: Drawable? = null
    @JvmField var iconView: ImageView = ImageView(context).apply { visibility = View.GONE }
    @JvmField var listLayout = R.layout.alert_dialog_list
    @JvmField var singleChoiceItemLayout = android.R.layout.simple_list_item_single_choice
    @JvmField var listItemLayout = android.R.layout.simple_list_item_1
    @JvmField var adapter: ListAdapter? = null
    @JvmField var checkedItem = -1
    @JvmField var listView: ListView? = null
    @JvmField var view: View? = null
    @JvmField var viewSpacingSpecified = false

    /**
     * Unlike AppCompat's AlertController, which lays out a message and up to three buttons from
     * its own layout, this stub stacks only the title panel, list and custom view;
     * viewSpacingSpecified is never read.
     */
    fun content(context: Context): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val titlePanel = customTitleView
            ?: if (title != null || icon != null) LinearLayout(context).apply { addView(iconView); titleView?.let { addView(it) } } else null
        titlePanel?.let { addView(it) }
        listView?.let { list ->
            list.adapter = adapter
            if (checkedItem > -1) list.setItemChecked(checkedItem, true)
            addView(list)
        }
        view?.let { addView(it) }
    }

    class RecycleListView(context: Context, attrs: AttributeSet?) : ListView(context, attrs)
}

class AlertDialog(context: Context, theme: Int) : AppCompatDialog(context, theme) {
    @JvmField val alert = AlertController(getContext(), this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(alert.content(context))
    }

    companion object {
        /** The dialog theme: resid itself when it is a theme id, else the context's alertDialogTheme. */
        @JvmStatic
        fun resolveDialogTheme(context: Context, resid: Int): Int {
            if ((resid ushr 24) and 0xff >= 1) return resid
            val out = TypedValue()
            context.theme.resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, out, true)
            return out.resourceId
        }
    }
}

class CheckedItemAdapter(context: Context, resource: Int, textViewId: Int, objects: Array<Any?>?) :
    ArrayAdapter<Any?>(context, resource, textViewId, objects ?: arrayOf())

class ListItemClickListener(private val params: DialogParams, private val controller: AlertController) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        params.onClickListener?.onClick(controller.dialog, position)
        if (!params.isSingleChoice) controller.dialog.dismiss()
    }
}
