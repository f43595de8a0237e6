/*
 * Binds an overlay layout that has no variables and no observed data. The public constructor maps
 * the view tree once, and the private one casts the mapped slots into the base class fields. The
 * dirty flag only records whether a binding pass is still due, so after invalidateAll,
 * hasPendingBindings reports true until executeBindings sets the flag back to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.dramelin.ugotoru.R;
import com.dramelin.ugotoru.components.ExtendedConstraintLayout;

public class AdOverlayBinding extends AdOverlayBaseBinding {
    public long mDirtyFlags;

    public AdOverlayBinding(DataBindingComponent bindingDirtyFlags, View root) {
        // the views are mapped once and handed on to the private constructor
        this(bindingDirtyFlags, root, ViewDataBinding.mapBindings(bindingDirtyFlags,
                                                        root, 7,
                                                        null,
                                                        VIEW_ID_MAP));
    }

    /**
     * Slot numbers follow VIEW_ID_MAP: 6 is ad_frame, 1 is blur, 5 is close_btn, 2 is top_guide
     * and 3 is window. Slot 0 is not in the map and is cast to the root ConstraintLayout.
     */
    private AdOverlayBinding(DataBindingComponent bindingDirtyFlags, View root, Object[] bindings) {
        // The observed-field count is 0 because nothing in this layout is watched, which matches
        // onFieldChange returning false for every id.
        super(bindingDirtyFlags, root, 0,
                (FrameLayout) bindings[6],
                (ConstraintLayout) bindings[0],
                (ImageView) bindings[1],
                (ImageView) bindings[5],
                (ConstraintLayout) bindings[4],
                (Guideline) bindings[2],
                (ExtendedConstraintLayout) bindings[3]);
        this.mDirtyFlags = -1;
        // Clears the tag that mapBindings used to locate the root layout.
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Replaces the initial -1 with 1 and schedules the first pass, whose only effect is to
        // reset the flag.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.blur, 1);
        VIEW_ID_MAP.put(R.id.top_guide, 2);
        VIEW_ID_MAP.put(R.id.window, 3);
        VIEW_ID_MAP.put(R.id.top_frame, 4);
        VIEW_ID_MAP.put(R.id.close_btn, 5);
        VIEW_ID_MAP.put(R.id.ad_frame, 6);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
