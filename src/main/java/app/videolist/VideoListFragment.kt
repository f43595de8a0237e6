/*
 * Shows videos in a ViewPager: page 0 holds all videos and each later page holds one of the
 * adapter's tags. The fragment keeps a ViewModel in step with the app's session store.
 * onViewCreated reads the open type, fetches the activity-scoped ViewModel keyed by it, wires the
 * click handlers and observes the ViewModel's LiveData. onStart subscribes that ViewModel to the
 * store through StateSelector, and onStop unsubscribes it. Button presses and page swipes dispatch
 * actions to the store, and the new state flows back through the ViewModel to the observers that
 * update the views.
 */
package app.videolist

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.frame.Tag
import app.frame.Video
import app.video.action.CheckReceipt
import app.video.action.SetEditing
import app.video.action.SetPrimaryVideo
import app.video.action.SetSecondaryVideo
import app.video.action.SetTag
import app.state.AppState
import app.databinding.VideoDetailBinding
import app.getGlideRequestManager
import app.filter.date.FilterSortFragment
import app.modules.library.tags.TagsFragment
import app.statusBarHeight
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.main.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.rekotlin.Subscription

class VideoListFragment : Fragment() {

  private lateinit var binding: VideoDetailBinding
  /**
   * Assigned in onViewCreated and used in onStart and onStop, so those calls rely on onViewCreated
   * having run first.
   */
  private lateinit var viewModel: VideoListViewModel
  /**
   * Stays OPEN_TYPE_FRAME unless the arguments carry KEY_OPEN_TYPE; it keys the ViewModel and
   * decides whether the comparison source views get bound.
   */
  private var openType: String = OPEN_TYPE_FRAME

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      state: Bundle?
  ): View {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_library, container, false)
    // Ties data-bound LiveData in the layout to the view's lifecycle, so updates stop once the
    // view is destroyed.
    binding.lifecycleOwner = viewLifecycleOwner
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onStop() {
    super.onStop()
    // Pairs with the subscribe in onStart, so the store pushes no state to a stopped fragment.
    App.sessionStore.unsubscribe(viewModel)
  }

  override fun onStart() {
    super.onStart()
    App.sessionStore.subscribe(viewModel, StateSelector)

    // Landscape puts the top guideline at 0 and portrait puts it below the status bar; any other
    // orientation leaves it unchanged, and onConfigurationChanged repeats the same rule.
    val orientation = resources.configuration.orientation
    when (orientation) {
      Configuration.ORIENTATION_LANDSCAPE -> binding.topGuide.setGuidelineBegin(0)
      Configuration.ORIENTATION_PORTRAIT ->
        binding.topGuide.setGuidelineBegin(requireContext().statusBarHeight)
    }

    val currentActivity = requireActivity()
    FirebaseAnalytics.getInstance(currentActivity).run {
      setCurrentScreen(
          currentActivity, "display_videos", null
      )
    }
  }

  override fun onViewCreated(
      view: View,
      state: Bundle?
  ) {
    // The open type must be read before the ViewModel lookup below, because it is the lookup key.
    arguments?.getString(
        KEY_OPEN_TYPE
    )?.let {
      openType = it
    }

    App.sessionStore.dispatch(CheckReceipt())
    // Activity scope plus the open-type key means fragments of the same open type in one activity
    // share a single ViewModel, while different types get separate instances.
    viewModel = ViewModelProvider(requireActivity()).get(openType, VideoListViewModel::class.java)
    binding.setViewModel(viewModel)

    binding.helpLabel.setOnClickListener(
        ClickHandler(
            HELP, this
        )
    )
    binding.toggleLayout.setOnClickListener(
        ClickHandler(
            FILTER_READY, this
        )
    )
    binding.captionView.setOnClickListener(
        ClickHandler(
            CAPTION, this
        )
    )
    binding.actionButton.setOnClickListener(
        ClickHandler(
            TAG, this
        )
    )
    binding.pagerView.addOnPageChangeListener(pageListener)

    // A null index is ignored. setCurrentItem fires onPageSelected, which skips SetTag when the
    // position already equals currentIndex, so this update does not loop back to the store.
    viewModel.currentIndex.observe(viewLifecycleOwner, Observer { index ->
      index?.let { binding.pagerView.setCurrentItem(it) }
    })
    // The value itself is unused; each emission re-reads currentTag, so the tag button is disabled
    // and drawn at half opacity on the all-videos page.
    viewModel.tagText.observe(viewLifecycleOwner, Observer {
      val enabled = viewModel.currentTag != Tag.ALL_VIDEOS
      binding.actionButton.isEnabled = enabled
      binding.actionButton.alpha = if (enabled) 1f else 0.5f
    })
    viewModel.tags.observe(viewLifecycleOwner, Observer { list ->
      (list ?: listOf()).let { tagList ->
        if ((binding.pagerView.adapter as? VideoPagerAdapter)?.items != tagList) {
          binding.pagerView.adapter = VideoPagerAdapter(
              requireContext(), tagList, openType, childFragmentManager
          )
        }
      }
    })

    // A null value counts as not editing; while editing, paging and the caption are disabled and
    // the tag button shows as selected.
    viewModel.editing.observe(viewLifecycleOwner, Observer { editing ->
      binding.actionButton.isSelected = editing ?: false
      binding.pagerView.isEnabled = !(editing ?: false)
      binding.captionView.isEnabled = !(editing ?: false)
    })

    // Both URI observers drive the same sourceLayout, thumbnail and label, so whichever emits last
    // wins: for example, a non-null primary followed by a null secondary leaves the layout hidden.
    viewModel.primaryUri.observe(viewLifecycleOwner, Observer { uri ->
      if (openType == OPEN_TYPE_FRAME) {
        binding.sourceLayout.visibility = if (uri != null) View.VISIBLE else View.GONE
        bindCompareSource(
            App.sessionStore.state.findVideoByUri(requireContext(), uri),
            R.string.video_list_comparison_destination
        )
      }
    })

    viewModel.secondaryUri.observe(viewLifecycleOwner, Observer { uri ->
      if (openType == OPEN_TYPE_FRAME) {
        binding.sourceLayout.visibility = if (uri != null) View.VISIBLE else View.GONE
        bindCompareSource(
            App.sessionStore.state.findVideoByUri(requireContext(), uri),
            R.string.video_list_comparison_source
        )
      }
    })

    binding.sourceCloseButton.setOnClickListener(ClickHandler(CLEAR, this))
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)

    when (newConfig.orientation) {
      Configuration.ORIENTATION_LANDSCAPE -> binding.topGuide.setGuidelineBegin(0)
      Configuration.ORIENTATION_PORTRAIT ->
        binding.topGuide.setGuidelineBegin(requireContext().statusBarHeight)
    }
  }


  /**
   * The integer codes choose a branch in ClickHandler, and each button gets its own code.
   */
  companion object {
    const val OPEN_TYPE_FRAME = "VIDEO_LIST_FRAME"

    const val KEY_OPEN_TYPE = "OPEN_TYPE"

    private const val HELP = 1
    private const val FILTER_READY = 2
    private const val CAPTION = 3
    private const val TAG = 4
    private const val CLEAR = 0
  }

  private val pageListener = object : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    // Example: position 3 maps to items[2] because page 0 is reserved for all videos.
    override fun onPageSelected(position: Int) {
      // Page 0 shows all videos; the other pages map to the adapter's tags
      val currentTag = if (position != 0) {
        (binding.pagerView.adapter as VideoPagerAdapter).items[position - 1]
      } else {
        Tag.ALL_VIDEOS
      }
      val oldIndex = viewModel.currentIndex.value
      if (oldIndex == null || oldIndex != position) App.sessionStore.dispatch(SetTag(currentTag))
    }

  }

  /**
   * One listener class serves every button, with index choosing the branch; it holds the fragment
   * to reach its activity, context and ViewModel.
   */
  class ClickHandler(private val index: Int, private val fragment: VideoListFragment) :
      View.OnClickListener {
    override fun onClick(v: View?) {
      when (index) {
        // The safe cast means nothing opens when the host activity is not a MainActivity.
        CAPTION -> (fragment.requireActivity() as? MainActivity)?.showBlurDialog(TagsFragment())
        HELP -> {
          fragment.getString(R.string.help_url_video_list).let { App.openWebView(fragment.requireContext(), it) }

          FirebaseAnalytics
              .getInstance(fragment.requireContext())
              .logEvent(
                  "action_videos_help".replace("-",
                      "_"
                  ), null
              )
        }
        FILTER_READY -> (fragment.requireActivity() as? MainActivity)?.showBlurDialog(FilterSortFragment())
        TAG -> {
          // Flips the current editing flag, with null counting as false, and does nothing on the
          // all-videos page, matching the disabled state set by the tagText observer.
          if (fragment.viewModel.currentTag != Tag.ALL_VIDEOS) {
            val editing = fragment.viewModel.editing.value ?: false
            val action = SetEditing(!editing)
            App.sessionStore.dispatch(action)

            FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent(
                "action_videos_tagging".replace(
                    "-", "_"
                ), null
            )
          }
        }
        CLEAR -> {
          fragment.viewModel.run {
            // Clearing both videos makes the URI observers hide sourceLayout.
            App.sessionStore.dispatch(SetSecondaryVideo(null))
            App.sessionStore.dispatch(
                SetPrimaryVideo(
                    null
                )
            )
          }
        }
      }
    }
  }

  /**
   * Narrows the store subscription to the VideoListFrameState that StateWrapper builds, so the ViewModel only gets that slice
   * of AppState.
   */
  object StateSelector :
      (Subscription<AppState>) -> Subscription<VideoListViewModel.VideoListFrameState> {
    override fun invoke(
        source: Subscription<AppState>
    ): Subscription<VideoListViewModel.VideoListFrameState> {
      // StateWrapper.instance maps each AppState to the frame state the ViewModel consumes.
      return source.select(StateWrapper.instance)
    }
  }

  private fun bindCompareSource(
      video: Video?,
      @StringRes textRes: Int
  ) {
    binding.run {
      // Loads the video's thumbnail with a watermark placeholder and sets the label from the given
      // string resource, which tells the comparison source from the destination.
      val request = getGlideRequestManager(thumbnailImage).asDrawable()
      request.load(video)
      request.placeholder(R.drawable.wartermark).into(thumbnailImage)
      sourceLabel.setText(textRes)
    }
  }
}
