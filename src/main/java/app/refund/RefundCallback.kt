/*
 * Handles the two kinds of refund-list replies for RefundManagementActivity, chosen by type. Type
 * 0 refills the shown list and switches between the list, the empty view and the progress bar. Any
 * other value only counts pending refunds and saves that count in shared preferences. On failure,
 * type 0 shows the empty view and a toast, and other types do nothing.
 */
package app.refund

import android.view.View
import android.widget.Toast
import com.milerel.fensafen.network.RefundResponse
import com.milerel.fensafen.referral.RefundManagementActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class RefundCallback(private val activity: RefundManagementActivity, private val type: Int) : Callback<RefundResponse> {

    override fun onResponse(call: Call<RefundResponse>, response: Response<RefundResponse>) {
        when(type){
            0 -> {
                activity.binding.progress.visibility = View.GONE

                val responses = response.body()
                // A 2xx reply with a missing body or a status other than true is treated as
                // failure. The list is then hidden, but activity.refunds keeps its old rows.
                val isSuccess = response.isSuccessful && responses?.status == true

                if (!isSuccess){
                    activity.binding.list.visibility = View.GONE
                    activity.binding.empty.visibility = View.VISIBLE
                    return
                }

                val refunds = response.body()?.data ?: emptyList()

                // Clearing before addAll replaces the rows instead of appending to them, and
                // notifyDataSetChanged redraws the adapter from the new contents.
                activity.refunds.clear()
                activity.refunds.addAll(refunds)
                activity.adapter.notifyDataSetChanged()

                if (activity.refunds.isEmpty()){
                    activity.binding.list.visibility = View.GONE
                    activity.binding.empty.visibility = View.VISIBLE
                }else{
                    activity.binding.list.visibility = View.VISIBLE
                    activity.binding.empty.visibility = View.GONE
                }
            }

            else -> {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.status == true) {
                        // Case is ignored, so for statuses Pending, approved and PENDING the saved
                        // count is 2.
                        val pendingCount =
                            body.data.count { it.refund_status.equals("pending", ignoreCase = true) }
                        activity.prefManager.sharedPreferences.edit().putInt("pending_refund_count", pendingCount).apply()
                    }
                }
            }
        }
    }

    override fun onFailure(call: Call<RefundResponse>, t: Throwable) {
        when(type){
            0 -> {
                activity.binding.progress.visibility = View.GONE
                activity.binding.list.visibility = View.GONE
                activity.binding.empty.visibility = View.VISIBLE
                Toast.makeText(activity, "Network error", Toast.LENGTH_SHORT).show()
            }

            else -> {
            }
        }
    }
}
