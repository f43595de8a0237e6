/*
 * Adapts a Button to a Boolean callback that sets its activated state.
 */
package app.settings.purchase

import android.widget.Button

class ButtonActivatedFunction(
        private val button: Button
) : (Boolean) -> Unit {

    override fun invoke(activated: Boolean)
    {
        button.setActivated(activated)
    }
}
