package app.result

// Receives the image picker's result: the picked Uri, or null when cancelled.
interface PhotoPickCallback {
    fun onPhotoPicked(value: Any?)
}
