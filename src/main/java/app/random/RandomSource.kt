package app.random

import java.util.Random

/**
 * Hands out the java.util.Random that backs a random source; a subclass gives it either as random() or as random.
 */
abstract class RandomSource {
    open val random: Random
        get() = random()

    open fun random(): Random = random
}
