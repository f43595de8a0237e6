package com.dramelin.ugotoru

import android.content.Context
import android.database.Cursor
import app.keyAlias
import app.map
import app.state.AppState
import app.state.EntityState
import app.state.StateOfUseState
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Date

// The names App reads the shared helpers, the state and Remote Config under.

/** The alias of the AndroidKeyStore key that encrypts the saved state. */
internal fun getKeyAlias(context: Context): String = context.keyAlias

internal fun <T> Cursor.mapCursor(mapper: (Cursor) -> T): List<T> = map(mapper)

internal val AppState.entity: EntityState
    get() = entityState

/** An ad is due: not in Pro mode and the next ad time has passed. */
internal val AppState.shouldShowAd: Boolean
    get() = isPointPaymentExpired

internal val StateOfUseState.latestLaunchDate: Date
    get() = latestLaunchedDate

internal val StateOfUseState.launchesFromOther: Int
    get() = numOfLaunchesFromOtherApp

internal val StateOfUseState.operatingTimeMs: Long
    get() = totalOperatingTime

/** On coming to the foreground: the values fetched while in the background take effect. */
internal fun FirebaseRemoteConfig.b() = activate()

/** On going to the background: values are fetched for the next foreground. */
internal fun FirebaseRemoteConfig.a() = fetch()
