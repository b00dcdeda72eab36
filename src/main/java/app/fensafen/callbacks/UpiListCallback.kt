/*
 * Handles a UserUpiResponse reply and fills one of two lists on MyBankAccountActivity. Kind 0
 * refreshes upiList and its adapter under upiSection, and any other kind refreshes upiOnOffList
 * under upiOnOffRecycler. Each path hides its own loader first, whatever the outcome.
 */
package app.fensafen.callbacks

import android.view.View
import android.widget.Toast
import com.milerel.fensafen.home.MyBankAccountActivity
import com.milerel.fensafen.network.UserUpiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpiListCallback(
    private val activity: MyBankAccountActivity,
    private val kind: Int
) : Callback<UserUpiResponse> {

    override fun onResponse(call: Call<UserUpiResponse>, response: Response<UserUpiResponse>) {
        when (kind) {
            0 -> {
                activity.binding.upiLoader.visibility = View.GONE
                // Success needs both an HTTP 2xx code and status true in the body, and a null data
                // list leaves the list empty. The list is cleared and refilled in place rather
                // than reassigned, so anything holding this list instance sees the new entries.
                if (response.isSuccessful && response.body()?.status == true) {
                    val upiList = response.body()?.data ?: emptyList()
                    activity.upiList.clear()
                    activity.upiList.addAll(upiList)
                    activity.upiListAdapter.notifyDataSetChanged()

                    activity.binding.upiSection.visibility = View.VISIBLE
                } else {
                    // On a non-2xx reply body() is null, so the toast falls back to "No data
                    // found". The section's visibility is left as it was, unlike onFailure, which
                    // hides it.
                    Toast.makeText(
                        activity,
                        response.body()?.message ?: "No data found",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> {
                activity.binding.upiOnOffLoader.visibility = View.GONE
                if (response.isSuccessful && response.body()?.status == true) {
                    val upiOnOffList = response.body()?.data ?: emptyList()
                    activity.upiOnOffList.clear()
                    activity.upiOnOffList.addAll(upiOnOffList)
                    activity.upiOnOffAdapter.notifyDataSetChanged()

                    activity.binding.upiOnOffRecycler.visibility = View.VISIBLE
                } else {
                    Toast.makeText(
                        activity,
                        response.body()?.message ?: "No data found",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Retrofit calls this for network or conversion errors only; HTTP error codes arrive in
     * onResponse.
     */
    override fun onFailure(call: Call<UserUpiResponse>, t: Throwable) {
        when (kind) {
            0 -> {
                activity.binding.upiLoader.visibility = View.GONE
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show()
                activity.binding.upiSection.visibility = View.GONE
            }
            else -> {
                activity.binding.upiOnOffLoader.visibility = View.GONE
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show()
                activity.binding.upiOnOffRecycler.visibility = View.GONE
            }
        }
    }
}
