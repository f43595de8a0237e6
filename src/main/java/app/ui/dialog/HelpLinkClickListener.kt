/*
 * Click listener for help links. It logs an analytics event chosen by the URL's string resource
 * ID, then opens that URL in the app's web view. Both player help URLs log the same event. An ID
 * with no match logs nothing but is still opened.
 */
package app.ui.dialog

import android.content.Context
import android.view.View
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * ヘルプリンクをタップされたときの対応。 Firebase analytics 記録と URL を開く。
 */
internal class HelpLinkClickListener(

        /** ヘルプダイアログのフラグメントインスタンス。Context と文字列の取得に使う。 */
        private val fragment: BlurDialogFragment,

        /** 開く URL の文字列リソース ID。 */
        private val urlId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (urlId) {
            R.string.help_url -> {
                // 本体設定ヘルプ
                logHelpEvent(fragment.requireContext(), "action_settings_help")
            }

            R.string.help_url_capture -> {
                // 取込ヘルプ
                logHelpEvent(fragment.requireContext(), "action_capture_help")
            }

            R.string.help_url_comparable_player -> {
                // playerヘルプ
                logHelpEvent(fragment.requireContext(), "action_player_help")
            }

            R.string.help_url_filter_sort -> {
                // 動画/タグ検索/ソート ヘルプ
                logHelpEvent(fragment.requireContext(), "action_filter-sort_help")
            }

            R.string.help_url_single_player -> {
                // playerヘルプ
                logHelpEvent(fragment.requireContext(), "action_player_help")
            }

            R.string.help_url_tag_list -> {
                // タグ一覧ヘルプ
                logHelpEvent(fragment.requireContext(), "action_tags_help")
            }

            R.string.help_url_video_list -> {
                // 動画一覧ヘルプ
                logHelpEvent(fragment.requireContext(), "action_videos_help")
            }

            R.string.help_url_video_properties -> {
                // 動画情報ヘルプ
                logHelpEvent(fragment.requireContext(), "action_video-property_help")
            }
        }

        // Reached for every ID, whether or not it matched a case above.
        App.openWebView(fragment.requireContext(), fragment.getString(urlId))
    }

    /** イベント名の "-" を "_" に置き換えて記録する。 */
    private fun logHelpEvent(context: Context, event: String) {
        // Analytics event names allow only letters, digits and underscores. For example,
        // action_filter-sort_help is logged as action_filter_sort_help.
        FirebaseAnalytics.getInstance(context).logEvent(event.replace("-", "_"), null)
    }
}
