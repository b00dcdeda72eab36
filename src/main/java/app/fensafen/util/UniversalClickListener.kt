/*
 * Lets one click listener class handle many small actions, with kind choosing the action and
 * target cast to the type that action needs. Kinds 0 and 8 dismiss dialogs. Kinds 1 to 3 send a
 * back press to an activity. Kind 4 moves from HowToEarnActivity to SignupActivity. Kinds 5 to 7
 * handle text field end icons. Kind 9 expands or collapses a grouped row. Any other kind closes
 * NetworkActivity once the internet is back. The class holds no state of its own; each click reads
 * the views again.
 */
package app.fensafen.util

import app.adapter.GroupViewHolder
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.NetworkActivity
import com.milerel.fensafen.referral.DivisionRulesActivity
import com.milerel.fensafen.referral.RefundManagementActivity
import com.milerel.fensafen.referral.SubLevelChipsSellersActivity
import com.milerel.fensafen.signup.HowToEarnActivity
import com.milerel.fensafen.signup.SignupActivity
import textfield.ClearTextEndIconDelegate
import textfield.DropdownMenuEndIconDelegate
import textfield.PasswordToggleEndIconDelegate

class UniversalClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val dialog = target as Dialog
                dialog.dismiss()
            }

            1 -> {
                val activity = target as DivisionRulesActivity
                // The dispatcher runs any registered back callbacks and falls back to the
                // activity's default back handling.
                activity.onBackPressedDispatcher.onBackPressed()
            }

            2 -> {
                val activity = target as RefundManagementActivity
                activity.onBackPressedDispatcher.onBackPressed()
            }

            3 -> {
                val activity = target as SubLevelChipsSellersActivity
                activity.onBackPressedDispatcher.onBackPressed()
            }

            4 -> {
                val activity = target as HowToEarnActivity
                val intent = Intent(activity, SignupActivity::class.java)
                activity.startActivity(intent)
                // Finishing removes this screen, so going back from signup does not return to it.
                activity.finish()
            }

            5 -> {
                val delegate = target as ClearTextEndIconDelegate
                val editText = delegate.editText
                // Without an edit text nothing is cleared and the end icon is not refreshed.
                if (editText != null) {
                    // The editable text may be null, which the safe call skips.
                    editText.text?.clear()
                    delegate.refreshEndIconState()
                }
            }

            6 -> {
                val delegate = target as DropdownMenuEndIconDelegate
                delegate.showHideDropdown()
            }

            7 -> {
                val delegate = target as PasswordToggleEndIconDelegate
                if (delegate.editText != null) {
                    // The cursor position is saved so it can be put back after the text changes
                    // between hidden and shown.
                    val cursor: Int = delegate.editText.getSelectionEnd()
                    // A PasswordTransformationMethod means the text is hidden, so removing it
                    // shows plain text. Any other method, null included, switches to hidden.
                    if (delegate.editText.getTransformationMethod() is PasswordTransformationMethod) {
                        delegate.editText.setTransformationMethod(null)
                    } else {
                        delegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    }
                    // getSelectionEnd gives -1 when there is no selection, and that case is not
                    // restored.
                    if (cursor >= 0) {
                        delegate.editText.setSelection(cursor)
                    }
                    delegate.refreshEndIconState()
                }
            }

            8 -> {
                val dialog = target as alert.AlertDialog
                dialog.dismiss()
            }


            9 -> {
                val holder = target as GroupViewHolder
                val adapter = holder.binding.recyclerView as RecyclerView
                val tvTitle = holder.binding.arrowIcon as ImageView
                // The nested list's visibility is the only record of the expanded state. The arrow
                // points down while the list is collapsed and up while it is expanded.
                val isExpanded = adapter.visibility == View.VISIBLE
                if (isExpanded) {
                    adapter.visibility = View.GONE
                    tvTitle.setImageResource(R.drawable.arrow_down)
                } else {
                    adapter.visibility = View.VISIBLE
                    tvTitle.setImageResource(R.drawable.arrow_up)
                }
            }

            else -> {
                val activity = target as NetworkActivity
                val connectivityManager =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = connectivityManager.activeNetwork
                // With no active network both values are null, so the screen stays open.
                val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }

                val isConnected =
                    capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

                if (isConnected) {
                    // Internet restored
                    activity.finish()
                }
            }


        }
    }

}
