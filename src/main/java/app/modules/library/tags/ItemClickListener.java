/*
 * Routes clicks in the tags list to the adapter's TagActionListener. Kind 0 calls selectNone
 * unless the adapter is in sort mode; kind 1 calls createTag; other kinds throw. If the adapter
 * has no listener, a click does nothing, and the clicked view is passed on after a non-null check.
 */
package app.modules.library.tags;

import android.view.View;

import app.modules.library.tags.TagsAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {

    public final int kind;
    /**
     * Must be a TagsAdapter; its listener is looked up on every click, so a listener set later
     * still takes effect.
     */
    public final Object adapter;

    public ItemClickListener(int i, Object obj) {
        this.kind = i;
        this.adapter = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                TagsAdapter.TagActionListener listener = ((TagsAdapter) this.adapter).getListener();
                if (listener != null) {
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    listener.createTag(view);
                }
            } else {
                throw null;
            }
        } else if (!((TagsAdapter) this.adapter).getSortMode()) {
            // Reached only outside sort mode; in sort mode a kind 0 click is ignored.
            TagsAdapter.TagActionListener listener = ((TagsAdapter) this.adapter).getListener();
            if (listener != null) {
                Intrinsics.checkNotNullExpressionValue(view, "it");
                listener.selectNone(view);
            }
        }
    }
}
