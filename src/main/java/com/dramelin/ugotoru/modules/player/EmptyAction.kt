/*
 * Provides two actions, FIRST and SECOND, that differ only by index. Invoking either one does
 * nothing.
 */
package com.dramelin.ugotoru.modules.player

class EmptyAction(private val index: Int) : Function0<Unit> {
    companion object {
        val FIRST = EmptyAction(0)
        val SECOND = EmptyAction(1)
    }

    override fun invoke() {
        when (index) {
            FIRST.index -> {}
            SECOND.index -> {}
            else -> throw NullPointerException()
        }
    }
}
