/*
 * Iterates char and int progressions from first toward last by step, and yields last itself as the
 * final element. hasNext starts false when the step points away from last. nextChar and nextInt
 * stop stepping once next equals last.
 */
package app.ranges

import java.util.NoSuchElementException

internal class CharProgressionIterator(first: Char, last: Char, step: Int) : CharIterator() {

    private val step = step
    private val finalElement = last.code
    private var hasNext = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first.code else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        // Stepping from 1 by 2 with last 5 yields 1, 3, 5; on the 5, hasNext turns false here.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value.toChar()
    }
}

internal class IntProgressionIterator(first: Int, last: Int, step: Int) : IntIterator() {

    private val step = step
    private val finalElement = last
    private var hasNext = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
