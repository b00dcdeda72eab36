// Stand-ins for Glide's model-loader internals (obfuscated d2.*): the loader factory interface and a URL loader over a
// model cache.
package d2

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import java.io.InputStream

interface s_2<A, B> {
    fun b(x: MultiModelLoaderFactory?): ModelLoader<A, B>
}

class c_2(cache: ModelCache<GlideUrl, GlideUrl>, kind: Int) : ModelLoader<GlideUrl, InputStream> by HttpGlideUrlLoader(cache)
