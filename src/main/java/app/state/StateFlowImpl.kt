package app.state

import app.state.internal.AbstractSharedFlow
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

public class StateFlowImpl<T>(
    initialState: Any?
) : AbstractSharedFlow(), MutableStateFlow<T> {
    /**
     * A null value is stored as the NULL sentinel and turned back into null by getValue.
     */
    @Volatile
    private var `_state$volatile`: Any? = initialState // T | NULL

    // Odd while an update is in progress
    @JvmField
    var sequence: Int = 0

    @Suppress("UNCHECKED_CAST")
    public fun getValue(): T {
        val state = stateUpdater.get(this)
        return (if (state === AbstractSharedFlow.NULL) null else state) as T
    }

    public fun setValue(value: T) {
        val newState = value ?: AbstractSharedFlow.NULL
        var curSequence: Int
        synchronized(this) {
            // Setting an equal value is a no-op and leaves sequence untouched.
            if (stateUpdater.get(this) == newState) {
                return
            }
            stateUpdater.set(this, newState)
            curSequence = sequence
            // Adding 2 keeps sequence odd, so the running updater's loop sees a change and passes
            // once more.
            if (curSequence and 1 != 0) {
                // Another update is running; it will notice the new sequence
                sequence = curSequence + 2
                return
            }
            curSequence++
            sequence = curSequence
        }

        // Example: sequence 0 becomes 1 here; a concurrent set makes it 3; this loop sees 3 ≠ 1,
        // takes 3, then sets 4 and returns.
        while (true) {
            // check if the value was updated again while we were updating the old one
            synchronized(this) {
                val newSequence = sequence
                if (newSequence == curSequence) {
                    sequence = curSequence + 1
                    return
                }
                curSequence = newSequence
            }
        }
    }

    companion object {
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<StateFlowImpl<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(StateFlowImpl::class.java, Any::class.java, "_state\$volatile")
    }

}
