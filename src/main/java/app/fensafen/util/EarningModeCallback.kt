/*
 * One class serves as a Retrofit callback, a Glide bitmap transcoder, an accessibility command and
 * a dialog builder. The fields kind and owner mean something different depending on which
 * constructor made the object. With a HomeFragment owner, kind is the earning mode that was
 * requested, and onResponse and onFailure report the server's answer. With a BottomSheetBehavior
 * owner, kind is the state that perform sets. The Context constructor stores DialogParams and a
 * theme id that build() turns into an AlertDialog. The Int constructor with 4 stores JPEG and
 * quality 100 for transcode. Calling a method on an object from the wrong constructor throws
 * ClassCastException.
 */
package app.fensafen.util

import alert.AlertController
import alert.AlertDialog
import alert.CheckedItemAdapter
import alert.DialogParams
import accessibility.AccessibilityViewCommand
import alert.ListItemClickListener
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ListView
import android.widget.Toast
import com.bumptech.glide.load.Options
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.milerel.fensafen.network.UpdateEarningModeResponse
import java.io.ByteArrayOutputStream
import java.util.Collections
import retrofit2.Call
import retrofit2.Callback
import resource.BytesResource
import resource.Resource
import resource.ResourceTranscoder
import retrofit2.Response

class EarningModeCallback : Callback<Any>, ResourceTranscoder, AccessibilityViewCommand {
    val kind: Int
    val owner: Any

    /**
     * Any kind other than 4 does not keep its value. It stores kind 1 and a one-element list
     * holding null.
     */
    constructor(kind: Int) {
        // 4 selects JPEG encoding at full quality
        if (kind != 4) {
            this.kind = 1
            owner = Collections.singletonList(null as Any?)
        } else {
            owner = Bitmap.CompressFormat.JPEG
            this.kind = 100
        }
    }

    /**
     * Wraps a list with kind 0; no method here reads a list owner.
     */
    constructor(owner: ArrayList<*>) {
        this.kind = 0
        this.owner = owner
    }

    /**
     * The theme is resolved twice. The first resolveDialogTheme call turns 0 into a theme id, and
     * that id is resolved again for the ContextThemeWrapper.
     */
    constructor(context: Context) {
        val themeResId = AlertDialog.resolveDialogTheme(context, 0)
        owner = DialogParams(ContextThemeWrapper(context, AlertDialog.resolveDialogTheme(context, themeResId)))
        // The theme id is kept as kind and passed to AlertDialog by build().
        kind = themeResId
    }

    /**
     * Generic constructor, used for a HomeFragment with the requested mode or a
     * BottomSheetBehavior with a target state.
     */
    constructor(owner: Any, kind: Int) {
        this.owner = owner
        this.kind = kind
    }

    /**
     * Needs owner to be the DialogParams made by the Context constructor.
     */
    fun build(): AlertDialog {
        val params = owner as DialogParams
        val dialog = AlertDialog(params.context, kind)
        val view = params.customTitleView
        val controller = dialog.alert
        // A custom title view takes the place of both the title text and the icon. Neither is
        // applied when it is set.
        if (view != null) {
            controller.customTitleView = view
        } else {
            val charSequence = params.title
            if (charSequence != null) {
                controller.title = charSequence
                val topPanel = controller.titleView
                // The title view may not exist yet, so the text is also kept on the controller.
                if (topPanel != null) {
                    topPanel.setText(charSequence)
                }
            }
            val icon = params.icon
            if (icon != null) {
                controller.icon = icon
                val iconView = controller.iconView
                if (iconView != null) {
                    iconView.setVisibility(View.VISIBLE)
                    controller.iconView.setImageDrawable(icon)
                }
            }
        }
        // The list view is inflated and wired only when params carries an adapter.
        if (params.adapter != null) {
            val listView = params.inflater.inflate(
                controller.listLayout,
                null
            ) as AlertController.RecycleListView
            // params.isSingleChoice chooses the item layout and also turns on single choice mode.
            val itemLayout = if (params.isSingleChoice) controller.singleChoiceItemLayout else controller.listItemLayout
            var listAdapter = params.adapter
            if (listAdapter == null) {
                listAdapter = CheckedItemAdapter(
                    params.context,
                    itemLayout,
                    android.R.id.text1,
                    null
                )
            }
            controller.adapter = listAdapter
            controller.checkedItem = params.checkedItem
            if (params.onClickListener != null) {
                // Item clicks are only handled when params has an onClickListener.
                listView.setOnItemClickListener(ListItemClickListener(params, controller))
            }
            if (params.isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
            }
            controller.listView = listView
        }
        if (params.view != null) {
            val customView = params.view
            // Setting a custom view turns spacing off, so the controller's default spacing
            // applies.
            controller.view = customView!!
            controller.viewSpacingSpecified = false
        }
        dialog.setCancelable(params.cancelable)
        // A cancelable dialog can also be cancelled by touching outside it. A non-cancelable one
        // keeps the default for touches outside.
        if (params.cancelable) {
            dialog.setCanceledOnTouchOutside(true)
        }
        // Any cancel or dismiss listener is cleared, so params cannot supply one through build().
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(null)
        val onKeyListener = params.onKeyListener
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener)
        }
        return dialog
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        val fragment = owner as HomeFragment
        // When isAdded is false the failure is not shown.
        if (!fragment.isAdded) return
        Toast.makeText(fragment.requireContext(), "Failed to update earning mode", Toast.LENGTH_SHORT).show()
    }

    /**
     * Kind is passed as the bottom sheet state, and true reports the action as handled.
     */
    override fun perform(view: View): Boolean {
        (owner as BottomSheetBehavior<*>).setState(kind)
        return true
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val fragment = owner as HomeFragment
        // Nothing is stored or shown if isAdded is false or the binding is already null.
        if (!fragment.isAdded || fragment.binding == null) return
        // Success needs both an HTTP 2xx code and a body with status true. A null body or a false
        // status counts as a failure.
        if (response.isSuccessful && (response.body() as UpdateEarningModeResponse?)?.status == true) {
            (fragment.prefManager.store as SharedPreferences).edit()
                .putBoolean("earning_mode", kind == 1).apply()
            Toast.makeText(
                fragment.requireContext(),
                (response.body() as UpdateEarningModeResponse?)?.message
                    ?: "Updated",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(fragment.requireContext(), "Failed to update earning mode", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Compresses with owner as the format and kind as the quality, for example JPEG at 100.
     * in.recycle() is called only after the bitmap has been written.
     */
    override fun transcode(`in`: Resource, options: Options): Resource {
        val byteArrayOutputStream = ByteArrayOutputStream()
        (`in`.get() as Bitmap).compress(owner as Bitmap.CompressFormat, kind, byteArrayOutputStream)
        `in`.recycle()
        // The bytes are taken out of the stream as an array and wrapped in a BytesResource, which
        // becomes the transcoder's result.
        return BytesResource(byteArrayOutputStream.toByteArray())
    }
}
