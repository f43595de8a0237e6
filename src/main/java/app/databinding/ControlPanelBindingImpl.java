/*
 * Builds the control panel binding from an inflated view tree. A static table maps layout ids to
 * slots, ViewDataBinding.mapBindings fills a 17-slot array from the tree, and the private
 * constructor casts each slot into the parent's fields. No expression in this layout reads the
 * view model, so setViewModel keeps nothing, onFieldChange ignores every change, and
 * executeBindings only clears the dirty flags that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.ui.dialog.DeepLinkViewModel;

import com.dramelin.ugotoru.R;

public class ControlPanelBindingImpl extends ControlPanelBinding  {

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is not listed and is filled from
     * the root layout's binding tag.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.instruction, 2);
        sViewsWithIds.put(R.id.bottom_tab, 3);
        sViewsWithIds.put(R.id.disable_cover, 4);
        sViewsWithIds.put(R.id.dialog, 5);
        sViewsWithIds.put(R.id.progress_view, 6);
        sViewsWithIds.put(R.id.progress_title, 7);
        sViewsWithIds.put(R.id.progress, 8);
        sViewsWithIds.put(R.id.coordinator, 9);
        sViewsWithIds.put(R.id.coordinator_bk, 10);
        sViewsWithIds.put(R.id.bottom_sheet, 11);
        sViewsWithIds.put(R.id.title, 12);
        sViewsWithIds.put(R.id.to_player, 13);
        sViewsWithIds.put(R.id.to_mirror, 14);
        sViewsWithIds.put(R.id.to_caching, 15);
        sViewsWithIds.put(R.id.cancel, 16);
    }

    public ControlPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 17 covers slot 0 plus the sixteen mapped ids, which use slots 1 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }
    private ControlPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[4]
            , (com.dramelin.ugotoru.components.InstructionView) bindings[2]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            );
        // Clears the tag mapBindings read to place the root in slot 0, before setRootTag marks the
        // root with this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag this binding uses and marks a full rebind; it replaces the
                // all-ones starting value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(DeepLinkViewModel ViewModel) {
        // Nothing in this layout is bound to the view model.
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing bound, a rebind only marks the binding clean, so hasPendingBindings
            // returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set so the binding reports pending work until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false, telling the caller the variable is not part of this
        // layout.
        if (com.dramelin.ugotoru.BR.viewModel == variableId) {
            setViewModel((DeepLinkViewModel) variable);
            return true;
        }
        return false;
    }
}
