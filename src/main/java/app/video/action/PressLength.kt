package app.video.action

/**
 * Declaration order fixes ordinal and compareTo, from None lowest to Long highest.
 */
internal enum class PressLength {
    None, Oneshot, Veryshort, Short, Long;

    /**
     * Points one unlock of this length costs, as the points dialog offers them: 1, 2, 10 and 100.
     */
    val point: Int
        get() = when (this) {
            None -> 0
            Oneshot -> 1
            Veryshort -> 2
            Short -> 10
            Long -> 100
        }

    /**
     * How long the Pro features stay unlocked for that cost: 1 hour, 3 hours, 1 day and 30 days.
     */
    val millis: kotlin.Long
        get() = when (this) {
            None -> 0L
            Oneshot -> 60L * 60 * 1000
            Veryshort -> 3L * 60 * 60 * 1000
            Short -> 24L * 60 * 60 * 1000
            Long -> 30L * 24 * 60 * 60 * 1000
        }
}
