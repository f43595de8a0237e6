/*
 * Lets tag rows be dragged up or down and, when the drag ends, dispatches one ReorderTag action to
 * the session store. Adapter row positions are one ahead of tag indexes because the first row is
 * not a tag, so each recorded position subtracts one. onMove only moves the row on screen and
 * remembers the latest target, while onSelectedChanged records the start on drag and sends the
 * action on idle.
 */
package app.modules.library.tags

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.video.action.ReorderTag
import com.dramelin.ugotoru.App

class TagReorderCallback(dragDirs: Int, swipeDirs: Int)
    : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {
  /**
   * Tag index where the current drag began, or -1 when no drag is active.
   */
  private var dragFrom = -1
  /**
   * Tag index of the last accepted target; it stays -1 until a move over a tag row happens.
   */
  private var dragTo = -1

  // ドラッグの許可.
  override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
    val count = recyclerView.adapter?.itemCount ?: 0
    val pos = viewHolder.adapterPosition
    // The first and last rows get no movement flags, so they can never be picked up.
    return if (pos == 0 || pos == count - 1) 0 else
      makeMovementFlags(getDragDirs(recyclerView, viewHolder), getSwipeDirs(recyclerView, viewHolder))
  }

  // ドラッグアイテムの移動.
  override fun onMove(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
    val count = recyclerView.adapter?.itemCount ?: 0
    // A drop over the first or last row returns true but records nothing, so a tag is never placed
    // outside them.
    return if (target.adapterPosition == 0 || target.adapterPosition == count - 1) {
      true
    } else {
      dragTo = target.adapterPosition - 1
      recyclerView.adapter?.notifyItemMoved(holder.adapterPosition, target.adapterPosition)
      true
    }
  }

  // ドラッグアイテムの選択.
  override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
    when (actionState) {
      ItemTouchHelper.ACTION_STATE_DRAG -> {
        // Picking up row 3 gives tag index 2; a null holder gives -1, so no action is sent at
        // idle.
        dragFrom = (viewHolder?.adapterPosition ?: 0) - 1
      }
      ItemTouchHelper.ACTION_STATE_IDLE -> {
        // Only a drag that really moved over a tag row sends an action, for example dragFrom 2 and
        // dragTo 0 gives ReorderTag(2, 0).
        if (dragFrom >= 0 && dragTo >= 0) {
          App.sessionStore.dispatch(ReorderTag(dragFrom, dragTo))
        }
        // 前回のドラッグ位置を次回へ持ち越さない.
        dragFrom = -1
        dragTo = -1
      }
    }
  }

  /**
   * Swiping is never enabled, since the callback is built with 0 swipe directions.
   */
  override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
  }
}
