/*
 * Binding for a tutorial pager layout with no variables and no observed data; it only locates its
 * views and hands them to PagerScreenBinding. The constructor maps fourteen slots: slot 0 is the
 * root, found by its binding tag, and slots 1–13 come from sViewsWithIds. It passes 0 observed
 * slots to the superclass. invalidateAll marks one pending bit and executeBindings only clears it,
 * so hasPendingBindings becomes false after the first pass without any view being written.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import androidx.databinding.DataBindingComponent;

import com.dramelin.ugotoru.R;

public class TutorialPagerBinding extends PagerScreenBinding {

    /**
     * Each slot number here is the index the constructor reads from the mapBindings array, so
     * renumbering an id requires changing the matching index below.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_line, 1);
        sViewsWithIds.put(R.id.loading, 2);
        sViewsWithIds.put(R.id.progress, 3);
        sViewsWithIds.put(R.id.stumble, 4);
        sViewsWithIds.put(R.id.stumble_img, 5);
        sViewsWithIds.put(R.id.retry, 6);
        sViewsWithIds.put(R.id.pager, 7);
        sViewsWithIds.put(R.id.back, 8);
        sViewsWithIds.put(R.id.forward, 9);
        sViewsWithIds.put(R.id.tab_bar, 10);
        sViewsWithIds.put(R.id.skip, 11);
        sViewsWithIds.put(R.id.paging, 12);
        sViewsWithIds.put(R.id.bottom_next, 13);
    }

    public long mDirtyFlags;

    /**
     * The root layout in slot 0. It is assigned after the super call because it is not a
     * superclass parameter.
     */
    public final ConstraintLayout rootLayout;

    public TutorialPagerBinding(DataBindingComponent paramDataBindingComponent, View view) {
        // Arguments follow PagerScreenBinding's parameter order. For example, slot 8 (back)
        // becomes backButton and slot 13 (bottom_next) becomes nextButton.
        super(paramDataBindingComponent, view, 0,
                (FrameLayout) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 14, null, sViewsWithIds)[8],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 14, null, sViewsWithIds)[13],
                (FrameLayout) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 14, null, sViewsWithIds)[9],
                (ConstraintLayout) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 14, null, sViewsWithIds)[2],
                (ViewPager) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 14, null, sViewsWithIds)[7],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 14, null, sViewsWithIds)[12],
                (ProgressBar) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 14, null, sViewsWithIds)[3],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 14, null, sViewsWithIds)[6],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 14, null, sViewsWithIds)[11],
                (ConstraintLayout) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 14, null, sViewsWithIds)[4],
                (ImageView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 14, null, sViewsWithIds)[5],
                (ConstraintLayout) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 14, null, sViewsWithIds)[10],
                (Guideline) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 14, null, sViewsWithIds)[1]);
        mDirtyFlags = -1L;
        rootLayout = ((ConstraintLayout) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 14, null, sViewsWithIds)[0]);
        // Clears the binding tag on the root, the only view in this layout located by tag.
        rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int paramInt, Object paramObject, int paramInt1) {
        // Nothing is ever registered, so no change can be reported and none triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to apply; clearing the bit is what ends the pending state.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected.
        return false;
    }
}
