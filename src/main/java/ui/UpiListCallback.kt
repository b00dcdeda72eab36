/*
 * Handles the Retrofit reply for the UPI list, and both paths hide the progress bar first. A
 * usable list replaces the radio group's buttons and shows the scroll view. Anything else only
 * shows a toast.
 */
package ui

import android.app.Dialog
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Toast
import app.fensafen.util.DialogClickListener
import app.fensafen.util.RecordFragment
import com.milerel.fensafen.network.UserUpiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Fills the record screen's UPI dialog with the user's UPI ids; a pick goes to DialogClickListener 0.
class UpiListCallback(
    private val progressBar: ProgressBar, private val scrollView: ScrollView, private val fragment: RecordFragment,
    private val radioGroup: RadioGroup, private val dialog: Dialog
) : Callback<UserUpiResponse> {

    override fun onResponse(call: Call<UserUpiResponse>, response: Response<UserUpiResponse>) {
        progressBar.visibility = View.GONE
        // list is null when the body is missing, the HTTP code is unsuccessful or status is false,
        // so each of these takes the toast path below, as an empty list does.
        val list = response.body()?.takeIf { response.isSuccessful && it.status }?.data
        if (list.isNullOrEmpty()) {
            Toast.makeText(dialog.context, response.body()?.message ?: "No UPI found", Toast.LENGTH_SHORT).show()
            return
        }
        // Clearing first keeps a repeated response from stacking duplicate buttons.
        radioGroup.removeAllViews()
        for (upi in list) {
            val button = RadioButton(dialog.context)
            button.text = upi.upi_id
            button.setOnClickListener(DialogClickListener(fragment, upi, dialog, 0))
            radioGroup.addView(button)
        }
        scrollView.visibility = View.VISIBLE
    }

    /**
     * On a transport failure the scroll view stays hidden and only the error text is shown.
     */
    override fun onFailure(call: Call<UserUpiResponse>, t: Throwable) {
        progressBar.visibility = View.GONE
        Toast.makeText(dialog.context, t.message ?: "Something went wrong", Toast.LENGTH_SHORT).show()
    }
}
