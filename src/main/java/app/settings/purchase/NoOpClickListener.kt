/*
 * Click listener that does nothing. Attaching it still makes the view clickable, so the view
 * consumes its own taps.
 */
package app.settings.purchase

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) {}
}
