// Stand-ins for Glide's model-loader internals (obfuscated d2.*): the loader factory interface, Glide's own
// MultiModelLoaderFactory, ModelLoader and caches under their obfuscated names, and a URL loader over a model cache.
package d2

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.util.LruCache
import java.io.InputStream

typealias x_2 = MultiModelLoaderFactory
typealias r_2<A, B> = ModelLoader<A, B>
typealias a0_2 = ModelCache<GlideUrl, GlideUrl>
typealias o_2 = LruCache<Any, Any>

interface s_2<A, B> {
    fun b(x: x_2?): r_2<A, B>
}

class c_2(cache: a0_2, kind: Int) : ModelLoader<GlideUrl, InputStream> by HttpGlideUrlLoader(cache)
