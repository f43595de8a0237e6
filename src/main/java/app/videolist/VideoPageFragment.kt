/*
 * Shows one tag's videos in a grid and sends taps to the player, the mirror screen or a properties
 * dialog. Arguments set by newInstance pick the tag and the click behaviour. onCreateView creates
 * the binding, and onViewCreated builds the view model, the adapter and the LiveData observers
 * that copy view-model state into the adapter and views. The view model takes store updates only
 * between onResume and onPause, and every callback after onViewCreated relies on the lateinit
 * viewModel and binding already being set.
 */
package app.videolist

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.VideoListBaseBinding
import app.d2p
import app.frame.Tag
import app.frame.Video
import app.context
import app.statusBarHeight
import app.library.properties.VideoPropertiesFragment
import app.state.AppState
import app.video.action.SetLastVideo
import app.video.action.SetSecondaryVideo
import app.video.action.UpdateVideo
import app.video.enums.ViewMode
import app.entity.fetch.LoadVideosThunk
import app.thunk.Thunk
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.main.MainActivity
import com.dramelin.ugotoru.modules.mirror.MirrorActivity
import com.dramelin.ugotoru.modules.player.PlayerActivity
import org.rekotlin.Subscription

class VideoPageFragment : Fragment() {

    lateinit var viewModel: VideoPageViewModel
    lateinit var binding : VideoListBaseBinding

    companion object {
        /**
         * Stores the open type, the tag and the player flag under the keys that onViewCreated and
         * itemListener read back, with the tag carried as a Parcelable.
         */
        fun newInstance(tag : Tag, type: String, isPlayer : Boolean): VideoPageFragment {
            val fragment = VideoPageFragment()
            val bundle = Bundle()
            bundle.putString("OPEN_TYPE", type)
            bundle.putParcelable("TAG_ID_FIELD", tag)
            bundle.putBoolean("IS_PLAYER", isPlayer)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Passed to the adapter in onViewCreated, so every row click, long click and selection toggle
     * ends up here.
     */
    val itemListener = object : VideoListAdapter.ItemListener {
        override fun onItemLongClick(item: Video, position: Int): Boolean {
            // The properties dialog opens only when the host is MainActivity, and under any other
            // host the long click is still consumed by returning true.
            val activity = this@VideoPageFragment.requireActivity()
            (activity as? MainActivity)?.showBlurDialog(
                VideoPropertiesFragment.newInstance(item, arguments?.getBoolean("IS_PLAYER"))
            )
            return true
        }

        override fun onItemClick(item: Video, position: Int) {
            // Recorded in the store before either screen is launched, in both branches.
            App.sessionStore.dispatch(SetLastVideo(item))

            val argument = arguments?.getString("OPEN_TYPE")

            // Mirror mode hands the video's uri to the store as the secondary video and starts
            // MirrorActivity with no intent data. Every other open type puts the uri on the
            // intent's data for the player.
            if(argument == "VIDEO_LIST_GUIDE_MIRROR") {

                val uri = item.getUri(requireContext())

                App.sessionStore.dispatch(SetSecondaryVideo(uri))

                val intent = Intent(requireActivity(), MirrorActivity::class.java)
                // Started through the activity, so the result with request code 20002 (or 20000
                // below) comes back to the activity's onActivityResult, not to this fragment.
                requireActivity().startActivityForResult(intent, 20002)

            } else {

                val intent = Intent(requireActivity(), PlayerActivity::class.java)
                intent.data = item.getUri(requireContext())
                requireActivity().startActivityForResult(intent, 20000)
            }
        }

        override fun onItemSelectChange(item: Video, isSelected: Boolean) {

            if (isSelected) {
                // toMutableSet returns a new set, so the tag id is added to or removed from a copy
                // that is then assigned back before UpdateVideo dispatches the item. Adding an id
                // already present, or removing one that is absent, leaves the set as it was but
                // still dispatches.
                item.tags = item.tags.toMutableSet().apply { add(viewModel.currentTag.id) }
            } else {
                item.tags = item.tags.toMutableSet().apply { remove(viewModel.currentTag.id) }
            }

            App.sessionStore.dispatch(UpdateVideo(item))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Paired with the subscribe in onResume, so the view model receives store updates only
        // while the page is resumed.
        App.sessionStore.unsubscribe(viewModel)
    }

    override fun onResume() {
        super.onResume()

        val topPadding = resources.getDimensionPixelSize(R.dimen.videos_header_height)
        val bottomPadding = requireContext().d2p(74)

        // Portrait adds the status bar height under the header, and landscape uses the header
        // height alone. Any other orientation value leaves the existing padding untouched.
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.recyclerView.setPadding(0, topPadding + requireContext().statusBarHeight, 0, bottomPadding)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.recyclerView.setPadding(0, topPadding, 0, bottomPadding)
            }
        }

        // ItemsTransform narrows the AppState subscription to VideoListState before it reaches the
        // view model.
        App.sessionStore.subscribe(viewModel, ItemsTransform.instance)
    }

    /**
     * kind picks the target: 0 is the refresh spinner, 1 is the permission message, 2 is edit
     * mode. A null value counts as false. owner must be a VideoPageFragment, and any other kind
     * throws.
     */
    class ValueObserver<T>(val kind: Int, val owner: Any) : Observer<T> {
        override fun onChanged(value: T?) {
            when (kind) {
                0 -> (owner as VideoPageFragment).binding.refreshLayout.isRefreshing = value == true
                1 -> (owner as VideoPageFragment).binding.messageView.visibility = if (value == true) View.VISIBLE else View.GONE
                2 -> {
                    var adapter = (owner as VideoPageFragment).binding.recyclerView.adapter as? VideoListAdapter
                    var isEditing = value == true

                    if(adapter != null) {
                        // Rebinds every row only when the mode really flips, so repeated equal
                        // values cost nothing, and with no VideoListAdapter set the change is
                        // ignored.
                        if(adapter.editing != isEditing) {
                            adapter.editing = isEditing
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Assigned here because onViewCreated and later callbacks read binding. The view lifecycle
        // owner lets data-binding expressions follow the view rather than the fragment.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_videos, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

        super.onConfigurationChanged(newConfig)

        // Screen width changes with rotation, so the column count is recomputed, and a null
        // display type counts as TILE.
        val columnCount = spanCountFor(viewModel.displayType.value ?: ViewMode.TILE)

        val layoutManager = binding.recyclerView.layoutManager as GridLayoutManager

        layoutManager.spanCount = columnCount

        val topPadding = resources.getDimensionPixelSize(R.dimen.videos_header_height)
        val bottomPadding = requireContext().d2p(74)


        // Same padding rules as onResume, but read from the new configuration.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.recyclerView.setPadding(0, topPadding + requireContext().statusBarHeight, 0, bottomPadding)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.recyclerView.setPadding(0, topPadding, 0, bottomPadding)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Without a tag argument the page shows all videos.
        val tagId = arguments?.getParcelable<Tag>("TAG_ID_FIELD") ?: Tag.ALL_VIDEOS

        // Scoped to this fragment, so the view model outlives view recreation, and currentTag is
        // overwritten on every onViewCreated.
        viewModel = ViewModelProvider(this).get(VideoPageViewModel::class.java).apply {
            currentTag = tagId
        }

        binding.setVideos(viewModel)

        if(binding.recyclerView.adapter == null) {
            binding.recyclerView.adapter = VideoListAdapter(viewModel.currentTag, itemListener)

            // The starting span of 3 holds only until the displayType observer replaces it with
            // spanCountFor's result.
            binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        }

        binding.refreshLayout.setOnRefreshListener {
            // Loading starts only when storage read permission is granted. Otherwise the
            // permission message is raised and loading is cleared, which stops the spinner through
            // ValueObserver kind 0.
            if(ContextCompat.checkSelfPermission(viewModel.context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                App.sessionStore.dispatch(Thunk(LoadVideosThunk(viewModel.context)))
            } else {
                viewModel.storagePermissionMissing.value = true
                viewModel.loading.value = false
            }
        }

        // Sets the spinner's start and end offsets, both run through d2p, with the indicator not
        // scaled.
        binding.refreshLayout.setProgressViewOffset(
            false, requireContext().d2p(54), requireContext().d2p(64))

        viewModel.videos.observe(
                viewLifecycleOwner,
                Observer {
                    (binding.recyclerView.adapter as? VideoListAdapter)?.apply {
                        // A null list clears the adapter.
                        items = it.orEmpty()
                    }
                }
            )

            viewModel.loading.observe(viewLifecycleOwner, ValueObserver<Boolean>(0, this))

            viewModel.displayType.observe(
                viewLifecycleOwner,
                Observer {
                    val span = spanCountFor(it)
                    val layoutManager = binding.recyclerView.layoutManager as GridLayoutManager
                    layoutManager.spanCount = span
                    (binding.recyclerView.adapter as? VideoListAdapter)?.apply {
                        // The adapter also receives the mode itself and falls back to TILE on
                        // null, matching spanCountFor's default.
                        displayType = it ?: ViewMode.TILE
                    }
                }
            )
            viewModel.storagePermissionMissing.observe(viewLifecycleOwner, ValueObserver<Boolean>(1, this))

            viewModel.editing.observe(viewLifecycleOwner, ValueObserver<Boolean>(2, this))

            viewModel.lastVideo.observe(
                viewLifecycleOwner,
                Observer {
                    (binding.recyclerView.adapter as? VideoListAdapter)?.apply {
                        val lastId = it?.id
                        // selectedId holds the highlighted row's id. When it changes, only the old
                        // and new rows are redrawn instead of the whole list.
                        if (selectedId != lastId) {
                            // Positions are looked up before selectedId is overwritten, since
                            // afterwards the old row could no longer be found. indexOfFirst gives
                            // -1 for a video not on this page, and that row is skipped.
                            var previousPosition = items.indexOfFirst { item -> item.id == selectedId }
                            var currentPosition = items.indexOfFirst { item -> item.id == lastId }

                            selectedId = lastId

                            if (previousPosition >= 0) {
                                notifyItemChanged(previousPosition)
                            }
                            if (currentPosition >= 0) {
                                notifyItemChanged(currentPosition)
                            }
                        }
                    }
                }
            )

            viewModel.emptyState.observe(
                viewLifecycleOwner,
                Observer {
                    // EMPTY shows only the title, the tagged and filter cases add a description,
                    // and NOT_EMPTY hides both. A null state matches no branch and leaves the
                    // views as they are.
                    when (it) {
                        VideoPageViewModel.EmptyState.EMPTY -> {
                            binding.titleView.apply {
                                visibility = View.VISIBLE
                                setText(R.string.video_list_empty)
                            }
                            binding.descriptionView.visibility = View.GONE
                        }
                        VideoPageViewModel.EmptyState.TAGGED_EMPTY -> {
                            binding.titleView.apply {
                                visibility = View.VISIBLE
                                setText(R.string.video_list_empty_tags)
                            }
                            binding.descriptionView.apply {
                                visibility = View.VISIBLE
                                setText(R.string.video_list_empty_tags_description)
                            }
                        }
                        VideoPageViewModel.EmptyState.FILTER_EMPTY -> {
                            binding.titleView.apply {
                                visibility = View.VISIBLE
                                setText(R.string.video_list_empty_filter)
                            }
                            binding.descriptionView.apply {
                                visibility = View.VISIBLE
                                setText(R.string.video_list_empty_filter_description)
                            }
                        }
                        VideoPageViewModel.EmptyState.NOT_EMPTY -> {
                            binding.titleView.visibility = View.GONE
                            binding.descriptionView.visibility = View.GONE
                        }
                    }
                }
            )
        }

    /**
     * Integer division floors the column count. With widthPixels 1080 and d2p(112) returning 336,
     * TILE gives 3, while LIST with d2p(300) returning 900 gives 1. Any other mode, including
     * null, divides like TILE, and Math.max keeps at least one column when the screen is narrower
     * than one cell.
     */
    fun spanCountFor(it: ViewMode?): Int {
        val width = when (it) {
            ViewMode.TILE -> {
                resources.displayMetrics.widthPixels / requireContext().d2p(112)
            }
            ViewMode.LIST -> {
                resources.displayMetrics.widthPixels / requireContext().d2p(300)
            }
            else -> {
                val screen = resources.displayMetrics.widthPixels
                screen / requireContext().d2p(112)
            }
        }

        return Math.max(width, 1)
    }

    /**
     * Maps the store subscription through select with FrameStateMapper, and the single shared
     * instance is what onResume passes to subscribe.
     */
    class ItemsTransform : (Subscription<AppState>) -> Subscription<VideoPageViewModel.VideoListState> {
        override fun invoke(store: Subscription<AppState>): Subscription<VideoPageViewModel.VideoListState> {
            return store
                .select(FrameStateMapper)
        }

        companion object {
            val instance = ItemsTransform()
        }
    }
}
