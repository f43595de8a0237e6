package app.core

import android.content.ContentResolver
import android.graphics.Bitmap
import app.format.TimeFormat
import app.save
import app.state.AppState
import org.rekotlin.Store
import java.io.File

// The names the exports use for members declared under other names.

/** A duration in µs as clock text. */
internal fun Long.formatDuration() = TimeFormat.formatDuration(this)

/** The store's current state. */
internal fun Store<AppState>.currentState(): AppState = state

/** True in pro mode, which lifts the export size limit. */
internal val AppState.isPointPaymentAdLocked: Boolean
    get() = isPointPaymentAdLocked()

/** Saves the bitmap as a JPEG in MediaStore, dated dateModified (ms). */
internal fun insertJpegToMediaStore(bitmap: Bitmap, resolver: ContentResolver, name: String, dir: File, dateModified: Long) =
    bitmap.save(resolver, name, dir, dateModified)
