// Stand-ins for Glide's image-header reader internals (renamed): the byte reader and its end-of-file exception.
package header

import java.io.IOException

interface Reader {
    @Throws(IOException::class) fun getUInt8(): Short
    @Throws(IOException::class) fun getUInt16(): Int
    @Throws(IOException::class) fun read(length: Int, bytes: ByteArray?): Int
    @Throws(IOException::class) fun skip(count: Long): Long
}

class EndOfFileException : IOException("Unexpectedly reached end of a file")
