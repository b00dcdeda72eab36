/*
 * Handles clicks on the USDT purchase screen, with one listener per button and the branch picked
 * by the kind passed in. Kind 0 goes back, 1 copies the deposit address, 2 writes the QR image
 * into shared Pictures storage, and any other value opens a wallet app through a tron: link. Every
 * branch reads its state from the activity: the preference manager for the address, the binding
 * for the QR view and the launch intent for the amount. The QR save runs on an IO coroutine in the
 * activity's lifecycle scope and hands each outcome back to the main thread as a step object.
 */
package app.brivelor

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.milerel.fensafen.purchase.PurchaseChipsViaUsdtActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * The kind given at construction never changes, so one instance always takes the same branch in
 * onClick.
 */
class PurchaseClickListener(
    private val activity: PurchaseChipsViaUsdtActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Back
                activity.onBackPressedDispatcher.onBackPressed()
            }

            // A non-empty stored TRON address wins. A null or empty one falls through to the
            // string under KEY_TRANSFER_LINK, and a missing entry becomes an empty string, so
            // address is never null here.
            1 -> {
                // Copy address, falling back to the stored transfer link
                val address = activity.prefManager.getTronAddress()
                    ?.takeIf { it.isNotEmpty() }
                    ?: (activity.prefManager.prefs as SharedPreferences)
                        .getString("KEY_TRANSFER_LINK", "") ?: ""

                // Only an empty result from both sources reaches the not-available toast.
                if (address.isNotEmpty()) {
                    val clipboard =
                        activity.getSystemService(Context.CLIPBOARD_SERVICE)
                                as ClipboardManager
                    clipboard.setPrimaryClip(
                        ClipData.newPlainText("TRON Address", address)
                    )
                    Toast.makeText(
                        activity,
                        "Copied to clipboard",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        activity,
                        "Deposit address not available",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            2 -> {
                // Save QR
                val iv = activity.binding?.qrImage

                // When the binding or its QR view is null, no coroutine starts and only a toast is
                // shown.
                if (iv != null) {
                    // The coroutine belongs to the activity's lifecycle scope and is cancelled
                    // with it. Every outcome step is run on the main thread through withContext.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            val drawable = iv.drawable

                            // Each exit passes its own int to PurchaseQrSaveStep: 0 for no
                            // drawable, 3 for a drawable that is not a BitmapDrawable, 1 for a
                            // recycled bitmap, and 2 after a successful write below.
                            if (drawable == null) {
                                withContext(
                                    Dispatchers.Main,
                                    PurchaseQrSaveStep(activity, null, 0)
                                )
                                return@launch
                            }

                            // Only a BitmapDrawable exposes the bitmap that compress needs, so any
                            // other drawable type stops here.
                            if (drawable !is BitmapDrawable) {
                                withContext(
                                    Dispatchers.Main,
                                    PurchaseQrSaveStep(activity, null, 3)
                                )
                                return@launch
                            }

                            val bitmap = drawable.bitmap

                            // Compressing a recycled bitmap throws, so this check reports that
                            // case as its own outcome instead of a generic failure.
                            if (bitmap.isRecycled) {
                                withContext(
                                    Dispatchers.Main,
                                    PurchaseQrSaveStep(activity, null, 1)
                                )
                                return@launch
                            }

                            // The name comes from the clock; a millisecond value of 1234 gives
                            // QR_1234.png.
                            val filename =
                                "QR_${System.currentTimeMillis()}.png"

                            val resolver = activity.contentResolver

                            // The row is described by display name, PNG MIME type and a folder
                            // under Pictures, and MediaStore places the file from these values.
                            val values = ContentValues().apply {
                                put(
                                    MediaStore.Images.Media.DISPLAY_NAME,
                                    filename
                                )
                                put(
                                    MediaStore.Images.Media.MIME_TYPE,
                                    "image/png"
                                )
                                put(
                                    MediaStore.Images.Media.RELATIVE_PATH,
                                    "Pictures/Fensafen"
                                )
                            }

                            // A null URI from insert is turned into an exception so it reaches the
                            // catch block with the other failures.
                            val uri = resolver.insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values
                            ) ?: throw Exception("Failed to create file")

                            // If openOutputStream returns null, the block is skipped and no step
                            // runs at all. When the block runs, use closes the stream after the
                            // success step returns.
                            resolver.openOutputStream(uri)?.use { outputStream ->
                                val success =
                                    bitmap.compress(
                                        Bitmap.CompressFormat.PNG,
                                        95,
                                        outputStream
                                    )

                                // PNG is lossless, so the quality of 95 is ignored. A false return
                                // from compress becomes an exception for the catch block.
                                if (!success) {
                                    throw Exception("Failed to compress image")
                                }

                                // The success step runs inside use, so the stream stays open until
                                // it finishes, and an exception thrown by the step is also caught
                                // below.
                                withContext(
                                    Dispatchers.Main,
                                    PurchaseQrSaveStep(activity, null, 2)
                                )
                            }

                        } catch (e: Exception) {
                            // Each failure, whether from insert, compress or the stream, is
                            // printed and reported through QrSaveFailedStep with the exception and
                            // the value 1.
                            e.printStackTrace()

                            withContext(
                                Dispatchers.Main,
                                QrSaveFailedStep(activity, e, null, 1)
                            )
                        }
                    }
                } else {
                    Toast.makeText(
                        activity,
                        "QR not available",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {
                // Open wallet
                try {
                    // Unlike the copy branch, only the stored TRON address is used here. A null or
                    // empty one ends the click with no message.
                    val address = activity.prefManager.getTronAddress()

                    if (!address.isNullOrEmpty()) {

                        // The amount comes from the launching intent as a double and defaults to
                        // 0.0 when the extra is absent.
                        val usdtInt =
                            activity.intent
                                .getDoubleExtra("usdt_amount", 0.0)

                        // Locale.US keeps a dot as the decimal separator in the URI, so 7.5
                        // becomes "7.50". Comparing the string rather than the double means an
                        // amount such as 0.004, which formats to "0.00", counts as zero and
                        // nothing happens.
                        val usdtAmount =
                            String.format(Locale.US, "%.2f", usdtInt)

                        if (usdtAmount != "0.00") {

                            val clipboard =
                                activity.getSystemService(
                                    Context.CLIPBOARD_SERVICE
                                ) as ClipboardManager

                            // The address is copied before the chooser opens, so it stays on the
                            // clipboard even if no wallet handles the link.
                            clipboard.setPrimaryClip(
                                ClipData.newPlainText(
                                    "TRC20 Address",
                                    address
                                )
                            )

                            Toast.makeText(
                                activity,
                                "Wallet address copied",
                                Toast.LENGTH_SHORT
                            ).show()

                            // For an amount of 7.5 the URI reads tron:<address>?amount=7.50, with
                            // the address inserted as stored.
                            val uri =
                                "tron:$address?amount=$usdtAmount"

                            val intent =
                                Intent(Intent.ACTION_VIEW).apply {
                                    data = Uri.parse(uri)
                                }

                            // Wrapping the view intent in a chooser lets the user pick which
                            // wallet app handles the link.
                            activity.startActivity(
                                Intent.createChooser(
                                    intent,
                                    "Open Wallet"
                                )
                            )
                        }
                    }

                } catch (e: Exception) {
                    // Any exception in this branch, whether from reading the intent, from the
                    // clipboard or from starting the activity, ends in this one toast.
                    Toast.makeText(
                        activity,
                        "No compatible wallet found",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
