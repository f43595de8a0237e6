package app.settings.purchase

import s.q.t_2

/**
 * Adapts a plain lambda to t_2 and forwards every item unchanged, null included.
 */
class ResultObserver(private val function: (item: Any?) -> Unit): t_2<Any?> {
    override fun d(item: Any?) {
        function.invoke(item)
    }
}
