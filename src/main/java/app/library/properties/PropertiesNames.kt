package app.library.properties

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import app.context
import app.fps
import app.getVideoTitle
import app.format.TimeFormat
import app.height
import app.locale
import app.videoFormat
import app.width
import java.util.Locale

// The names the properties model calls the shared helpers and the time formats by.

internal fun getAppContext(viewModel: AndroidViewModel): Context = viewModel.context
internal fun getLocale(context: Context): Locale = context.locale
internal fun getVideoFormat(extractor: MediaExtractor): MediaFormat? = extractor.videoFormat
internal fun getFrameRate(format: MediaFormat): Int = format.fps
internal fun getVideoWidth(format: MediaFormat): Int = format.width
internal fun getVideoHeight(format: MediaFormat): Int = format.height
internal fun getVideoTitle(context: Context, uri: Uri): String = context.getVideoTitle(uri)
internal fun TimeFormat.formatDate(millis: Long, context: Context) = formatMillis(millis, context)
internal fun TimeFormat.formatDuration(millis: Long, digits: Boolean, colonized: Boolean) =
    formatDuration(millis, aDropFirst = digits, aMilliSecond = colonized)
