/*
 * Each read of random returns the calling thread's own ThreadLocalRandom.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class PlatformRandom : RandomSource() {

    override val random: Random
        get() = ThreadLocalRandom.current()
}
