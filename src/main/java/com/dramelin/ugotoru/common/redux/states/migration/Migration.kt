package com.dramelin.ugotoru.common.redux.states.migration

// The save and restore classes App reads and writes the state through, under App's names.

/** The current store: prefs "com.dramelin.ugotoru.1" and the AndroidKeyStore key. */
typealias AppStateStore = app.settings.crypto.DefaultPrefs

/** The legacy (versions 1 to 13) settings store. */
typealias LegacySettingsStore = app.settings.crypto.SettingsStore

/** Reads PointPaymentAdState of versions 42 to 68, each field encrypted with the keystore key. */
typealias EncryptedPointPaymentAdStateAdapter = app.settings.crypto.EncryptedPointPaymentAdStateAdapter

/** Reads and writes PointPaymentAdState of versions 22 to 42, with a fixed key and shared IV. */
typealias PointPaymentAdStateAdapter = app.settings.crypto.PointPaymentAdStateAdapter
