/*
 * Thunk that launches FetchOfficialsJob in GlobalScope, so the fetch is tied to no lifecycle; the
 * state getter goes unused and context supplies the job's locale.
 */
package app.entity.fetch

import android.content.Context
import org.rekotlin.Action
import app.state.AppState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class FetchOfficialsThunk(val context: Context) : ((Action) -> Unit, () -> AppState) -> Unit {
    override operator fun invoke(dispatch: (Action) -> Unit, state: () -> AppState) {
        GlobalScope.launch {
            FetchOfficialsJob(this@FetchOfficialsThunk, dispatch).invoke()
        }
    }
}
