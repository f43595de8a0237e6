/*
 * Reports true on any success, whatever the Boolean result holds, null included.
 */
package app.ads

import com.google.android.gms.tasks.OnSuccessListener

class BooleanSuccessListener<TResult>(private val callback: (Boolean) -> Unit) : OnSuccessListener<Boolean> {
    override fun onSuccess(b: Boolean?) {
        callback.invoke(true)
    }

}
