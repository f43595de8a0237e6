/*
 * A blurred status dialog that shows the time left until the next point-payment ad. Each onStart
 * replaces the background HandlerThread and posts an AdWaitTimer to it, which pushes ticks back to
 * the UI thread. onDestroyView stops the timer through the shared adWaitCancelled flag. Between
 * onResume and onPause, the view model is subscribed to the session store.
 */
package app.ui.dialog.status

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import app.databinding.PromptLayoutBinding as DialogStatusBinding
import app.settings.isPointPaymentAdLocked
import app.ui.dialog.BlurDialogFragment
import app.ui.dialog.HelpLinkClickListener

class StatusDialogFragment : BlurDialogFragment() {

  private lateinit var binding: DialogStatusBinding
  private lateinit var viewModel: StatusViewModel
  private var adThread: HandlerThread? = null
  private var adHandler: Handler? = null
  /**
   * The timer thread reads this on every loop pass, so setting it true ends the countdown within
   * about one second.
   */
  @Volatile var adWaitCancelled = false

  fun requireBinding(): DialogStatusBinding {
    return binding
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = DataBindingUtil.inflate(
      inflater,
      R.layout.dialog_status,
      container,
      false
    )
    // Lets LiveData bound in the layout update the views only while the view lifecycle is active.
    binding.lifecycleOwner = viewLifecycleOwner

    // ぼかし背景
    blurImage = binding.blurView

    guideline = binding.topGuide

    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // This is set before quitting, because quitSafely does not stop the loop that is already
    // running, and join would otherwise wait until the deadline.
    adWaitCancelled = true
    adThread?.quitSafely()
    try {
      adThread?.join()
      adThread = null
      adHandler = null
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun onStart() {
    super.onStart()
    // A countdown left running from an earlier start is stopped first, so only one thread ticks.
    adWaitCancelled = true
    adThread?.interrupt()
    adThread?.quitSafely()
    // Blocks the main thread until the old loop returns; the interrupt wakes its sleep, so the
    // wait is short.
    adThread?.join()
    adWaitCancelled = false
    val thread = HandlerThread("ugotoru-ad-wait-thread").also { it.start() }
    adHandler = Handler(thread.looper)
    adThread = thread
    // When ads are locked, no timer is posted and the countdown label is left as it is.
    App.sessionStore.state.isPointPaymentAdLocked.let {
      if (it) return@let
      val deadline = App.sessionStore.state.pointPaymentAd.nextAdTime
      adHandler?.post(AdWaitTimer(this, deadline))
    }
  }

  override fun onResume() {
    super.onResume()
    // viewModel is set in onViewCreated, which runs before this. Updates reach it only until
    // onPause unsubscribes.
    App.sessionStore.subscribe(viewModel) { it.select(CreateStatusViewModel(this)) }
  }

  override fun onPause() {
    App.sessionStore.unsubscribe(viewModel)
    super.onPause()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    viewModel = ViewModelProvider(this).get(StatusViewModel::class.java)
    binding.setViewModel(viewModel)
    // 背景タップで閉じる
    binding.rootLayout.setOnClickListener(ButtonClickListener(0, this))
    // ウィンドウタップはイベント遮断
    binding.windowLayout.setOnClickListener(NoOpClickListener)
    // ヘルプボタン
    binding.closeButton.setOnClickListener(HelpLinkClickListener(this, R.string.help_url_status))
    // 閉じるアイコン
    binding.closeIcon.setOnClickListener(ButtonClickListener(1, this))
    // Only true changes the label; false or null leaves the text the timer last wrote.
    viewModel.adNotLoaded.observe(viewLifecycleOwner, Observer { hasError ->
      if (hasError == true) requireBinding().nextAdTime.setText(R.string.ads_no_load)
    })
  }

  override fun onShown() {
  }

  override fun onDestroy() {
    super.onDestroy()
  }
}
