// Stand-in for Glide's experiments builder (obfuscated f_2): the map of enabled experiments.
package com.bumptech.glide

class f_2 {
    @JvmField val a: MutableMap<Class<*>, Any> = HashMap()
}
