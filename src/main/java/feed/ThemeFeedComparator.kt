package feed

/**
 * Adapts a two-argument lambda into a Comparator, returning its result unchanged.
 */
class ThemeFeedComparator(private val function: (Any?, Any?) -> Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return function(o1, o2)
    }
}
