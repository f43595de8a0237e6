/*
 * Shows one walkthrough page: it inflates fragment_walkthrough and loads the image at the url
 * argument into its thumbnail with Glide.
 */
package app.ui.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.core.GlideRequestManager
import app.databinding.ItemVideoBaseBinding
import com.dramelin.ugotoru.R
import com.bumptech.glide.Glide

class WalkthroughFragment : Fragment() {
    private lateinit var binding: ItemVideoBaseBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_walkthrough, container, false
        )

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * binding is set in onCreateView, which runs before this. The image is requested at the root
     * view's current width and height, and a missing url argument is passed to load as null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (Glide.with(this) as GlideRequestManager)
            .load(arguments?.getString("url"))
            .override(binding.root.width, binding.root.height)
            .into(binding.thumbnail)
    }
}
