package app.ui.dialog

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import app.getString
import app.state.AppState
import app.state.VideoListScreenState
import app.video.action.CloudGuided
import app.video.action.SetLastVideo
import app.video.action.SetSecondaryVideo

import com.google.firebase.storage.StorageTask
import com.google.firebase.storage.FileDownloadTask

import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.mirror.MirrorActivity
import com.dramelin.ugotoru.modules.player.PlayerActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson

import java.net.URLDecoder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

import org.rekotlin.Action
import org.rekotlin.Store
import org.rekotlin.StoreSubscriber

/**
 * 딥링크 라우팅 클래스이다.
 */
class DeepLinkViewModel(application: Application) : AndroidViewModel(application), StoreSubscriber<AppState> {
    // 보존할 변수를 정의한다.
    var tabListener: TabSelectListener? = null
    var lastTabPosition = 0

    val pendingRequests: MutableMap<String, StorageTask<FileDownloadTask.TaskSnapshot>> = mutableMapOf()
    /**
     * These LiveData values change only in newState, except isLoading, which TokenAuthListener
     * sets to true and LocalizationCallback sets back to false.
     */
    val isEditing = MutableLiveData<Boolean>()
    val isMuted = MutableLiveData<Boolean>()
    val needsStoragePermission = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>()

    /**
     * Receives a title and a message; every caller passes the error string as the title, and the
     * message may be null.
     */
    var onRegistrationError: (String, String?) -> Unit = {_, _ -> }
    var onRegistered: (String?) -> Unit = {}

    /**
     * 관련 UI 를 반영한다.
     * @param state 최신 상태 클래스
     */
    override fun newState(state: AppState) {
        // 불러온 상태 여부를 반영한다.
        if (isEditing.value != state.videoListState.editing) {
            // Writing only on change stops observers being re-notified with an equal value, since
            // LiveData setValue notifies even when nothing changed; setValue also requires the
            // main thread, so newState must be delivered there.
            isEditing.value = state.videoListState.editing
        }
        // 서명 오류 여부를 반영한다.
        if (isMuted.value != state.invalidSignature) {
            // isMuted carries state.invalidSignature, whatever its name suggests.
            isMuted.value = state.invalidSignature
        }
        // 저장소 접근 권한이 없는지 여부를 반영한다.
        val noPermission = !state.storageAccessPermission
        // The flag is inverted, so true means permission is missing.
        if (needsStoragePermission.value != noPermission) {
            needsStoragePermission.value = noPermission
        }
    }

    /**
     *  딥링크를 처리한다.
     *
     *  @param activity 부른 액티비티
     *  @param uri 불러올 주소 정보
     */
    fun handleDeepLink(activity: Activity, uri: Uri) {
        // Links with any other scheme are ignored without effect.
        if (uri.scheme == "ugotoru") {
            when {
                // 플레이어일 경우 플레이어 화면을 연다.
                uri.host == "v1" && uri.path?.startsWith("/player") == true -> {
                    uri.pathSegments?.size?.let { size ->
                        if (size == 2) {
                            // If no video has that name, the let block is skipped and nothing
                            // opens.
                            val store = App.sessionStore
                            // 비디오를 가져온다.
                            store.state.findVideoByName(uri.pathSegments[1])?.let {
                                // 비디오를 설정한다.
                                store.dispatch(SetLastVideo(video = it))

                                // 인텐트를 정의한다.
                                val intent = Intent(activity, PlayerActivity::class.java)
                                // The player receives the video through the intent data, unlike
                                // the mirror branch.
                                intent.data = it.getUri(activity)
                                // 결과를 받도록 액티비티를 연다.
                                activity.startActivityForResult(
                                    intent,
                                    20000
                                )
                                // 클라우드 영상에 대해서만 값을 가진다.
                                if (!it.url.isNullOrEmpty()) {
                                    // 로깅한다.
                                    val bundle = Bundle()
                                    // The event name becomes "action_home_play_cloud_video" once
                                    // dashes are replaced; it is logged, and CloudGuided
                                    // dispatched, only when the video has a non-empty url.
                                    bundle.putString("key", it.id)
                                    FirebaseAnalytics.getInstance(activity).logEvent(
                                        "action_home_play-cloud-video".replace(
                                            "-",
                                            "_"
                                        ),
                                        bundle
                                    )
                                    // 액션을 전달한다.
                                    store.dispatch(CloudGuided())
                                }
                                // 처리를 마친다.
                                return
                            }
                        }
                    }
                }
                // 미러일 경우 미러 화면으로 전환한다.
                uri.host == "v1" && uri.path?.startsWith("/mirror") == true -> {
                    uri.pathSegments?.size?.let { size ->
                        if (size == 1) {
                            tabListener?.onTabSelected(3)
                        }
                        else if (size == 2) {
                            val store = App.sessionStore
                            // 비디오를 가져온다.
                            store.state.findVideoByName(uri.pathSegments[1])?.let {
                                // 비디오를 설정한다.
                                store.dispatch(SetLastVideo(video = it))
                                // The mirror intent carries no data; the video address reaches it
                                // only through SetSecondaryVideo in the store.
                                store.dispatch(SetSecondaryVideo(video = it.getUri(activity)))

                                // 인텐트를 정의한다.
                                val intent = Intent(activity, MirrorActivity::class.java)
                                // 결과를 받도록 액티비티를 연다.
                                activity.startActivityForResult(
                                    intent,
                                    20002
                                )
                                // 클라우드 영상에 대해서만 값을 가진다.
                                if (!it.url.isNullOrEmpty()) {
                                    // 로깅한다.
                                    val bundle = Bundle()
                                    bundle.putString("key", it.id)
                                    FirebaseAnalytics.getInstance(activity).logEvent(
                                        "action_home_guide-mirror-cloud-video".replace(
                                            "-",
                                            "_"
                                        ),
                                        bundle
                                    )
                                    // 액션을 전달한다.
                                    store.dispatch(CloudGuided())
                                }
                                // 처리를 마친다.
                                return
                            }
                        }
                    }
                }
                // 웹을 열 경우 기본적인 웹뷰 열기 요청을 받는다.
                uri.host == "v1" && uri.path?.startsWith("/web") == true -> {
                    // getQueryParameter returns the decoded value; without a url parameter nothing
                    // opens.
                    val url = uri.getQueryParameter("url")
                    url?.let {
                        // 웹뷰 열기 요청을 처리한다.
                        App.openWebView(activity, it)
                        // 즉시 반환한다.
                        return
                    }
                }
                // 환경 설정을 열 경우, 해당 탭으로 전환한다.
                uri.host == "v1" && uri.path?.startsWith("/settings") == true -> {
                    // Tab index 4 is selected; nothing happens if no listener is set.
                    tabListener?.onTabSelected(4)
                    return
                }
                // 다른 앱을 열 경우, 해당 쿼리를 처리한다.
                uri.host == "v1" && uri.path?.startsWith("/external") == true -> {
                    // The app parameter is only checked for presence; its value is never read.
                    val target = uri.getQueryParameter("app")
                    target?.let {
                        val uriTarget = uri.getQueryParameter("url")
                        uriTarget?.let { string ->
                            val uriT = Uri.parse(string)

                            uriT?.let { um ->
                                val route = ExternalLinkRouter(uri)
                                // 유튜브 주소는 스트림 주소를 구한 뒤 연다.
                                if (um.host == "www.youtube.com") {
                                    val path = um.getQueryParameter("v")
                                    // The activity opens later from the network callback, and only
                                    // if a stream address is found.
                                    fetchStreamUrl(path) { url -> route.openTargetActivity(activity, Uri.parse(url)) }
                                }
                                else if (um.host == "youtu.be") {
                                    val path = um.lastPathSegment
                                    fetchStreamUrl(path) { url -> route.openTargetActivity(activity, Uri.parse(url)) }
                                }
                                else route.openTargetActivity(activity, um)
                            }
                        }
                        // Reached even when url is absent or resolution is still pending, so
                        // handling ends here either way.
                        return
                    }
                }
                else -> return
            }
        }
    }

    /**
     * 앱 링크를 변환한다.
     *
     * @param activity 관련 액티비티
     * @param uri 해당 uri
     */
    fun convertToAppLink(activity: Activity, uri: Uri) {
        // 도메인이 다를 경우, 일반 웹뷰를 요청한다.
        if (uri.host != "www.applink.example") {
            // 웹뷰 열기 요청을 처리한다.
            App.openWebView(activity, uri.toString())
            // 즉시 반환한다.
            return
        }

        val build = Uri.Builder()
        build.scheme("ugotoru")
        // There is no else branch: an unlisted path leaves only the scheme set and still reaches
        // the intent below.
        when (uri.path) {
            "/app/v1/player" -> {
                build.authority("v1")
                build.appendPath("player")
            }
            "/app/v1/mirror" -> {
                build.authority("v1")
                build.appendPath("mirror")
            }
            "/app/v1/web" -> {
                build.authority("v1")
                build.appendPath("web")
                build.appendQueryParameter("url", uri.getQueryParameter("url"))
            }
            "/app/v1/settings" -> {
                build.authority("v1")
                build.appendPath("settings")
            }
            "/app/v1/register" -> {
                // Registration needs both course and code; any missing value reports
                // invalid_course_or_code without contacting the server.
                val course = uri.getQueryParameter("course")
                val code = uri.getQueryParameter("code")
                if (course != null && code != null) {
                    val auth = FirebaseAuth.getInstance()
                    val user = auth.currentUser
                    if (user != null) {
                        // With false, Firebase returns the cached ID token unless it has expired;
                        // TokenAuthListener then sends the registration request.
                        user.getIdToken(false).addOnSuccessListener(
                            TokenAuthListener(this, code, course)
                        )
                    } else onRegistrationError(
                        getString(R.string.error),
                        getString(R.string.error_missing_uid)
                    )
                }
                else {
                    // Invalid parameters are reported through the same callback that server errors
                    // use.
                    onRegistrationError(
                        getString(R.string.error),
                        getString(R.string.invalid_course_or_code)
                    )
                }
                // Registration never launches an intent, so it returns before the routing below.
                return
            }
        }
        // setPackage limits resolution to this app, so the ugotoru link is handled by one of its
        // own activities.
        val route = Intent(Intent.ACTION_VIEW, build.build())
        route.setPackage(activity.packageName)
        activity.startActivity(route)

    }

    /**
     * 영상의 스트림 주소를 구해 콜백으로 넘긴다.
     */
    private fun fetchStreamUrl(id: String?, onStreamUrlFetched: (String) -> Unit) {
        // 만약 아이디가 없으면 즉시 반환된다.
        id ?: return
        val retrofit = Retrofit.Builder().apply {
            baseUrl(System.getProperty("ugotoru.youtube.url", "https://www.youtube.com"))
            addConverterFactory(ScalarsConverterFactory.create())
        }.build()

        // The scalars converter hands the body back as a raw String.
        val service = retrofit.create(VideoInfoService::class.java)

        // The request becomes get_video_info?video_id=<id>&el=embedded&ps=default.
        val call = service.getVideoInfo(id, "embedded", "default")
        // enqueue runs the request in the background; on failure the trace is printed and
        // onStreamUrlFetched is never called.
        call.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<String>,
                response: Response<String>
            ) {
                if (response.isSuccessful) {
                    val videoInfo = response.body()
                    var hlsManifestUrl: String? = null

                    // The body is read as &-separated key=value pairs, and only the pair whose key
                    // starts with player_response is used.
                    videoInfo?.split("&")?.forEach {
                        if (it.startsWith("player_response")) {
                            // Only a pair that splits into exactly two parts is read; otherwise it
                            // is skipped.
                            val data = it.split("=")
                            if (data.size == 2) {
                                val playerResponse = data[1]
                                val decoded =
                                    URLDecoder.decode(playerResponse, "UTF-8")
                                // Gson turns the decoded JSON into nested maps and lists, so each
                                // level is reached by key and cast.
                                val jsonMap = Gson().fromJson(decoded, Map::class.java)
                                val streamingData = jsonMap["streamingData"] as? Map<String, Any>
                                val adaptiveFormats =
                                    streamingData?.get("adaptiveFormats") as? List<Map<String, Any>>

                                if (adaptiveFormats != null) {
                                    for (adaptiveFormat in adaptiveFormats) {
                                        // Every video/mp4 format overwrites the pick; for mp4
                                        // formats [small, hd720, hd1080] the loop stores small,
                                        // then stores hd720 and stops, so hd720 is passed on.
                                        if ((adaptiveFormat["mimeType"] as String).startsWith("video/mp4")) {
                                            val quality = adaptiveFormat["quality"] as String
                                            hlsManifestUrl = adaptiveFormat["url"] as String

                                            if (quality == "hd1080" || quality == "hd720") break
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // If no mp4 format was found, the callback is not called.
                    hlsManifestUrl?.let { onStreamUrlFetched(it) }
                }
            }
        })
    }

    /**
     * 영상 정보를 반환하는 서비스이다.
     */
    interface VideoInfoService {
        /**
         * This path is resolved against the base URL set in fetchStreamUrl.
         */
        @GET("get_video_info")
        fun getVideoInfo(
            @Query("video_id") videoId: String,
            @Query("el") el: String,
            @Query("ps") ps: String
        ): Call<String>
    }

    /**
     * 탭 선택 리스너를 정의한다.
     */
    interface TabSelectListener {
        /**
         * Receives a tab index; handleDeepLink passes 3 for the mirror link and 4 for settings.
         */
        fun onTabSelected(id: Int)
    }

}
