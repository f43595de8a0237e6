package app.device.info

import android.app.Application
import android.os.Build
import s.q.a

class DeviceInfoViewModel(application: Application) : a(application) {

    val deviceModel = "${Build.BRAND} ${Build.DEVICE}"

    /**
     * Formats as release name then API level in parentheses, e.g. 14(34).
     */
    val osVersion = "${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})"
    val appVersion = "4.4.7"
    val versionCode = 131.toString()

    var query: String = ""
}
