/*
 * Shows a blurred overlay menu for the comparison player, offering the align, overlay and inset
 * layouts plus adjust, guide line, shot and help buttons. The host sets the public state and
 * listener fields before the view is created, and onViewCreated reads them once to mark each
 * button as selected and to attach its click handler. Tapping the background closes the menu with
 * a fade. viewCache holds views that have been looked up already, and it is cleared when the view
 * is destroyed and when the dialog is shown.
 */
package app.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.getStatusBarHeight
import app.ui.dialog.BlurDialogFragment
import app.ui.dialog.HelpLinkClickListener
import app.video.enums.PictureMode
import com.dramelin.ugotoru.R

class ComparePlayerMenuDialog : BlurDialogFragment() {


    /**
     * When this is null, neither the adjust button nor the shot button is marked as selected.
     */
    var mode: PlaybackViewModel.PlaybackMode? = null
    var layoutType: PictureMode = PictureMode.Align

    var guideLineEnabled = false;
    /**
     * The listener fields are read only in onViewCreated, so changes made after that have no
     * effect. Setting a listener to null makes its button receive a null click listener.
     */
    var alignListener: ((View) -> Unit)? = {}
    var overlayListener: ((View) -> Unit)? = {}
    var insetListener: ((View) -> Unit)? = {}
    var adjustListener: ((View) -> Unit)? = {}
    var guideLineListener: ((View) -> Unit)? = {}
    var shotListener: ((View) -> Unit)? = {}


    override fun onCreateView(
            inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?
    ): View {
        // This uses the fragment's own layoutInflater instead of the inflater parameter.
        // attachToRoot is false, so the fragment machinery attaches the view.
        return layoutInflater.inflate(R.layout.dialog_dual_player_menu, group, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear();
    }

    /**
     * The cache is created on the first call to onViewCreated. Its keys are view ids.
     */
    var viewCache: HashMap<Int, View?>? = null

    override fun onViewCreated(view: View, bundle: Bundle?) {
        blurImage = view.findViewById(R.id.blur)

        // The top guideline is pushed down by the status bar height so that the menu starts below
        // the status bar.
        view
            .findViewById<Guideline>(R.id.top_guide)
            .setGuidelineBegin(getStatusBarHeight(requireContext()))

        // background lookup goes through the view cache of the fragment's root view
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var background = cache[R.id.background]
        if (background == null) {
            val root = this.view
            if (root != null) {
                background = root.findViewById(R.id.background)
                cache[R.id.background] = background
            }
        }
        (background as ConstraintLayout).setOnClickListener {
            onDismissed()
            dismissWithFade()
        }

        view.findViewById<TextView>(R.id.align).apply {
            // layoutType holds one enum value, so at most one of align, overlay and inset is shown
            // as selected.
            setSelected(layoutType == PictureMode.Align)
            setOnClickListener(alignListener?.let { View.OnClickListener(it) })
        }

        // 重ね合わせ
        view.findViewById<TextView>(R.id.overlay).apply {
                setSelected(layoutType == PictureMode.Overlay)
                setOnClickListener(overlayListener?.let { View.OnClickListener(it) })
        }

        // inset
        view.findViewById<TextView>(R.id.inset).apply {
                    setSelected(layoutType == PictureMode.Inset)
                    setOnClickListener(insetListener?.let { View.OnClickListener(it) })
        }

        // 調整
        view.findViewById<TextView>(R.id.adjust).apply {
                // Adjust and shot both compare against the same mode, so at most one of them can
                // be selected.
                setSelected(mode == PlaybackViewModel.PlaybackMode.ADJUST)
                setOnClickListener(adjustListener?.let { View.OnClickListener(it) })
        }

        // ガイド
        view.findViewById<TextView>(R.id.guide_line).apply {
            // The guide line state comes from its own flag and does not depend on mode or
            // layoutType.
            setSelected(guideLineEnabled);
            setOnClickListener(guideLineListener?.let { View.OnClickListener(it) })
        }

        // capture
        view.findViewById<TextView>(R.id.shot).apply {
            setSelected(mode == PlaybackViewModel.PlaybackMode.CAPTURE);
            setOnClickListener(shotListener?.let { View.OnClickListener(it) })
        }


        // help
        view.findViewById<Button>(R.id.help)
            .setOnClickListener(
                HelpLinkClickListener(this, R.string.help_url_comparable_player)
            )
    }


    override fun onShown() {
        // Clearing the cache forces the next lookup to query the root view again.
        viewCache?.clear()
    }
}
