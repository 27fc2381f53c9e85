/*
 * Supplies the platform's random values from the calling thread's ThreadLocalRandom, as a Random
 * or a bounded int.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomProvider : PlatformRandom() {

    override fun javaRandom(): Random {
        return ThreadLocalRandom.current()
    }

    override fun nextIntInRange(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }
}
