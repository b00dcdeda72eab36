// Stand-ins for Glide's ModelLoaderFactory, MultiModelLoaderFactory, ModelLoader, GlideUrl and UrlLoader (renamed)
package loader

interface LoaderFactory {
    fun build(registry: LoaderRegistry): ModelLoader
}

open class ModelLoader

class UrlModel

class WrappingLoader(val wrapped: ModelLoader, val kind: Int) : ModelLoader()

class LoaderRegistry {
    private val loaders = HashMap<Pair<Class<*>, Class<*>>, ModelLoader>()

    /**
     * Always throws, as nothing fills the map, unlike Glide.
     */
    fun loaderFor(modelClass: Class<*>, dataClass: Class<*>): ModelLoader =
        loaders[modelClass to dataClass]
            ?: throw IllegalStateException("No loader for ${modelClass.name} -> ${dataClass.name}")
}
