/*
 * Holds device and app identification strings, built once when the view model is created, plus a
 * mutable query.
 */
package app.device.info

import android.app.Application
import android.os.Build
import androidx.lifecycle.AndroidViewModel

class DeviceInfoViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField
    val deviceModel = "${Build.BRAND} ${Build.DEVICE}"

    /**
     * Release name followed by SDK level in parentheses, such as "13(33)".
     */
    @JvmField
    val osVersion = "${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})"
    @JvmField
    val appVersion = "4.4.7"
    @JvmField
    val versionCode = 131.toString()

    var query: String = ""
}
