// Stand-in for a Glide URL loader (obfuscated e2.a_2) built from a loader factory; it loads what that factory's
// loader loads.
package e2

import app.core.ActionDispatcher
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader

class a_2(private val factory: ActionDispatcher) : ModelLoader<Any?, Any?> {
    private val loader by lazy { factory.b(null) }
    override fun buildLoadData(model: Any, width: Int, height: Int, options: Options) = loader.buildLoadData(model, width, height, options)
    override fun handles(model: Any) = loader.handles(model)
}
