/*
 * Suspend step that turns a QR save outcome code into a short toast. ViaUsdtQrSaveStep is another
 * name for the same class.
 */
package app.brivelor

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Main-thread step of a QR save: 0 not found, 1 corrupted, 2 saved, else cannot save. */
class PurchaseQrSaveStep(
    private val context: Context,
    private val completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind outside 0..2, such as 3 or -1, falls to the cannot-save text.
        val text = when (kind) {
            0 -> "QR Image not found"
            1 -> "Image is corrupted"
            2 -> "QR Saved to Gallery"
            else -> "Cannot save this image"
        }
        // Toast needs a thread with a Looper, which is why this runs as a main-thread step.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}

typealias ViaUsdtQrSaveStep = PurchaseQrSaveStep
