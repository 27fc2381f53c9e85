package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomProvider : n7.a_2() {

    override fun e(): Random {
        return ThreadLocalRandom.current()
    }

    override fun d(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }
}
