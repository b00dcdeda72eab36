package app.stream

import java.io.ByteArrayOutputStream

/**
 * The exposed array may be longer than size(); only the first size() bytes hold written data.
 */
class ExposedByteArrayStream(size: Int) : ByteArrayOutputStream(size) {

    /**
     * @return The internal buf[] array reference.
     */
    val buffer: ByteArray
        get() = buf
}
