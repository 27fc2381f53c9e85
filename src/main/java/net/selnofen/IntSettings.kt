package net.selnofen

/**
 * Describes a set of HTTP/2 connection settings.
 */
internal class IntSettings {
    /** Bitfield of which flags have values. */
    private var present = 0

    /** Flag values. */
    private val values = IntArray(COUNT)

    /**
     * Returns the stored slot even when it is unset (0 by default). Ids outside 0..9 throw.
     */
    operator fun get(id: Int): Int {
        return values[id]
    }

    /** Returns the initial window size setting or 65535 if no setting is specified. */
    val initialWindowSize: Int
        get() = if (isSet(SETTINGS_INITIAL_WINDOW_SIZE)) values[SETTINGS_INITIAL_WINDOW_SIZE] else 65535

    fun getMaxConcurrentStreams(): Int {
        return if (isSet(SETTINGS_MAX_CONCURRENT_STREAMS)) values[SETTINGS_MAX_CONCURRENT_STREAMS] else Int.MAX_VALUE
    }

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if (isSet(SETTINGS_MAX_FRAME_SIZE)) values[SETTINGS_MAX_FRAME_SIZE] else defaultValue
    }

    /** Returns the headerTableSize setting or -1 if no setting is specified. */
    fun getHeaderTableSize(): Int {
        return if (isSet(SETTINGS_HEADER_TABLE_SIZE)) values[SETTINGS_HEADER_TABLE_SIZE] else -1
    }

    fun isSet(id: Int): Boolean {
        // Bit id of present marks slot id as set. For example, ids 1 and 7 give present = 130 and
        // size 2.
        val mask = 1 shl id
        return present and mask != 0
    }

    val size: Int
        get() = Integer.bitCount(present)

    /**
     * Ids outside 0 until COUNT are ignored rather than thrown on. The method returns this so
     * calls can be chained.
     */
    fun set(id: Int, value: Int): IntSettings {
        if (id < 0 || id >= values.size) {
            return this // Discard unknown settings.
        }

        val bit = 1 shl id
        present = present or bit
        values[id] = value
        return this
    }

    /**
     * Only slots set in other overwrite this one. Slots that other leaves unset keep their current
     * values.
     */
    fun merge(other: IntSettings) {
        for (i in 0 until COUNT) {
            if (other.isSet(i)) set(i, other[i])
        }
    }

    companion object {
        /** Number of setting slots. */
        private const val COUNT = 10
        private const val SETTINGS_HEADER_TABLE_SIZE = 1
        private const val SETTINGS_MAX_CONCURRENT_STREAMS = 4
        private const val SETTINGS_MAX_FRAME_SIZE = 5
        private const val SETTINGS_INITIAL_WINDOW_SIZE = 7
    }
}
