package app.state.internal

/**
 * Base of the state flows; NULL stands for a null value in their slots.
 */
open class AbstractSharedFlow {
    companion object {
        @JvmField
        val NULL = Any()
    }
}
