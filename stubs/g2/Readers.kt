// Stand-ins for Glide's image-header reader internals (obfuscated g2.*): the byte reader, its end-of-file exception
// and the bytes resource.
package g2

import java.io.IOException

interface l_2 {
    @Throws(IOException::class) fun e(): Short
    @Throws(IOException::class) fun f(): Int
    @Throws(IOException::class) fun i(length: Int, bytes: ByteArray?): Int
    @Throws(IOException::class) fun skip(count: Long): Long
}

class k_2 : IOException("Unexpectedly reached end of a file")

class a0_2(private val bytes: ByteArray) : z1.a0_2 {
    override fun get(): Any = bytes
    override fun e() {}
}
