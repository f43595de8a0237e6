/*
 * Runs DeleteCacheCoroutine with the same context and clearAll flag on the Default dispatcher, off
 * the caller's thread.
 */
package app.core

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitCacheCoroutine(
    private val context: Context,
    private val clearAll: Boolean
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Default) {
            DeleteCacheCoroutine(context, clearAll).invoke()
        }
    }
}
