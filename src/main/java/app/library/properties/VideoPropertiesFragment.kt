package app.library.properties

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.databinding.DetailBaseBinding
import app.frame.Video
import app.getGlideRequestManager
import app.save
import app.state.AppState
import app.ui.dialog.BlurDialogFragment
import app.ui.dialog.HelpLinkClickListener
import app.video.action.SetPrimaryVideo
import app.video.action.UpdateVideo
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.thumbnail_editor.ThumbnailEditorActivity
import org.rekotlin.Subscription

/**
 * The properties sheet of one video (title, date, duration, place, resolution, frame rate), shown
 * as a blur dialog over VideoPropertiesViewModel. The player list also offers the video as the
 * comparison source.
 */
class VideoPropertiesFragment : BlurDialogFragment() {

    private lateinit var binding: DetailBaseBinding
    private lateinit var viewModel: VideoPropertiesViewModel

    companion object {
        private const val KEY_VIDEO_ID = "VIDEO_ID"
        private const val KEY_IS_PLAYER = "IS_PLAYER"

        /** The compare button is offered only when isPlayer is true (the player list). */
        fun newInstance(video: Video, isPlayer: Boolean?): VideoPropertiesFragment {
            val fragment = VideoPropertiesFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_VIDEO_ID, video.id)
                putBoolean(KEY_IS_PLAYER, isPlayer == true)
            }
            return fragment
        }
    }

    /** Hands the view model the part of AppState it reads. */
    private object PropertiesStateMapper :
        (Subscription<AppState>) -> Subscription<VideoPropertiesViewModel.State> {
        override fun invoke(source: Subscription<AppState>) =
            source.select { VideoPropertiesViewModel.State(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_video_properties, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        blurImage = binding.blurImage
        guideline = binding.topGuide
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(VideoPropertiesViewModel::class.java)
        viewModel.videoId = arguments?.getString(KEY_VIDEO_ID)
        binding.setViewModel(viewModel)

        binding.rootLayout.setOnClickListener { dismissWithFade() }
        // Taps inside the window stay there instead of reaching rootLayout.
        binding.windowLayout.setOnClickListener { }
        binding.closeButton.setOnClickListener { dismissWithFade() }
        binding.helpButton.setOnClickListener(
            HelpLinkClickListener(this, R.string.help_url_video_properties))

        viewModel.video.observe(viewLifecycleOwner, Observer { video ->
            getGlideRequestManager(binding.thumbnailImage)
                .asDrawable()
                .load(video)
                .centerCrop()
                .placeholder(R.drawable.wartermark)
                .into(binding.thumbnailImage)
        })
        // The thumbnail editor opens at the video; onActivityResult keeps the frame picked there.
        binding.thumbnailImage.setOnClickListener {
            val video = viewModel.video.value ?: return@setOnClickListener
            startActivityForResult(Intent(requireContext(), ThumbnailEditorActivity::class.java).setData(video.getUri(requireContext())), 0)
        }

        // Keeps the title typed into the title field; an empty one keeps the old title.
        binding.changeTitleLabel.setOnClickListener {
            val video = viewModel.video.value ?: return@setOnClickListener
            val title = binding.titleEdit.text.toString()
            if (title.isNotEmpty() && title != video.title) {
                App.sessionStore.dispatch(UpdateVideo(video.copy(title = title)))
            }
        }

        val isPlayer = arguments?.getBoolean(KEY_IS_PLAYER) == true
        binding.compareButton.visibility = if (isPlayer) View.VISIBLE else View.GONE
        // The video becomes the comparison source; the next one played is compared with it.
        binding.compareButton.setOnClickListener {
            val video = viewModel.video.value ?: return@setOnClickListener
            App.sessionStore.dispatch(SetPrimaryVideo(video.getUri(requireContext())))
            dismissWithFade()
        }
    }

    /** The editor's frame becomes the video's thumbnail file, and its time the thumbnailTime. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val video = viewModel.video.value
        if (resultCode != Activity.RESULT_OK || data == null || video == null) return
        data.getParcelableExtra<Bitmap>("INTENT_VIDEO_THUMBNAIL_BITMAP")?.save(video.getThumbnailFile(requireContext()))
        App.sessionStore.dispatch(UpdateVideo(video.copy(thumbnailTime = data.getLongExtra("INTENT_VIDEO_THUMBNAIL", 0L))))
    }

    override fun onStart() {
        super.onStart()
        App.sessionStore.subscribe(viewModel, PropertiesStateMapper)
    }

    override fun onStop() {
        App.sessionStore.unsubscribe(viewModel)
        super.onStop()
    }
}
