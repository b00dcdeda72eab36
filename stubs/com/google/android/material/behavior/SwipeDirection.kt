// Reads SwipeDismissBehavior's swipe direction, which Material keeps package-private (obfuscated d).
package com.google.android.material.behavior

val SwipeDismissBehavior<*>.d: Int
    get() = swipeDirection
