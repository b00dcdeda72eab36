// Stand-in for Glide's package-private FrameWaiter (renamed).
package com.bumptech.glide.manager

import androidx.fragment.app.FragmentActivity

interface ActivityFrameWaiter {
    fun registerSelf(activity: FragmentActivity?)
}
