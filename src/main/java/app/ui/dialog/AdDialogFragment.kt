/*
 * Shows an AdView supplied from outside inside a blurred dialog, and closes the dialog when no ad
 * has been set. The caller assigns adView before the view is created. onCreateView inflates the
 * layout and hands the blur image and guideline to the base class. onViewCreated attaches the ad
 * and wires the dismiss clicks, and onDestroyView takes the ad back out of the frame.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.AdOverlayBaseBinding
import com.dramelin.ugotoru.R
import com.google.android.gms.ads.AdView

class AdDialogFragment : BlurDialogFragment()
{
    lateinit var binding: AdOverlayBaseBinding

    /**
     * Must be set before the dialog is shown; when it is null, both onStart and onViewCreated
     * dismiss the dialog.
     */
    var adView: AdView? = null

    class DismissClickListener(val dialog: AdDialogFragment) : View.OnClickListener
    {
        override fun onClick(p0: View?) { dialog.dismissWithFade() } }

    object NoOpClickListener : View.OnClickListener
    { override fun onClick(p0: View?) { } }

    override fun onCreateView(layoutInflater: LayoutInflater, parent: ViewGroup?, savedInstance: Bundle?): View
    {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_ad, parent, false)
        binding.lifecycleOwner = viewLifecycleOwner

        blurImage = binding.blurView
        guideline = binding.topGuide
            return binding.root
    }

    override fun onShown() {}

    override fun onStart()
    {
        super.onStart()
        // Nothing to show without a loaded ad
        if (adView == null) dismissWithFade()
    }

    override fun onResume() { super.onResume() }

    override fun onDestroyView() {
        // Removes only the ad and clears the reference, so a later view creation finds adView null
        // and dismisses; with no ad, the frame is simply emptied.
        adView?.let {
            binding.adFrame.removeView(it)
            adView = null
        } ?: run {
            binding.adFrame.removeAllViews()
        }

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        adView?.let {
            binding.adFrame.addView(it)
            binding.rootLayout.setOnClickListener(DismissClickListener(this))
            // Clicks on the inner window are consumed here so only taps outside it, or on the
            // close button, dismiss the dialog.
            binding.windowLayout.setOnClickListener(NoOpClickListener)
            binding.closeButton.setOnClickListener(DismissClickListener(this))
        } ?: run {
            dismissWithFade()
        }
    }
}
