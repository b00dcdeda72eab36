package app.state

/**
 * A flow whose value can be read and set.
 */
interface MutableStateFlow<T>
