// Stand-in for Glide's package-private FrameWaiter (obfuscated g).
package com.bumptech.glide.manager

import androidx.fragment.app.FragmentActivity

interface g {
    fun k(activity: FragmentActivity?)
}
