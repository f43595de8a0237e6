package app.settings.crypto

import app.state.PointPaymentAdState
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

// The Gson stream calls the legacy state adapters make, under the names they use.

internal fun JsonReader.f() = beginObject()

internal fun JsonReader.N(): Boolean = hasNext()

internal fun JsonReader.p0(): String? = nextName()

internal fun JsonReader.t0(): String = nextString()

internal fun JsonReader.f0(): Int = nextInt()

internal fun JsonReader.Y(): Boolean = nextBoolean()

internal fun JsonReader.m0(): Long = nextLong()

internal fun JsonReader.y() = endObject()

internal fun JsonWriter.m(): JsonWriter = beginObject()

internal fun JsonWriter.D(name: String): JsonWriter = name(name)

internal fun JsonWriter.p0(value: Number?): JsonWriter = value(value)

internal fun JsonWriter.q0(value: String?): JsonWriter = value(value)

internal fun JsonWriter.r0(value: Boolean): JsonWriter = value(value)

internal fun JsonWriter.y(): JsonWriter = endObject()

/** The purchasing flag the legacy adapter writes. */
internal val PointPaymentAdState.purchasing: Boolean get() = isPurchasing
