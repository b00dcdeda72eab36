/*
 * Lets the user attach a proof image to one refund. invoke records the refund and opens the image
 * picker, and onPhotoPicked copies the chosen image into the cache and starts the upload. The
 * chosen refund passes between the two calls through activity.selectedRefund, so invoke must run
 * first.
 */
package app.refund

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.result.PhotoPickCallback
import com.milerel.fensafen.network.RefundData
import com.milerel.fensafen.referral.RefundManagementActivity
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class RefundProofPicker(private val activity: RefundManagementActivity) : (RefundData) -> Unit, PhotoPickCallback {

    override fun invoke(refunds: RefundData) {
        val selectedRefund = refunds
        activity.selectedRefund = selectedRefund
        activity.pickImage.launch("image/*")
    }

    override fun onPhotoPicked(value: Any?) {
        // A null result means the picker was cancelled
        val uri = value as Uri? ?: return

        val refund = activity.selectedRefund ?: return

        val inputStream = activity.contentResolver.openInputStream(uri)
        // The name depends only on the refund id, so a second pick for the same refund overwrites
        // the earlier cached copy.
        val file = File(activity.cacheDir, "refund_${refund.id}.jpg")
        val outputStream = FileOutputStream(file)

        outputStream.use { fileOut -> inputStream?.use { it.copyTo(fileOut) } }

        val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("screenshot", file.name, requestFile)
        val rId = refund.id.toRequestBody("text/plain".toMediaTypeOrNull())

        // The upload runs in the activity's lifecycleScope, so it is cancelled if the activity is
        // destroyed first.
        activity.lifecycleScope.launch {
            RefundProofUploader.upload(rId, body, activity)
        }
    }
}
