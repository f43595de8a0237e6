package app.settings.purchase

import androidx.lifecycle.Observer as t_2

/**
 * Adapts a plain lambda to t_2 and forwards every item unchanged, null included.
 */
class ResultObserver(private val function: (item: Any?) -> Unit): t_2<Any?> {
    override fun onChanged(item: Any?) {
        function.invoke(item)
    }
}
