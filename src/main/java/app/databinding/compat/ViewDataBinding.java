package app.databinding.compat;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The data-binding runtime's static helpers under the short names the hand-kept bindings call
 * them by: i is mapBindings, n, o and p are safeUnbox, and f is IncludedLayouts, whose a is
 * setIncludes. The binding base classes extend it for the instance members below. Bindings import this
 * class in place of the runtime's.
 */
public abstract class ViewDataBinding extends androidx.databinding.ViewDataBinding {
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    // The subclass implements the runtime's abstract members under these short names.
    public abstract void f();

    public abstract boolean e();

    public abstract void b();

    public abstract boolean j(int localFieldId, Object object, int fieldId);

    @Override
    public void invalidateAll() {
        f();
    }

    @Override
    public boolean hasPendingBindings() {
        return e();
    }

    @Override
    protected void executeBindings() {
        b();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return j(localFieldId, object, fieldId);
    }

    // notifyPropertyChanged under the short name the subclass calls.
    protected void a(int fieldId) {
        notifyPropertyChanged(fieldId);
    }

    // executePendingBindings under the short name the containing binding calls.
    public void c() {
        executePendingBindings();
    }

    // requestRebind under the short name the subclass calls.
    protected void m() {
        requestRebind();
    }

    public static Object[] i(DataBindingComponent bindingComponent, View root, int numBindings,
            f includes, SparseIntArray viewsWithIds) {
        return mapBindings(bindingComponent, root, numBindings, includes, viewsWithIds);
    }

    public static float n(Float boxed) {
        return safeUnbox(boxed);
    }

    public static int o(Integer boxed) {
        return safeUnbox(boxed);
    }

    public static boolean p(Boolean boxed) {
        return safeUnbox(boxed);
    }

    public static class f extends IncludedLayouts {
        public f(int bindingCount) {
            super(bindingCount);
        }

        public void a(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            setIncludes(index, layouts, indexes, layoutIds);
        }
    }
}
