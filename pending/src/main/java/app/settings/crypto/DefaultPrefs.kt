package app.settings.crypto

import android.content.Context
import android.content.SharedPreferences

class DefaultPrefs(context: Context): KeystoreBase(context) {

    val prefs : SharedPreferences get() =
        context.getSharedPreferences("com.dramelin.ugotoru.1", Context.MODE_PRIVATE)

}
