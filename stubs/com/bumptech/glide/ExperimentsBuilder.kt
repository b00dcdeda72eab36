// Stand-in for Glide's experiments builder (renamed): the map of enabled experiments.
package com.bumptech.glide

class ExperimentsBuilder {
    @JvmField val experiments: MutableMap<Class<*>, Any> = HashMap()
}
