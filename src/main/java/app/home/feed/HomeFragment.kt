/*
 * Shows the home feed and connects it to the shared session store. onViewCreated gets an
 * activity-scoped HomeViewModel, gives it click handlers and feeds its item LiveData into a
 * HomeAdapter. onResume subscribes the view model to the store and onPause unsubscribes it, so
 * store updates rebuild the list only while the fragment is resumed. onStart dispatches fetches
 * for a signed-in user, and item taps drive the host activity's bottom sheet.
 */
package app.home.feed

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListBaseBinding
import app.entity.fetch.AuthLoader
import app.entity.fetch.FetchOfficialsThunk
import app.frame.Video
import app.statusBarHeight
import app.library.properties.VideoPropertiesFragment
import app.player.state.SortOrder
import app.state.AppState
import app.thunk.Thunk
import app.ui.dialog.CacheDownloadClickListener
import app.ui.dialog.CollapseClickListener
import app.ui.home.items.HomeItem
import app.ui.home.items.PrItem
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.main.MainActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import org.rekotlin.Subscription

class HomeFragment: Fragment() {

    private lateinit var viewModel: HomeViewModel

    private lateinit var binding: ListBaseBinding

    /**
     * Narrows each store update to HomeViewModel.State, so the subscriber receives only the fields
     * the home feed reads.
     */
    private object HomeStateStreamMapper : (Subscription<AppState>) -> Subscription<HomeViewModel.State> {
        override fun invoke(subscription: Subscription<AppState>) = subscription.select(AppStateToHomeStateMapper)
    }

    /**
     * Toggles the activity's bottom sheet: a tap while it is expanded hides it, otherwise it shows
     * the video's title, expands it and rebinds all four buttons to this video, category and
     * position. Nothing happens when the host is not a MainActivity.
     */
    private val itemClickHandler = { video: Video, category: SortOrder, position: Int ->
        (requireActivity() as? MainActivity)?.let { activity ->
            val file = video.getVideoCacheFile(activity)
            val behavior = BottomSheetBehavior.from(activity.binding.bottomSheet)
            if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            } else {
                // ボトムシートに動画情報を表示
                activity.binding.title.text = video.title
                // ステートを変更
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                activity.binding.toPlayer.setOnClickListener(PlayVideoClickListener(0, position, activity, video, category))
                activity.binding.toMirror.setOnClickListener(PlayVideoClickListener(1, position, activity, video, category))
                activity.binding.toCaching.setOnClickListener(CacheDownloadClickListener(activity, file, video, behavior))
                activity.binding.cancel.setOnClickListener(CollapseClickListener(behavior))
            }
        }
        Unit
    }

    /**
     * Opens the properties dialog for the video and returns true in every case, even when the host
     * is not a MainActivity and no dialog is shown.
     */
    private val longClickHandler = { video: Video ->
        (requireActivity() as? MainActivity)?.showBlurDialog(VideoPropertiesFragment.newInstance(video, false))
        true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)

        // 自動更新を有効にする
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity()
        // The view model is scoped to the activity, so it outlives this view; the handlers are set
        // again here because they belong to the current fragment.
        viewModel = ViewModelProvider(activity).get(HomeViewModel::class.java)
        viewModel.itemClickListener = itemClickHandler
        viewModel.longClickListener = longClickHandler

        binding.setViewModel(viewModel)

        binding.recyclerView.adapter = HomeAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        // Each new list replaces the adapter's items and redraws every row; a posted null makes
        // the !! throw.
        viewModel.videoItems.observe(viewLifecycleOwner, object : Observer<List<HomeItem>?> {
            override fun onChanged(it: List<HomeItem>?) {
                (binding.recyclerView.adapter as? HomeAdapter)?.let { adapter ->
                    adapter.items = it!!
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Portrait adds the status bar height as top padding, landscape clears it, and any other
     * orientation leaves the padding as it is.
     */
    private fun updatePaddingForOrientation(orientation: Int) {
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> binding.recyclerView.setPadding(0, requireContext().statusBarHeight, 0, 0)
            Configuration.ORIENTATION_LANDSCAPE -> binding.recyclerView.setPadding(0, 0, 0, 0)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePaddingForOrientation(newConfig.orientation)
    }

    /**
     * Fetches are dispatched only when a Firebase user is signed in, and again on every start.
     */
    override fun onStart() {
        if (FirebaseAuth.getInstance().currentUser != null) {
            App.sessionStore.dispatch(Thunk(FetchOfficialsThunk(requireContext())))
            App.sessionStore.dispatch(Thunk(AuthLoader(requireContext())))
        }
        super.onStart()
    }

    /**
     * Cancels and clears the shared PrItem auto-scroll timer so it does not keep firing while the
     * fragment is stopped.
     */
    override fun onStop() {
        if (binding.recyclerView.adapter is HomeAdapter) {
            PrItem.autoScrollTimer?.cancel()
            PrItem.autoScrollTimer = null
        }
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Pairs with the subscribe in onResume.
     */
    override fun onPause() {
        App.sessionStore.unsubscribe(viewModel)
        super.onPause()
    }

    /**
     * Padding is also set here from the current configuration, so the first orientation is handled
     * and not only later changes.
     */
    override fun onResume() {
        super.onResume()
        val context = requireActivity()
        FirebaseAnalytics.getInstance(context).setCurrentScreen(context, "display_home", null)
        App.sessionStore.subscribe(viewModel, HomeStateStreamMapper)
        updatePaddingForOrientation(resources.configuration.orientation)
    }

}
