package app.modules.library.tags

import android.content.Context
import android.widget.ImageView
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.RecyclerView
import app.context
import app.databinding.ListPanelBinding

// The names the tag dialog reads its context and views by.

internal fun AndroidViewModel.getAppContext(): Context = context

internal val ListPanelBinding.tags: RecyclerView
    get() = itemList
internal val ListPanelBinding.closeBtn: ImageView
    get() = secondaryImage
