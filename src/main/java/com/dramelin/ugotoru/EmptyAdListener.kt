/*
 * Passed to MobileAds.initialize in App.onCreate as its completion callback, so initialization
 * needs no result handling.
 */
package com.dramelin.ugotoru

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

// 広告表示 初期化用なので、なにもしない
object EmptyAdListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {}
}
