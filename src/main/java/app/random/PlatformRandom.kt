package app.random

import kotlin.random.Random

/** Base of a [Random] backed by a java.util.Random (after the standard library's internal AbstractPlatformRandom). */
abstract class PlatformRandom : Random() {
    abstract fun javaRandom(): java.util.Random

    abstract fun nextIntInRange(from: Int, until: Int): Int

    override fun nextBits(bitCount: Int): Int = javaRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(from: Int, until: Int): Int = nextIntInRange(from, until)
}
