/*
 * Shows the tag list panel, lets the user pick, create, rename, delete and reorder tags, and sends
 * each change to the session store as an action. Its view model is subscribed to the store between
 * onStart and onStop, and LiveData observers set in onViewCreated push tags, the current tag and
 * the loading flag into the adapter. While loading is true the adapter is in sort mode, dragging
 * is attached and the close button is locked. onCreateView must run before onViewCreated, since
 * binding is only set there.
 */
package app.modules.library.tags

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ListPanelBinding
import app.frame.Tag
import app.context
import app.ui.dialog.BlurDialogFragment
import app.ui.dialog.HelpLinkClickListener
import app.video.action.AddTag
import app.video.action.RemoveTag
import app.video.action.RenameTag
import app.video.action.SetTag
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.google.firebase.analytics.FirebaseAnalytics

class TagsFragment : BlurDialogFragment() {
  private lateinit var viewModel: TagListViewModel
  private lateinit var binding: ListPanelBinding

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    // binding is lateinit; any read before this line throws.
    binding = DataBindingUtil.inflate(inflater, R.layout.dialog_tags, container, false)
    binding.lifecycleOwner = viewLifecycleOwner
    // Hands these views to the base dialog for its blur effect.
    blurImage = binding.topImage
    guideline = binding.topGuideline
    return binding.root
  }

  override fun onResume() {
    super.onResume()
    val activity = requireActivity()
    // Records the screen view each time the panel comes to the front.
    FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, "display_tags", null)
  }

  override fun onStart() {
    super.onStart()
    // viewModel is set in onViewCreated, which runs before onStart, so it is ready here; unsubscribe in
    // onStop receives the same instance.
    App.sessionStore.subscribe(viewModel, ViewStateMapper.instance)
  }

  override fun onStop() {
    super.onStop()
    // Drops the subscription made in onStart so the view model stops receiving store updates.
    App.sessionStore.unsubscribe(viewModel)
  }

  override fun onShown() {}

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Must be ready before onStart subscribes it.
    viewModel = ViewModelProvider(this).get(TagListViewModel::class.java)
    binding.setViewModel(viewModel)

    binding.rootLayout.setOnClickListener {
      dismissWithFade()
    }
    // Setting a listener makes the window clickable, so taps inside it are consumed and never
    // reach the root's dismiss listener.
    binding.windowLayout.setOnClickListener(PlaceholderClickListener.instance)

    binding.helpButton.setOnClickListener(HelpLinkClickListener(this, R.string.help_url_tag_list))

    // アダプターを設定する.
    binding.itemList.adapter = TagsAdapter(tagListener)
    binding.itemList.layoutManager = LinearLayoutManager(requireContext(),
        LinearLayoutManager.VERTICAL, false)

    // タグリストの更新結果を反映.
    viewModel.tags.observe(viewLifecycleOwner) {
      val tags = it ?: emptyList()
      val adapter = requireBinding().itemList.adapter as? TagsAdapter
      // Rebinds only when the list content changed, comparing lists by equality.
      if (adapter != null && adapter.tags != tags) {
        adapter.tags = tags
        adapter.notifyDataSetChanged()
      }
    }

    // 選択中のタグを選択.
    viewModel.currentTag.observe(viewLifecycleOwner) {
      val adapter = requireBinding().itemList.adapter as? TagsAdapter
      // Calls no notify method, so the highlight changes only when rows are next bound.
      adapter?.selectedTag = it ?: Tag.ALL_VIDEOS
    }

    // ロード中か否かの状態が変更されたら...
    viewModel.loading.observe(viewLifecycleOwner) {
      // 編集モードの場合、アイテムをインタラクティブに表示.
      val adapter = requireBinding().itemList.adapter as TagsAdapter
      val isLoading = it ?: false
      // Rebinds all rows only when sort mode actually flips.
      if (adapter.sortMode != isLoading) {
        adapter.sortMode = isLoading
        adapter.notifyDataSetChanged()
      }

      // 閉じるボタンのロック.
      requireBinding().secondaryImage.isEnabled = it != true

      // 編集モードならドラッグアンドドロップ可能に.
      if (it == true) {
        // Attaching lets rows be dragged; passing null below detaches it and ends drag support.
        itemTouchHelper.attachToRecyclerView(requireBinding().itemList)
      } else {
        itemTouchHelper.attachToRecyclerView(null)
      }
    }

    // 閉じるボタン.
    binding.secondaryImage.setOnClickListener {
      // The close button is also locked in code, so a click during sort mode does nothing.
      if (viewModel.loading.value != true) {
        dismissWithFade()
      }
    }
  }

  /**
   * Created once per fragment; only allows vertical drags and no swipes.
   */
  private val itemTouchHelper = ItemTouchHelper(TagReorderCallback(
      ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0))

  private val tagListener = object : TagsAdapter.TagActionListener {
    override fun selectTag(tag: Tag, container: View) {
      // Selecting a tag also closes the panel.
      App.sessionStore.dispatch(SetTag(tag))
      dismissWithFade()
    }

    override fun renameTag(tag: Tag, container: View) {
      // Starts filled with the current name; the action is dispatched with whatever text is
      // confirmed, even if unchanged.
      val editText = EditText(container.context)
      editText.setSingleLine()
      editText.setText(tag.name)
      editText.requestFocus()

      AlertDialog.Builder(requireContext())
          .setTitle(R.string.tags_edit)
          .setMessage(R.string.tags_edit_message)
          .setView(editText)
          .setNegativeButton(R.string.cancel, null)
          .setPositiveButton(R.string.update) { _, _ ->
            val newName = editText.text.toString()
            // Uses the id, so the rename reaches the stored tag and not the copy held here.
            App.sessionStore.dispatch(RenameTag(tag.id, newName))
          }
          .create()
          .also { dialog ->
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            // Shown only after the soft input mode is set, so the keyboard opens with the dialog.
            dialog.show()
          }
    }

    override fun confirmDelete(tag: Tag, container: View) {
      // The message includes the tag name, and deletion is dispatched only on the positive button.
      AlertDialog.Builder(requireContext())
          .setTitle(R.string.tags_delete_confirm)
          .setMessage(resources.getString(R.string.tags_delete_confirm_message, tag.name))
          .setPositiveButton(R.string.delete) { _, _ ->
            App.sessionStore.dispatch(RemoveTag(tag.id))
          }
          .setNegativeButton(R.string.cancel, null)
          .show()
    }

    override fun selectNone(view: View) {
      // Clearing the choice uses the same SetTag action with the all-videos tag.
      App.sessionStore.dispatch(SetTag(Tag.ALL_VIDEOS))
      dismissWithFade()
    }

    override fun createTag(view: View) {
      val editText = EditText(requireContext())
      editText.setSingleLine()
      editText.requestFocus()

      AlertDialog.Builder(requireContext())
          .setTitle(R.string.tags_create)
          .setMessage(R.string.tags_create_message)
          .setView(editText)
          .setNegativeButton(R.string.cancel, null)
          .setPositiveButton(R.string.create) { _, _ ->
            val tagName = editText.text.toString()
            // An empty name creates nothing and logs nothing.
            if (tagName.isNotEmpty()) {
              App.sessionStore.dispatch(AddTag(tagName))

              // タグの作成をロガーへ記録.
              val context = viewModel.context
              val bundle = Bundle()
              bundle.putString("title", tagName)
              // The event name becomes action_tags_create_tag, since analytics event names take
              // underscores, not hyphens.
              FirebaseAnalytics.getInstance(context)
                  .logEvent("action_tags_create-tag".replace("-", "_"), bundle)
            }
          }
          .create()
          .also { dialog ->
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            dialog.show()
          }
    }
  }

  /**
   * Throws if binding has not yet been set in onCreateView.
   */
  private fun requireBinding() = binding

  /**
   * Adds nothing to the base teardown; the store unsubscription already happened in onStop.
   */
  override fun onDestroy() {
    super.onDestroy()
  }
}
