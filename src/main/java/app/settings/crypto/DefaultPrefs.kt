package app.settings.crypto

import android.content.Context
import android.content.SharedPreferences
import java.security.Key

class DefaultPrefs(context: Context): KeystoreBase(context) {

    val prefs : SharedPreferences get() =
        context.getSharedPreferences("com.dramelin.ugotoru.1", Context.MODE_PRIVATE)

    /** The keystore key that encrypts the saved app state; App saves through these two names. */
    fun getKey(): Key = loadOrCreateKey()

    fun getPreferences(): SharedPreferences = prefs

}
