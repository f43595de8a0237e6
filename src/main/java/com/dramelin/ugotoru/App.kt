/*
 * Rebuilds the saved AppState at startup and holds it in a process-wide redux Store, then counts
 * started activities so it can act when the app enters and leaves the foreground. onCreate tries
 * five restore routines from the newest storage format to the oldest. It takes the first non-null
 * result and dispatches RestoreAppState before any activity callback reads sessionStore. When the
 * count leaves zero, it may stop the playback service or show an ad, dispatches CloseAd and
 * AppLaunched, and restores purchases. When the count returns to zero, it fetches remote config
 * and may start that service, and every stop encrypts and saves the whole state.
 */
package com.dramelin.ugotoru

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64

import androidx.core.content.ContextCompat

import app.core.AuthApi
import app.keyAlias
import app.map
import app.core.InitCacheCoroutine
import app.player.state.AnalyticsReporter
import app.frame.FilterSetting
import app.frame.SortSettings
import app.frame.Tag
import app.video.enums.SortOrder
import app.video.enums.SortField
import app.video.enums.ViewMode
import com.dramelin.ugotoru.common.redux.actions.AppLaunched
import com.dramelin.ugotoru.common.redux.actions.AppStopped
import app.video.action.CloseAd
import app.video.action.RestoreAppState
import app.thunk.ThunkMiddlewareFactory
import app.state.reducer.StateReducer
import app.state.AppState
import app.state.EntityState
import app.state.PointPaymentAdState
import app.state.StateOfUseState
import app.state.VideoListScreenState
import com.dramelin.ugotoru.common.redux.states.migration.AppStateStore
import com.dramelin.ugotoru.common.redux.states.migration.EncryptedPointPaymentAdStateAdapter
import com.dramelin.ugotoru.common.redux.states.migration.LegacySettingsStore
import com.dramelin.ugotoru.common.redux.states.migration.PointPaymentAdStateAdapter
import app.settings.crypto.VideoCursorMapper
import app.ads.AdLoader
import app.ads.BillingManager
import app.ads.RectangleAdListener
import app.ui.dialog.AdDialogFragment

import com.dramelin.ugotoru.modules.UgotoruForegroundService
import com.dramelin.ugotoru.modules.WebViewActivity
import com.dramelin.ugotoru.modules.main.MainActivity
import com.dramelin.ugotoru.modules.player.PlayerActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import hotchemi.android.rate.AppRate

import java.security.KeyStore
import java.util.Calendar
import java.util.Date

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.rekotlin.Store

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Registers itself for lifecycle callbacks in onCreate, so the overrides below see every activity
 * in the process.
 */
class App : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Counts activities between onActivityStarted and onActivityStopped, so 0 means none is
     * visible. It is incremented after the zero check on start and decremented before the zero
     * check on stop, so each check sees only the other activities.
     */
    private var startedCount = 0

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
        // The completion callback ignores the initialization status, so nothing here waits for ads
        // to be ready.
        MobileAds.initialize(applicationContext, EmptyAdListener)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        // The rating prompt becomes eligible 7 days after install and after 3 launches, and it
        // reminds again 7 days after being postponed.
        AppRate.with(applicationContext)
            .setInstallDays(7)
            .setLaunchTimes(3)
            .setRemindInterval(7)
            .setDebug(false)
            .monitor()
        // The trace covers only the synchronous restore chain. It stops before the store dispatch
        // and does not cover the launched coroutine.
        val trace = FirebasePerformance.startTrace("initializeFunc")
        var state: AppState? = null
        val context = applicationContext
        // 保存形式の新しい順に状態の復元を試す
        state = restoreAppState(context)
        if (state == null) {
            state = restoreAppState2(context)
        }
        if (state == null) {
            state = restoreAppState3(context)
        }
        if (state == null) {
            state = restoreAppState4(context)
        }
        // 旧設定からの移行
        if (state == null) {
            state = restoreAppState5(context)
        }
        // どれも復元できなければ初期状態
        if (state == null) {
            state = AppState()
        }
        // Logged with the state as restored, before onActivityStarted dispatches AppLaunched and
        // changes it.
        AnalyticsReporter.logUserSettings(applicationContext, state)
        FirebaseCrashlytics.getInstance().setCustomKey("latest_launched_version", state.stateOfUse.latestLaunchedVersion)
        // At this point the version still holds the value saved by the previous run. For example,
        // a saved 90 against a current VERSION of 91 gives true, which re-enables the rating
        // dialog and is passed on to the cache coroutine.
        val showDialog = state.stateOfUse.latestLaunchedVersion != AppLaunched.VERSION
        // バージョンが変わったら評価ダイアログを再び表示できるようにする
        if (showDialog) {
            AppRate.with(applicationContext).setAgreeShowDialog(true)
        }
        // Runs on GlobalScope, so it is tied to no activity and may still be running when the
        // first activity starts.
        GlobalScope.launch {
            InitCacheCoroutine(context, showDialog)()
        }
        trace.stop()
        // The store starts from the reducer's default state, and this replaces it with the
        // restored one. onCreate runs before any activity callback, so onActivityStarted already
        // reads the restored values.
        sessionStore.dispatch(RestoreAppState(state))
        // These defaults apply until fetched values are activated. onActivityStopped fetches and
        // onActivityStarted activates, so fetched values take effect only on the next entry to the
        // foreground.
        Firebase.remoteConfig.setDefaultsAsync(
            mapOf(
                "use_ad_type" to "rectangle",
                "point_for_rectangle" to 3,
                "cool_time_for_rectangle" to 5,
                "cool_time_for_clicked_rectangle" to 15,
                "point_for_interstitial" to 5,
                "cool_time_for_interstitial" to 5,
                "cool_time_for_clicked_interstitial" to 15,
                "use_ad_timing_exit" to true,
                "use_ad_timing_foreground" to false,
                "information_key" to "_default",
                "walkthrough_key" to "_default",
                "message_for_interstitial" to "",
                "message_for_rectangle" to ""
            )
        )
    }

    /**
     * This reads the newest format from the "com.dramelin.ugotoru.1" file and accepts
     * latestLaunchedVersion >= 91. Any failure returns null so the next format is tried: bad
     * Base64, wrong key, bad padding, malformed JSON, or a null parse result.
     */
    private fun restoreAppState(context: Context): AppState? {
        // Without the alias the stored ciphertext cannot be decrypted, so this format is skipped
        // before the preferences are read.
        if (!keyStore.containsAlias(context.keyAlias)) {
            return null
        }
        // Ciphertext and IV are stored Base64-encoded under separate keys of the same file. If
        // either is missing, this attempt returns null.
        val encrypted = context.getSharedPreferences("com.dramelin.ugotoru.1", Context.MODE_PRIVATE)
            .getString("APP_STATE", null) ?: return null
        val iv = context.getSharedPreferences("com.dramelin.ugotoru.1", Context.MODE_PRIVATE)
            .getString("APP_STATE_IV", null) ?: return null
        return try {
            val key = keyStore.getKey(context.keyAlias, null)
            // This is the same transformation onActivityStopped uses to write. Decryption only
            // succeeds with the IV that was saved together with that ciphertext.
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)))
            val decrypted = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT))
            val state = Gson().fromJson(String(decrypted, Charsets.UTF_8), AppState::class.java)
            if (state.stateOfUse.latestLaunchedVersion >= 91) state else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Uses the same decryption as restoreAppState but reads the "com.dramelin.ugotoru.0" file and
     * accepts a latestLaunchedVersion of 68 or more. For example, a state saved at 70 is returned,
     * while one at 67 gives null. Any exception inside the try also gives null.
     */
    private fun restoreAppState2(context: Context): AppState? {
        if (!keyStore.containsAlias(context.keyAlias)) {
            return null
        }
        val encrypted = context.getSharedPreferences("com.dramelin.ugotoru.0", Context.MODE_PRIVATE)
            .getString("APP_STATE", null) ?: return null
        val iv = context.getSharedPreferences("com.dramelin.ugotoru.0", Context.MODE_PRIVATE)
            .getString("APP_STATE_IV", null) ?: return null
        return try {
            val key = keyStore.getKey(context.keyAlias, null)
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)))
            val decrypted = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT))
            val state = Gson().fromJson(String(decrypted, Charsets.UTF_8), AppState::class.java)
            if (state.stateOfUse.latestLaunchedVersion < 68) null else state
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Plain JSON in "com.dramelin.ugotoru" where only PointPaymentAdState is encrypted, through an
     * adapter that holds the keystore key. It accepts 42..68 inclusive. With the "" default, Gson
     * yields null and the field access throws, which is caught and returns null.
     */
    private fun restoreAppState3(context: Context): AppState? {
        val json = context.getSharedPreferences("com.dramelin.ugotoru", Context.MODE_PRIVATE)
            .getString("APP_STATE", "") ?: return null
        return try {
            // The alias check sits inside the try, so an exception from the keystore also ends in
            // null.
            if (!keyStore.containsAlias(context.keyAlias)) {
                return null
            }
            val key = keyStore.getKey(context.keyAlias, null)
            // Only PointPaymentAdState goes through the key-holding adapter. The rest of AppState
            // is read by Gson's default reflection.
            val state = GsonBuilder()
                .registerTypeAdapter(PointPaymentAdState::class.java, EncryptedPointPaymentAdStateAdapter(key))
                .create()
                .fromJson(json, AppState::class.java)
            if (state.stateOfUse.latestLaunchedVersion >= 42 && state.stateOfUse.latestLaunchedVersion <= 68) state else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads the same plain JSON as restoreAppState3 but with an adapter that takes no key, and
     * accepts versions 22 to 42 inclusive. Version 42 falls in both ranges, and this routine is
     * reached only when restoreAppState3 returned null. With the "" default, the null parse result
     * throws on field access and is caught as null.
     */
    private fun restoreAppState4(context: Context): AppState? {
        val json = context.getSharedPreferences("com.dramelin.ugotoru", Context.MODE_PRIVATE)
            .getString("APP_STATE", "") ?: return null
        return try {
            val state = GsonBuilder()
                .registerTypeAdapter(PointPaymentAdState::class.java, PointPaymentAdStateAdapter())
                .create()
                .fromJson(json, AppState::class.java)
            if (state.stateOfUse.latestLaunchedVersion < 22 || state.stateOfUse.latestLaunchedVersion > 42) null else state
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Builds an AppState from the legacy settings store and then clears the legacy preference
     * files. It reads nothing and clears nothing unless point and totalPoint are non-negative and
     * the version is between 1 and 13.
     */
    private fun restoreAppState5(context: Context): AppState? {
        val settings = LegacySettingsStore(context)
        if (settings.point < 0 || settings.totalPoint < 0 || settings.version < 1 || settings.version > 13) {
            return null
        }
        // The tag list is a JSON array under TAG_ID_LIST. The "[]" default parses to an empty
        // list.
        val tagJson = settings.context.getSharedPreferences("com.dramelin.ugotoru.tags", Context.MODE_PRIVATE)
            .getString("TAG_ID_LIST", "[]")
        val tags = Gson().fromJson(tagJson, Array<Tag>::class.java).toList()
        // Without read permission for external storage no query runs and the video list is empty.
        // Otherwise, every MediaStore row whose mime_type starts with "video/" is mapped, and use
        // closes the cursor. A null cursor also gives an empty list.
        val videos = if (ContextCompat.checkSelfPermission(settings.context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
            emptyList()
        } else {
            val cursor = settings.context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                arrayOf("_id", "title", "duration", "datetaken"),
                String.format("%s LIKE ?", "mime_type"),
                arrayOf("video/%"),
                null)
            cursor?.use { it.map(VideoCursorMapper(settings)) } ?: emptyList()
        }
        val entity = EntityState(tags, videos)

        // Dates are stored as millisecond strings. An empty or non-numeric string gives a null
        // date.
        val startDateText = settings.preferences.getString("SETTINGS_FILTER_START_DATE", "") ?: ""
        val startDate = startDateText.toLongOrNull()?.let { Date(it) }
        val endDateText = settings.preferences.getString("SETTINGS_FILTER_END_DATE", "") ?: ""
        val endDate = endDateText.toLongOrNull()?.let { Date(it) }
        // A missing weekday set defaults to all seven values, "0" to "6".
        val weekdays = settings.preferences.getStringSet("SETTINGS_FILTER_WEEKDAY", null)
            ?: mutableSetOf("0", "1", "2", "3", "4", "5", "6")
        val filterSetting = FilterSetting(startDate, endDate, weekdays)
        // Missing sort keys default to DATE and DESC. A stored value must match an enum name
        // exactly for valueOf to accept it.
        val sortType = SortField.valueOf(settings.preferences.getString("SETTINGS_SORT_TYPE", null) ?: SortField.DATE.name)
        val sortOrder = SortOrder.valueOf(settings.preferences.getString("SETTINGS_SORT_ORDER", null) ?: SortOrder.DESC.name)
        val sortSettings = SortSettings(sortType, sortOrder)
        // The grid flag maps true, which is also the default, to TILE and false to LIST.
        val viewMode = if (settings.preferences.getBoolean("SETTINGS_VIEW_GRID", true)) ViewMode.TILE else ViewMode.LIST
        val videoListScreen = VideoListScreenState(viewMode, filterSetting = filterSetting, sortSettings = sortSettings)

        val pref = settings.preferences
        // The end-of-pro time is stored encrypted with the legacy store's secretKey and its own
        // IV. A missing value or a missing IV gives Date(0).
        val encryptedTime = pref.getString("SETTINGS_END_OF_PRO_TIME", null)
        val endOfProTime = if (encryptedTime == null) {
            Date(0L)
        } else {
            val ivText = pref.getString("SETTINGS_END_OF_PRO_TIME_IV", null)
            if (ivText == null) {
                Date(0L)
            } else {
                val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                cipher.init(Cipher.DECRYPT_MODE, settings.secretKey, IvParameterSpec(Base64.decode(ivText, Base64.DEFAULT)))
                // If decryption or the number parse fails, the result falls back to 0, so the date
                // becomes the epoch, the same as in the missing cases.
                val time = try {
                    String(cipher.doFinal(Base64.decode(encryptedTime, Base64.DEFAULT)), Charsets.UTF_8).toLong()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0L
                }
                Date(time)
            }
        }
        // A missing value defaults to 0L, which is the epoch.
        val latestDisplayAdDate = Date(settings.preferences.getLong("SETTINGS_LATEST_DISPLAY_AD_DATE", 0L))
        val pointPaymentAd = PointPaymentAdState(
            point = settings.point,
            totalPoint = settings.totalPoint,
            endOfProTime = endOfProTime,
            latestDisplayAdDate = latestDisplayAdDate)
        val latestLaunchDate = Date(settings.preferences.getLong("SETTINGS_LATEST_LOGIN_DATE", 0L))
        val stateOfUse = StateOfUseState(
            latestLaunchDate = latestLaunchDate,
            latestLaunchedVersion = settings.version)
        val restorePlayback = settings.preferences.getBoolean("SETTINGS_RESTORE_PLAYBACK", true)
        val state = AppState(
            restorePlayback = restorePlayback,
            stateOfUse = stateOfUse,
            pointPaymentAd = pointPaymentAd,
            entity = entity,
            videoListScreen = videoListScreen)

        // 移行が済んだ旧設定は削除
        settings.preferences.edit().clear().apply()
        settings.context.getSharedPreferences("com.dramelin.ugotoru.video_info", Context.MODE_PRIVATE)
            .edit().clear().apply()
        settings.context.getSharedPreferences("com.dramelin.ugotoru.tags", Context.MODE_PRIVATE)
            .edit().clear().apply()
        return state
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    /**
     * The block inside the zero check runs only for the first activity to start while none is
     * started, which is the entry to the foreground. Later starts only increase the count.
     */
    override fun onActivityStarted(activity: Activity) {
        if (this.startedCount == 0) {
            if (activity is PlayerActivity) {
                // フォアグラウンドサービス停止
                if (activity.intent.action == null) {
                    if (UgotoruForegroundService.running && sessionStore.state.backgroundPlayback) {
                        // From API level 26 (O) the stop intent goes through
                        // startForegroundService. Older versions use startService with the same
                        // intent.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val intent = Intent(this@App, UgotoruForegroundService::class.java)
                            intent.setAction("stop")
                            UgotoruForegroundService.running = false
                            startForegroundService(intent)
                        } else {
                            val intent = Intent(this@App, UgotoruForegroundService::class.java)
                            intent.setAction("stop")
                            UgotoruForegroundService.running = false
                            startService(intent)
                        }
                    }
                }
            } else if (activity is MainActivity) {
                val appState = sessionStore.state
                if (appState.isPointPaymentExpired) {
                    // A foreground ad needs isPointPaymentExpired and the remote flag. Any use_ad_type
                    // other than "interstitial" shows the rectangle ad.
                    if (Firebase.remoteConfig.getBoolean("use_ad_timing_foreground")) {
                        val useType: String = Firebase.remoteConfig.getString("use_ad_type")
                        when (useType) {
                            "interstitial" -> {
                                // The interstitial is shown only if it is already loaded when this
                                // runs. Otherwise this start shows nothing.
                                val wrap = AdLoader.instance.loadInterstitial(this, true)
                                if (wrap.isLoaded) {
                                    wrap.show()
                                }
                            }
                            else -> {
                                val adListener = RectangleAdListener(true, this)
                                // The rectangle AdView is cached in AdLoader.adView and reused. A
                                // new one is created, loaded and cached only when none exists yet.
                                var adView = AdLoader.adView
                                if (adView == null) {
                                    adView = AdView(this)
                                    adView.adSize = AdSize.MEDIUM_RECTANGLE
                                    adView.adUnitId = getString(R.string.admob_banner)
                                    adView.adListener = adListener
                                    adView.loadAd(AdRequest.Builder().build())
                                    AdLoader.adView = adView
                                }
                                // The blur dialog is shown only when the AdView is not currently
                                // loading.
                                if (!adView.isLoading) {
                                    val ad = (activity as MainActivity)
                                    val dialog = AdDialogFragment()
                                    dialog.adView = adView
                                    ad.showBlurDialog(dialog)
                                }
                            }
                        }
                    }
                }
            }
            // calendar2 becomes today at 04:00:00 local time; milliseconds are not reset. For
            // example, at 09:30 with the last launch yesterday at 23:00, now is after 04:00 and
            // the last launch is before it, so CloseAd is dispatched. Before 04:00, nothing is
            // dispatched.
            val calendar2 = Calendar.getInstance()
            val calendar = Calendar.getInstance()
            calendar2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 4, 0, 0)
            if (Date().after(calendar2.time)) { // 4:00以降？
                if (sessionStore.state.stateOfUse.latestLaunchedDate.before(calendar2.time)) { // 最終起動が4:00以前？
                    sessionStore.dispatch(CloseAd())
                }
            }
            // The 4:00 check above reads latestLaunchedDate before this dispatch.
            sessionStore.dispatch(AppLaunched())
            // The state is read after AppLaunched, so the Crashlytics keys reflect whatever that
            // action changed.
            val state = sessionStore.state
            val fa = FirebaseCrashlytics.getInstance()
            fa.setCustomKey("list_tags", Integer.toString(state.entityState.tags.size))
            fa.setCustomKey("list_videos", Integer.toString(state.entityState.videos.size))
            fa.setCustomKey("num_of_launches", Integer.toString(state.stateOfUse.numOfLaunches))
            fa.setCustomKey("launches_from_other", Integer.toString(state.stateOfUse.numOfLaunchesFromOtherApp))
            fa.setCustomKey("operating_time_ms", java.lang.Long.toString(state.stateOfUse.totalOperatingTime))
            // Applies the values fetched when the app last went to the background.
            Firebase.remoteConfig.activate()
            // Purchases are re-queried on every entry to the foreground.
            purchaseRestore()
        }
        this.startedCount++
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    /**
     * The decrement comes first, so the block below runs when the last started activity stops. The
     * save that follows runs on every stop, not only the last one.
     */
    override fun onActivityStopped(activity: Activity) {
        this.startedCount--
        if (this.startedCount == 0) {
            // The fetched values stay inactive until activate() is called on the next entry to the
            // foreground.
            Firebase.remoteConfig.fetch()
            sessionStore.dispatch(AppStopped())
            // フォアグランドサービス起動
            if (activity is PlayerActivity) {
                if (!UgotoruForegroundService.running) {
                    // The service is started only for a player opened with no intent action, with
                    // background playback on and the service not marked running. The player's
                    // current playState is passed as an extra.
                    if (activity.intent.action == null) {
                        if (sessionStore.state.backgroundPlayback) {
                            val intent = Intent(this@App, UgotoruForegroundService::class.java)
                            intent.setAction("start")
                            UgotoruForegroundService.running = true
                            intent.putExtra(
                                "play_state_extra",
                                activity.viewModel.playState)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(intent)
                            } else {
                                startService(intent)
                            }
                        }
                    }
                }
            }
        }
        val context = applicationContext
        // Serializes the full state and encrypts it. Both Base64 values are written in a single
        // edit, so a reader of the two keys gets a ciphertext and IV that match.
        val appStateStore = AppStateStore(context)
        val raw = sessionStore.state
        val serialized = Gson().toJson(raw)
        try {
            val key = appStateStore.getKey()
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            // No IV is passed, so the cipher generates one. It is read back from cipher.iv after
            // encryption.
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val encrypted = cipher.doFinal(serialized.toByteArray(charset("UTF-8")))
            val base64 = Base64.encodeToString(encrypted, Base64.DEFAULT)
            val iv = cipher.iv
            val base64iv = Base64.encodeToString(iv, Base64.DEFAULT)
            appStateStore.getPreferences().edit().putString("APP_STATE", base64).putString(
                "APP_STATE_IV", base64iv).apply()
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        AnalyticsReporter.logUserSettings(
            applicationContext,
            sessionStore.state)
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Creates a new BillingManager on each call and passes PurchaseRestorer, a no-argument
     * function, to startConnection.
     */
    private fun purchaseRestore() {
        val billingManager = BillingManager(this)
        billingManager.startConnection(PurchaseRestorer(billingManager))
    }

    companion object {
        /**
         * The reducer builds AppState() from the null state until onCreate dispatches RestoreAppState.
         * ThunkMiddlewareFactory is what allows Thunk actions to be dispatched.
         */
        @JvmField
        val sessionStore: Store<AppState> =
            Store(
                StateReducer::reduce,
                null,
                listOf(ThunkMiddlewareFactory))

        /**
         * The same store, under the name the data bindings read it by.
         */
        @JvmField
        val store: Store<AppState> = sessionStore

        /**
         * Loaded once on first use. load(null) is the standard initialization for AndroidKeyStore.
         */
        private val keyStore: KeyStore by lazy {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            keyStore
        }

        /**
         * The base URL comes from the ugotoru.api.url system property, with a built-in fallback.
         * Retrofit requires it to end with "/".
         */
        val apiService: AuthApi by lazy {
            Retrofit.Builder()
                .baseUrl(System.getProperty("ugotoru.api.url", "https://functions.example/v1/"))
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()
                .create(AuthApi::class.java)
        }

        /**
         * Gives other classes access to the lazily loaded keystore, since the property itself is
         * private.
         */
        fun keyStore(): KeyStore {
            return keyStore
        }

        @Suppress("MemberVisibilityCanBePrivate")
        fun openWebView(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(
                "intent_web_url", url)
            context.startActivity(intent)
        }
    }
}
