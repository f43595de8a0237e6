/*
 * Positive-button handler for the invalid signature alert. It dispatches
 * SetInvalidSignature(false) to the session store, whatever button index it receives.
 */
package app.settings.purchase

import android.content.DialogInterface
import app.video.action.SetInvalidSignature
import com.dramelin.ugotoru.App

object ResetClickListener : DialogInterface.OnClickListener {

    override fun onClick(
            dialogInterface: DialogInterface,
            i: Int
    ) {
        App.sessionStore.dispatch(SetInvalidSignature(false))
    }
}
