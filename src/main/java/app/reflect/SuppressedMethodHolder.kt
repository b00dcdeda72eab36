/*
 * Looks up Throwable's public addSuppressed method taking a single Throwable once, by reflection,
 * and keeps it, or null when the runtime lacks it.
 */
package app.reflect

import java.lang.reflect.Method

object SuppressedMethodHolder {

    private fun findMethod(name: String): Method? =
        Throwable::class.java.methods.firstOrNull {
            it.name == name && it.parameterTypes.size == 1 && it.parameterTypes[0] == Throwable::class.java
        }

    @JvmField
    val addSuppressedMethod: Method? = findMethod("addSuppressed")

    init {
        // Result is not kept
        Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
    }
}
