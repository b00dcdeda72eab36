// Stand-ins for Glide's model-loader internals (renamed): the loader factory interface, a URL loader over a model cache,
// and a loader built from a loader factory that loads what that factory's loader loads.
package glideloader

import app.core.ActionDispatcher
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import java.io.InputStream

interface ModelLoaderFactory<A, B> {
    fun build(x: MultiModelLoaderFactory?): ModelLoader<A, B>
}

class HttpUrlLoader(cache: ModelCache<GlideUrl, GlideUrl>, kind: Int) : ModelLoader<GlideUrl, InputStream> by HttpGlideUrlLoader(cache)

class FactoryLoader(private val factory: ActionDispatcher) : ModelLoader<Any?, Any?> {
    private val loader by lazy { factory.build(null) }
    override fun buildLoadData(model: Any, width: Int, height: Int, options: Options) = loader.buildLoadData(model, width, height, options)
    override fun handles(model: Any) = loader.handles(model)
}
