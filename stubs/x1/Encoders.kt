// Stand-ins for Glide's Encoder (obfuscated x1.c_2, handing on to Glide's) and Options (x1.i_2, Glide's own).
package x1

import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import java.io.File

typealias i_2 = Options

interface c_2<T> : Encoder<T> {
    fun j(data: T, file: File?, options: i_2?): Boolean
    override fun encode(data: T & Any, file: File, options: Options): Boolean = j(data, file, options)
}
