/*
 * Handles network responses for the main activity, with listenerId choosing how to read the body.
 * With id 0 the body is a version check: when the server reports status true and a latest version
 * other than "1.1", an update dialog is built and shown at 80% of screen width, and it cannot be
 * cancelled when the update is forced. Any other id reads a refund list, stores how many refunds
 * are pending in shared preferences and shows or hides the refund tag. Failures are ignored.
 */
package app.ui

import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import alert.DialogParams

import com.milerel.fensafen.MainActivity
import com.milerel.fensafen.R
import com.milerel.fensafen.network.AppVersionResponse
import com.milerel.fensafen.network.RefundResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.fensafen.util.DialogClickListener
import app.fensafen.util.EarningModeCallback
import app.fensafen.util.UniversalClickListener

/**
 * listenerId must match the call: 0 for a version response, anything else for a refund response,
 * because the casts below throw otherwise.
 */
class ApiResponseHandler<T>(val activity: MainActivity, val listenerId: Int) :
    Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {

        when (listenerId) {
            0 -> {
                val result = response.body() as AppVersionResponse?

                if (response.isSuccessful && result != null) {
                    // A null latest_version also differs from "1.1" and shows the dialog; e.g.
                    // status true with "1.2" shows it, while "1.1" does not.
                    if (result.status &&
                        "1.1" != result.latest_version
                    ) {
                        val dialogView = activity.layoutInflater.inflate(R.layout.popup_update, null)

                        val builder = EarningModeCallback(activity)
                            .apply {
                                (owner as DialogParams).apply {
                                    view = dialogView
                                    cancelable = !result.force_update
                                }
                            }

                        val dialog = builder.build()
                        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

                        val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
                        val tvSub = dialogView.findViewById<TextView>(R.id.tvSubTitle)
                        val tvNote = dialogView.findViewById<TextView>(R.id.tvNote)
                        val tvCancel = dialogView.findViewById<TextView>(R.id.tvCancelBtn)
                        val tvUpgrade = dialogView.findViewById<TextView>(R.id.tvUpgradeBtn)

                        // Null text fields fall back to built-in default strings.
                        tvTitle.text = result.title ?: "New Version Available"
                        tvSub.text = result.subtitle ?: "Performance Improved"
                        tvNote.text = result.note ?: "Please update the app to continue."

                        // Upgrade button CLICK
                        tvUpgrade.setOnClickListener(
                            DialogClickListener(result, activity, dialog, 1)
                        )

                        // Cancel button (only if not force update)
                        if (result.force_update) {
                            // With a forced update the cancel button is hidden and gets no
                            // listener.
                            tvCancel.visibility = View.GONE
                        } else {
                            tvCancel.setOnClickListener(
                                UniversalClickListener(dialog, 8)
                            )
                        }

                        dialog.show()

                        // The width comes from the screen, not the view; e.g. a 1080-pixel-wide
                        // screen gives an 864-pixel dialog, with height wrapping its content.
                        val w = (activity.resources.displayMetrics.widthPixels * 0.80).toInt()
                        dialog.window?.apply {
                            setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT)
                            setBackgroundDrawableResource(android.R.color.transparent)
                        }
                    }
                }
            }

            else -> {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!! as RefundResponse
                    // When status is false, neither the stored count nor the tag changes, so both
                    // keep their earlier values.
                    if (result.status) {
                        // Matches "pending" in any letter case; e.g. statuses Pending, done and
                        // PENDING give 2.
                        val pendingCount = result.data.count { it.refund_status.equals("pending", ignoreCase = true) }
                        
                        // Save pending count to SharedPreferences
                        (activity.prefManager.preferences as SharedPreferences).edit()
                            .putInt("pending_refund_count", pendingCount)
                            .apply()
                        
                        // Any pending refund shows the tag; zero hides it.
                        if (pendingCount >= 1) {
                            activity.binding.tvRefundTag.visibility = View.VISIBLE
                        } else {
                            activity.binding.tvRefundTag.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Failed calls leave the dialog unshown and the refund tag and stored count unchanged.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {

    }


}
