/*
 * Handles three kinds of click for HomeFragment, with kind choosing which one. Kind 0 flips
 * earning mode. When the mode is on, it shows a confirmation dialog. The dialog's confirm button
 * goes to DialogActionClickListener kind 0 and its cancel button to UniversalClickListener kind 0.
 * When the mode is off, it starts a three-second ResendCountDownTimer, and that timer's onFinish
 * turns the mode on. Kind 1 opens TermsAndConditionsActivity, and every other kind opens
 * MyBankAccountActivity.
 */
package app.fensafen.util

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.milerel.fensafen.R
import com.milerel.fensafen.home.MyBankAccountActivity
import com.milerel.fensafen.home.TermsAndConditionsActivity

class ActionClickListener(val owner: HomeFragment, val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = owner

                // Only switching off asks first. Switching on never shows the dialog and always
                // waits for the countdown.
                if (fragment.earningMode) {
                    // Ask for confirmation before going offline
                    val context = fragment.requireContext()
                    val dialog = Dialog(context)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R.layout.dialog_confirm_offline)
                    // A transparent window background leaves only the content layout visible,
                    // without the default dialog frame.
                    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                    // Set width to match parent
                    dialog.window?.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                    )

                    val btnConfirm = dialog.findViewById<TextView>(R.id.btnConfirm)
                    val btnCancel = dialog.findViewById<TextView>(R.id.btnCancel)

                    // Confirm dismisses the dialog, sets earningMode to false and refreshes the
                    // fragment, all inside DialogActionClickListener.
                    btnConfirm.setOnClickListener(
                        DialogActionClickListener(
                            0,
                            dialog,
                            fragment
                        )
                    )
                    // Cancel only dismisses the dialog, so earningMode stays true.
                    btnCancel.setOnClickListener(UniversalClickListener(dialog, 0))

                    dialog.show()

                } else {
                    (fragment.binding!!.layoutEarningMode as LinearLayout).visibility = View.INVISIBLE
                    (fragment.binding!!.tvCountdown as TextView).visibility = View.VISIBLE
                    (fragment.binding!!.tvCountdown as TextView).text = "3"

                    // Any running timer is cancelled first. Otherwise two timers could both reach
                    // onFinish after repeated taps.
                    fragment.countdownTimer?.cancel()

                    // start() returns the timer itself, so the fragment keeps a handle to it.
                    // ResendCountDownTimer.onFinish sets the handle back to null.
                    fragment.countdownTimer = ResendCountDownTimer(fragment).start()

                }


            }

            // Kind 1 needs no dialog or state; it only starts the activity from the fragment.
            1 -> {
                val fragment = owner
                fragment.startActivity(
                    Intent(
                        fragment.context,
                        TermsAndConditionsActivity::class.java
                    )
                )
            }

            else -> {
                // Every kind other than 0 and 1 lands here, not only 2.
                val fragment = owner
                fragment.startActivity(
                    Intent(
                        fragment.context,
                        MyBankAccountActivity::class.java
                    )
                )
            }
        }
    }
}
