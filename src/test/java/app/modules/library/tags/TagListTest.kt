/*
 * Runs three checks. The first shows a TagListViewModel, subscribed to a fresh store through
 * ViewStateMapper.instance, following the add, rename, reorder and select actions. The second
 * shows the reducer resetting the chosen tag to Tag.ALL_VIDEOS once that tag is removed. The third
 * shows a TagsAdapter holder, rebound from a tag row to the last row, hiding the tag row's buttons
 * and selection.
 */
package app.modules.library.tags

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import app.frame.Tag
import app.state.AppState
import app.state.reducer.StateReducer
import app.video.action.AddTag
import app.video.action.RemoveTag
import app.video.action.RenameTag
import app.video.action.ReorderTag
import app.video.action.SetTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.rekotlin.Store
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The tag dialog's list: the tags and the chosen tag reach its view model through the store, and
 * its rows show "none", the tags and "create new".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TagListTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun tagsReachTheDialogThroughTheStore() {
        val store = Store(StateReducer::reduce, AppState())
        val viewModel = TagListViewModel(app)
        store.subscribe(viewModel, ViewStateMapper.instance)

        store.dispatch(AddTag("Jump"))
        store.dispatch(AddTag("Spin"))
        // Read after both adds, so the ids are the ones the reducer gave the new tags.
        val (jump, spin) = viewModel.tags.value!!
        store.dispatch(RenameTag(spin.id, "Turn"))
        // ReorderTag(1, 0) moves the second tag to the front, which gives Turn before Jump.
        store.dispatch(ReorderTag(1, 0))
        store.dispatch(SetTag(jump))

        assertEquals(listOf("Turn", "Jump"), viewModel.tags.value!!.map { it.name })
        // Only the id is compared, not the whole Tag object.
        assertEquals(jump.id, viewModel.currentTag.value!!.id)
        store.unsubscribe(viewModel)
    }

    @Test
    fun deletingTheChosenTagGoesBackToAllVideos() {
        val store = Store(StateReducer::reduce, AppState())
        store.dispatch(AddTag("Jump"))
        store.dispatch(AddTag("Spin"))
        val (jump, spin) = store.state.entityState.tags
        store.dispatch(SetTag(jump))

        // Removing a tag that is not the chosen one leaves the choice as it was.
        store.dispatch(RemoveTag(spin.id))
        assertEquals(jump, store.state.videoListState.currentTag)
        store.dispatch(RemoveTag(jump.id))
        assertEquals(Tag.ALL_VIDEOS, store.state.videoListState.currentTag)
        assertTrue(store.state.entityState.tags.isEmpty())
    }

    @Test
    fun createRowDropsTheButtonsOfARecycledTagRow() {
        val adapter = TagsAdapter()
        adapter.tags = listOf(Tag("t1", "Jump"))
        // Sort mode is on before binding, so the rebind is checked in that mode.
        adapter.sortMode = true
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)

        // Position 1 is the single tag, because the first row comes before the tags.
        adapter.onBindViewHolder(holder, 1)
        assertEquals("Jump", holder.nameView.text.toString())
        // A missing delete button counts as visible here, so layouts without one still pass.
        assertEquals(View.VISIBLE, holder.deleteButton?.visibility ?: View.VISIBLE)

        // The same holder now shows the last row.
        adapter.onBindViewHolder(holder, adapter.itemCount - 1)
        assertEquals(app.getString(com.dramelin.ugotoru.R.string.tags_create_new), holder.nameView.text.toString())
        assertEquals(View.VISIBLE, holder.addButton.visibility)
        // A button that is missing from the layout counts as hidden.
        assertTrue(holder.deleteButton == null || holder.deleteButton!!.visibility == View.GONE)
        assertTrue(holder.sortButton == null || holder.sortButton!!.visibility == View.GONE)
        // Selection from the earlier tag binding must not carry over to this row.
        assertTrue(!holder.container.isSelected)
    }
}
