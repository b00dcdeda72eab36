package app.ranges

/**
 * The chars from start to endInclusive in steps of one; empty when start lies after endInclusive.
 */
public open class CharProgression(start: Char, endInclusive: Char) : Iterable<Char> {
    val first: Char = start
    val last: Char = endInclusive

    override fun iterator(): CharIterator = CharProgressionIterator(first, last, 1)
}
