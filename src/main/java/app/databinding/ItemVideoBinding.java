/*
 * Binds a video list item layout that has no variables. The constructor finds the item's views,
 * passes them to the base class, tags the root with this binding and flags a first pass. That pass
 * only resets the dirty flags, so no view is ever written. setVariable and onFieldChange always
 * return false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.dramelin.ugotoru.R;

/**
 * Binds no variables. invalidateAll() sets only bit 1 and executeBindings() just clears the flags.
 */
public class ItemVideoBinding extends ItemVideoBaseBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long mDirtyFlags = -1;
    public final ConstraintLayout rootLayout;

    static {
        // Slot 0 is the root, which mapBindings fills without a map entry; the image and the text
        // take slots 1 and 2, so three slots are needed in all.
        viewIdMap.put(R.id.main_image, 1);
        viewIdMap.put(R.id.text, 2);
    }

    public ItemVideoBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, viewIdMap));
    }

    private ItemVideoBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 1 is the image kept as thumbnail; the TextView in slot 2 is handed on as well.
        super(bindingComponent, view, 0, (ImageView) bindings[1], (TextView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object)null);
        // Tagging the root view with R.id.dataBinding lets DataBindingUtil.getBinding find this
        // object from the view later.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, because invalidateAll sets
            // bit 1 and nothing else sets a bit.
            return this.mDirtyFlags != 0;
        }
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
        return false;
    }
}
