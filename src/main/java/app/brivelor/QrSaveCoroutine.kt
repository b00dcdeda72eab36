/*
 * Writes a QR image from an ImageView into shared Pictures storage as a PNG, in two variants that
 * differ only in the activity they serve and the step objects that report the outcome. Each
 * variant checks the drawable in order (missing, not a bitmap, recycled), then inserts a
 * MediaStore row and compresses the bitmap into it. Each outcome step runs on the main thread
 * through withContext. A third function passes a URI and an input event straight to the holder's
 * handler.
 */
package app.brivelor

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.InputEvent
import android.widget.ImageView
import app.inputevent.QrInputHolder
import app.signup.SaveQrImageCoroutine
import com.milerel.fensafen.purchase.ViaUsdtActivity
import com.milerel.fensafen.signup.VerifyAccountQrActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the ViaUsdt QR image to Pictures/Fensafen and reports the result on the main thread.
 * Callers run it off the UI thread.
 */
suspend fun saveViaUsdtQr(
    imageView: ImageView,
    activity: ViaUsdtActivity
) {
    // ViaUsdtQrSaveStep gets the same outcome codes as the click listener: 0 for no drawable, 3
    // for a non-bitmap drawable, 1 for a recycled bitmap, and 2 after a successful write.
    try {
        val drawable = imageView.drawable
        if (drawable == null) {
            withContext(Dispatchers.Main, ViaUsdtQrSaveStep(activity, null, 0))
            return
        }
        if (drawable !is BitmapDrawable) {
            withContext(Dispatchers.Main, ViaUsdtQrSaveStep(activity, null, 3))
            return
        }
        val bitmap = drawable.bitmap
        if (bitmap.isRecycled) {
            withContext(Dispatchers.Main, ViaUsdtQrSaveStep(activity, null, 1))
            return
        }
        val filename = "QR_${System.currentTimeMillis()}.png"
        val resolver = activity.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Fensafen")
        }
        // A null URI from insert becomes an exception, so it is reported through the catch block.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw Exception("Failed to create file")
        // A null stream skips the block, and nothing is reported. Because the success step runs
        // inside use, an exception thrown by it is caught as a failure too.
        resolver.openOutputStream(uri)?.use { outputStream ->
            val success = bitmap.compress(Bitmap.CompressFormat.PNG, 95, outputStream)
            // PNG ignores the quality of 95. A false return from compress is turned into an
            // exception.
            if (!success) throw Exception("Failed to compress image")
            withContext(Dispatchers.Main, ViaUsdtQrSaveStep(activity, null, 2))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // The int passed to QrSaveFailedStep is 2 here, 3 in the verify-account variant, and 1 in the click
        // listener.
        withContext(Dispatchers.Main, QrSaveFailedStep(activity, e, null, 2))
    }
}

/**
 * Follows the same steps and outcome codes as saveViaUsdtQr for VerifyAccountQrActivity. Each
 * SaveQrImageCoroutine is cast to a suspend CoroutineScope block so that withContext accepts it.
 */
suspend fun saveVerifyAccountQr(
    imageView: ImageView,
    activity: VerifyAccountQrActivity
) {
    try {
        val drawable = imageView.drawable
        if (drawable == null) {
            withContext(Dispatchers.Main, SaveQrImageCoroutine(activity, null, 0) as suspend CoroutineScope.() -> Unit)
            return
        }
        if (drawable !is BitmapDrawable) {
            withContext(Dispatchers.Main, SaveQrImageCoroutine(activity, null, 3) as suspend CoroutineScope.() -> Unit)
            return
        }
        val bitmap = drawable.bitmap
        if (bitmap.isRecycled) {
            withContext(Dispatchers.Main, SaveQrImageCoroutine(activity, null, 1) as suspend CoroutineScope.() -> Unit)
            return
        }
        val filename = "QR_${System.currentTimeMillis()}.png"
        val resolver = activity.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Fensafen")
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw Exception("Failed to create file")
        resolver.openOutputStream(uri)?.use { outputStream ->
            val success = bitmap.compress(Bitmap.CompressFormat.PNG, 95, outputStream)
            if (!success) throw Exception("Failed to compress image")
            withContext(Dispatchers.Main, SaveQrImageCoroutine(activity, null, 2) as suspend CoroutineScope.() -> Unit)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Failures from insert, compress or the stream are printed and reported with the value 3.
        withContext(Dispatchers.Main, QrSaveFailedStep(activity, e, null, 3))
    }
}

/**
 * Adds nothing beyond forwarding the URI and the event to holder.handler.
 */
suspend fun handleQrInput(holder: QrInputHolder, uri : Uri, event : InputEvent) {
    holder.handler.handle(uri, event)
}
