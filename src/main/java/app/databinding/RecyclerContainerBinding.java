/*
 * Binds a layout consisting of a root ConstraintLayout and a RecyclerView found by id. It has no
 * local field slots and no bound expressions, so its dirty flags only track whether a first pass
 * is still due. Views are looked up once by mapBindings and handed to ListBaseBinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.home.feed.HomeViewModel;
import com.dramelin.ugotoru.R;

public class RecyclerContainerBinding extends ListBaseBinding {

    /**
     * The RecyclerView with id container goes to slot 1, and the root to slot 0.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
    }
    public long dirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public RecyclerContainerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: root and RecyclerView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    // Receives the views looked up once by mapBindings.
    private RecyclerContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local field slots, so nothing is ever registered for change callbacks.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Leaves bit 2 set, so hasPendingBindings reports true until the first pass clears it.
        invalidateAll();
    }

    ///
    /// General
    ///
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit marks that a pass is due; no view reads it.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields there is nothing to map, so every callback reports no change.
        return false;
    }

    ///
    /// Update views
    ///
    @Override
    public void executeBindings() {
        // No view reads from a variable here, so a pass only resets the flags to 0.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    ///
    /// Setters
    ///
    @Override
    public void setViewModel(@Nullable HomeViewModel viewModel) {
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only BR.viewModel; any other id returns false.
        if (com.dramelin.ugotoru.BR.viewModel == variableId) {
            setViewModel((HomeViewModel) variable);
            return true;
        }
        return false;
    }
}
