package app.ui.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.dramelin.ugotoru.modules.mirror.MirrorActivity
import com.dramelin.ugotoru.modules.player.PlayerActivity

/**
 * 외부 라우팅 처리를 담당한다.
 *
 * @property uri 외부 링크 요청 주소를 정의한다.
 */
class ExternalLinkRouter(private val uri: Uri) {

    /**
     * 타겟 액티비티를 오픈한다.
     *
     * @param activity 부른 액티비티
     * @param targetUri 대상 URI
     */
    fun openTargetActivity(activity: Activity, targetUri: Uri) {
        when (uri.lastPathSegment) {
            "player" -> {
                val intent = Intent(activity, PlayerActivity::class.java)
                intent.data = targetUri
                activity.startActivityForResult(intent, 20000)
            }
            "mirror" -> {
                val intent = Intent(activity, MirrorActivity::class.java)
                intent.data = targetUri
                activity.startActivityForResult(intent, 20002)
            }
        }
    }
}
