package app

import android.content.Context
import android.os.Build
import java.util.Locale

/** The context's first locale, as TimeFormat asks for it (the same as Context.locale). */
fun Context.getLocale(): Locale =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        resources.configuration.locales[0]
    } else {
        @Suppress("DEPRECATION")
        resources.configuration.locale
    }
