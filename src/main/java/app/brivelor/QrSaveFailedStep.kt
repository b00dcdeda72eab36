/*
 * Suspend step that shows a short toast with the failed QR save's exception message.
 */
package app.brivelor

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The main-thread step that reports a failed QR save. */
class QrSaveFailedStep(
    private val context: Context,
    private val error: Exception,
    private val completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null message still builds a string, so the toast reads "Failed to save QR: null".
        Toast.makeText(context, "Failed to save QR: ${error.message}", Toast.LENGTH_SHORT).show()
    }
}
