package n7

import kotlin.random.Random

/** Base of a [Random] backed by a java.util.Random (after the standard library's internal AbstractPlatformRandom). */
abstract class a_2 : Random() {
    abstract fun e(): java.util.Random

    abstract fun d(from: Int, until: Int): Int

    override fun nextBits(bitCount: Int): Int = e().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(from: Int, until: Int): Int = d(from, until)
}
