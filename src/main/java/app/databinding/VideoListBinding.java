/*
 * Finds the views of the video list layout and hands them to VideoListBaseBinding. It tags the
 * root with this binding and flags a first pass. setVideos ignores its argument, so setVariable
 * accepts the viewModel variable without storing it. No pass ever writes a view, and a rebind is
 * only scheduled by invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.databinding.DataBindingComponent;

import app.videolist.VideoPageViewModel;

import com.dramelin.ugotoru.R;

/**
 * Binds no variables. Its only bit is 2, set by invalidateAll(), and executeBindings() just clears the flags, so no view is
 * ever written.
 */
public class VideoListBinding extends VideoListBaseBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long mDirtyFlags = -1;

    static {
        // Slot 0 is the root. The guide and the five views take slots 1 to 6, which is why
        // mapBindings is asked for seven slots.
        viewIdMap.put(R.id.top_frame_guide, 1);
        viewIdMap.put(R.id.empty_message, 2);
        viewIdMap.put(R.id.empty_description, 3);
        viewIdMap.put(R.id.no_permission_message, 4);
        viewIdMap.put(R.id.swipe_refresh, 5);
        viewIdMap.put(R.id.videos, 6);
    }

    public VideoListBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, viewIdMap));
    }

    private VideoListBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 2 (empty_message) reaches titleView, 3 (empty_description) descriptionView and 4
        // (no_permission_message) messageView. This is why the base aliases emptyMessage to
        // titleView.
        super(bindingComponent, view, 0, (ConstraintLayout) bindings[0], (TextView) bindings[3],
                (TextView) bindings[2], (TextView) bindings[4], (SwipeRefreshLayout) bindings[5],
                (Guideline) bindings[1], (RecyclerView) bindings[6]);
        this.rootLayout.setTag((Object)null);
        // Tagging the root view with R.id.dataBinding lets DataBindingUtil.getBinding return this
        // object for the view.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only from invalidateAll until the next executeBindings, because nothing else
            // sets a bit.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void setVideos(VideoPageViewModel videoPageViewModel) {
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for the viewModel variable even though setVideos does nothing with it. A
        // non-null value of another type still fails the cast first, and any other variable id
        // returns false.
        if (com.dramelin.ugotoru.BR.viewModel == variableId) {
            setVideos((VideoPageViewModel) variable);
            return true;
        }
        return false;
    }
}
