package app.settings.purchase

import androidx.lifecycle.Observer

/**
 * Adapts a plain lambda to Observer and forwards every item unchanged, null included.
 */
class ResultObserver(private val function: (item: Any?) -> Unit): Observer<Any?> {
    override fun onChanged(item: Any?) {
        function.invoke(item)
    }
}
