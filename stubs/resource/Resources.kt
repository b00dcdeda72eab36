// Stand-ins for Glide's Resource (renamed; get() gives the value, recycle() recycles it), its bytes resource and
// ResourceTranscoder.
package resource

import com.bumptech.glide.load.Options

interface Resource {
    fun get(): Any
    fun recycle()
}

class BytesResource(private val bytes: ByteArray) : Resource {
    override fun get(): Any = bytes
    override fun recycle() {}
}

interface ResourceTranscoder {
    fun transcode(`in`: Resource, options: Options): Resource
}
