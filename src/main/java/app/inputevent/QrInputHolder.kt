package app.inputevent

import android.net.Uri
import android.view.InputEvent

/**
 * Holds the handler that an input event on a QR uri is passed to.
 */
class QrInputHolder(val handler: Handler) {
    fun interface Handler {
        suspend fun handle(uri: Uri, event: InputEvent)
    }
}
