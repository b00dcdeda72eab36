// Reads SwipeDismissBehavior's swipe direction, which Material keeps package-private.
package com.google.android.material.behavior

val SwipeDismissBehavior<*>.dismissDirection: Int
    get() = swipeDirection
