/*
 * Base fragment that shows its content over a blurred snapshot of the activity's R.id.base view,
 * fading in when shown and out when dismissed. showIn adds or replaces it in a container.
 * onActivityCreated then builds the blur, onStart calls the onShown hook, and onResume positions
 * the guideline. A configuration change moves the guideline and rebuilds the blur after
 * blurImage's next layout. Subclasses supply guideline and blurImage, and every use of them
 * accepts null.
 */
package app.ui.dialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.os.Bundle
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.drawToBitmap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.statusBarHeight
import com.dramelin.ugotoru.R
import com.google.firebase.perf.FirebasePerformance

/**
 * フラグメントシステムを使用したダイアログ。
 */
abstract class BlurDialogFragment : Fragment() {
    /** ダイアログを閉じたときのイベント。 */
    var onDismissed: () -> Unit = NoOpAction

    /**
     * Top guideline that sits below the status bar in portrait; nothing is moved while it is null.
     */
    var guideline: Guideline? = null

    /**
     * Receives the blurred snapshot, or the fallback colour when blurring fails.
     */
    var blurImage: ImageView? = null

    fun dismissWithFade() {
        // Hides the soft keyboard first, but only when some view in the activity holds focus.
        activity?.currentFocus?.let { focus ->
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.hideSoftInputFromWindow(focus.windowToken, 0)
        }

        // The enter animation is 0 (none) and the exit animation is fade_out. commit only
        // schedules the removal, so onDismissed below runs before the fragment is actually
        // removed.
        parentFragmentManager.beginTransaction()
                .setCustomAnimations(0, R.anim.fade_out)
                .remove(this)
                .commit()

        onDismissed()
    }

    open fun onShown() {
        // Nothing to do.
    }

    fun updateGuideline(
            guideline: Guideline?,
            config: Configuration) {
        // Any other orientation leaves the guideline where it is.
        when (config.orientation) {
            Configuration.ORIENTATION_PORTRAIT ->
                guideline?.setGuidelineBegin(requireActivity().statusBarHeight)
            Configuration.ORIENTATION_LANDSCAPE ->
                guideline?.setGuidelineBegin(0)
        }
    }

    fun blurBackground() {
        val host = activity ?: return
        val base = host.findViewById<View>(R.id.base) ?: return

        // Before its first layout the view has no size and drawToBitmap would fail. A layout
        // listener is added instead; it removes itself and calls this method again, so the retry
        // happens once.
        if (base.width <= 0 || base.height <= 0) {
            // layout listener 登録して 少なくとも Viewが配置されるまで待つ。
            base.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                        view: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int) {
                    base.removeOnLayoutChangeListener(this)
                    blurBackground()
                }
            })

            return
        }

        // The trace is stopped after the try/catch, so it covers both the blurred path and the
        // fallback path.
        val trace = FirebasePerformance.getInstance().newTrace("blur_dialog")
        trace.start()
        try {
            val bitmap = base.drawToBitmap()
            val canvas = Canvas(bitmap)

            // 昼夜モードに合わせて半透明の白か黒を重ねる。
            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    canvas.drawARGB(156, 255, 255, 255)
                }

                Configuration.UI_MODE_NIGHT_YES -> {
                    canvas.drawARGB(156, 0, 0, 0)
                }
            }

            blurImage.apply {
                // view here is the fragment's root view, because ImageView has no such property.
                // This shows it again after onConfigurationChanged has hidden it.
                view?.visibility = View.VISIBLE
            }

            val rs = RenderScript.create(host)
            val allocation = Allocation.createFromBitmap(rs, bitmap)

            ScriptIntrinsicBlur
                    .create(rs, allocation.element)
                    .apply {
                        // 25 is the largest radius ScriptIntrinsicBlur accepts. Input and output
                        // are the same allocation, so the blur is done in place.
                        setRadius(25f)
                        setInput(allocation)
                        forEach(allocation)
                        destroy()
                    }

            allocation.copyTo(bitmap)
            allocation.destroy()
            rs.destroy()
            blurImage?.setImageBitmap(bitmap)
        } catch (e: Exception) {
            // ぼかしに失敗したら単色の背景にする。
            blurImage?.setBackgroundColor(host.getColor(R.color.colorGridDark))

            e.printStackTrace()
        }

        trace.stop()
    }

    fun showIn(
            fm: FragmentManager,
            contentRoot: Int) {
        // Every subclass uses the tag BlurDialogFragment. A second dialog therefore replaces
        // whatever is in contentRoot, without the fade-in, instead of stacking on top.
        // commitAllowingStateLoss lets this run even after the activity has saved its state.
        if (fm.findFragmentByTag(BlurDialogFragment::class.java.simpleName) == null) {
            fm.beginTransaction()
                    .apply {
                        setCustomAnimations(R.anim.fade_in, 0)
                        add(contentRoot, this@BlurDialogFragment, BlurDialogFragment::class.java.simpleName)
                    }
                    .commitAllowingStateLoss()
        } else {
            fm.beginTransaction()
                    .apply {
                        replace(contentRoot, this@BlurDialogFragment, BlurDialogFragment::class.java.simpleName)
                    }
                    .commitAllowingStateLoss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        blurBackground()
    }

    override fun onStart() {
        super.onStart()
        onShown()
    }

    override fun onResume() {
        super.onResume()
        updateGuideline(guideline, resources.configuration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateGuideline(guideline, newConfig)

        // The blur is rebuilt only after blurImage's next layout, when the new orientation's sizes
        // are in place.
        blurImage?.apply {
            // レイアウトが確定してからぼかしを作り直す。
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int) {
                    removeOnLayoutChangeListener(this)
                    view?.visibility = View.INVISIBLE
                    blurBackground()
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Nothing to do.
    }
}
