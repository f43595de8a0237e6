package app.video.action

/**
 * Declaration order fixes ordinal and compareTo, from None lowest to Long highest.
 */
internal enum class PressLength {
    None, Oneshot, Veryshort, Short, Long
}
