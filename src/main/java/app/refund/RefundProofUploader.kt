/*
 * Sends a refund proof to the server and reports the outcome with toasts. On success it reloads
 * the refund list and then notifies RefundManagementActivity, in that order.
 */
package app.refund

import android.widget.Toast
import com.milerel.fensafen.network.RetrofitClient
import com.milerel.fensafen.referral.RefundManagementActivity
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal class RefundProofUploader {

    companion object {
        suspend fun upload(rId: RequestBody, body: MultipartBody.Part, activity: RefundManagementActivity) {
            try {
                val response = RetrofitClient.apiService.uploadRefundProof(rId, body)
                val resBody = response.body()
                // Failure covers a non-2xx code and also a body whose status is not true,
                // including a missing body.
                if (!response.isSuccessful || resBody?.status != true) {
                    Toast.makeText(activity, "Upload Failed", Toast.LENGTH_SHORT).show()
                    return
                }

                Toast.makeText(activity, "Proof Uploaded Successfully", Toast.LENGTH_SHORT).show()

                activity.refreshRefunds()
                RefundManagementActivity.onProofUploaded(activity)
            }
            catch (e: Exception) {
                Toast.makeText(activity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
