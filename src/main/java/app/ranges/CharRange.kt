package app.ranges

public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {

    // A range is empty when its first element lies after its last one
    override fun equals(other: Any?): Boolean = other is CharRange && (first > last && other.first > other.last ||
            first == other.first && last == other.last)

    /**
     * All empty ranges hash to -1, matching equals, which treats any two empty ranges as equal.
     */
    override fun hashCode(): Int = if (first > last) -1 else (31 * first.code + last.code)

    override fun toString(): String = "$first..$last"

    companion object {
        init {
            // first is after last here, so this range is empty.
            CharRange('\u0001', '\u0000')
        }
    }
}
