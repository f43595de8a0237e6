/*
 * Binding for a web page layout with no variables and no observed data. The constructor finds the
 * toolbar, web view and progress bar through sViewsWithIds and keeps the root itself.
 * invalidateAll marks one pending bit, which executeBindings only clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramelin.ugotoru.R;

public class WebPageBinding extends WebPageBaseBinding {

    /**
     * Slots 1–3 come from these ids; slot 0 is the root, found by its binding tag, for four slots
     * in all.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.web_view, 2);
        sViewsWithIds.put(R.id.progress, 3);
    }

    public long mDirtyFlags;

    // Fields
    public final ConstraintLayout rootLayout;

    public WebPageBinding(DataBindingComponent paramDataBindingComponent, View view) {
        // Arguments go in WebPageBaseBinding's order with the progress bar first, so slot 3 is
        // passed before slots 1 and 2.
        super(paramDataBindingComponent, view, 0,
                (ProgressBar) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 4, null, sViewsWithIds)[3],
                (Toolbar) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 4, null, sViewsWithIds)[1],
                (WebView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 4, null, sViewsWithIds)[2]);
        mDirtyFlags = -1L;
        rootLayout = ((ConstraintLayout) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 4, null, sViewsWithIds)[0]);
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
            // A single bit is enough to make hasPendingBindings true until the next pass clears
            // it.
            mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int paramInt, Object paramObject, int paramInt1) {
        // No LiveData is registered, so there is never a change to report.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables; every id returns false.
        return false;
    }
}
