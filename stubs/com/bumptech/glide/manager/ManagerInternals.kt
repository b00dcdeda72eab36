// Stand-ins for Glide manager internals (obfuscated g, k_2): the package-private FrameWaiter and RequestManagerRetriever.
package com.bumptech.glide.manager

import androidx.fragment.app.x_2

typealias k_2 = RequestManagerRetriever

interface g {
    fun k(activity: x_2?)
}
