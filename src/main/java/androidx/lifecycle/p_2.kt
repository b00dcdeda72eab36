package androidx.lifecycle

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Project code under a decompiled name: the main-thread step that reports a failed QR save. */
class p_2(
    private val context: Context,
    private val error: Exception,
    private val completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(context, "Failed to save QR: ${error.message}", Toast.LENGTH_SHORT).show()
    }
}
