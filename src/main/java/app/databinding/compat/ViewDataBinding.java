package app.databinding.compat;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The data-binding runtime's static helpers under the short names the hand-kept bindings call
 * them by: i is mapBindings, n, o and p are safeUnbox, and f is IncludedLayouts, whose a is
 * setIncludes. Bindings that use only these import this class in place of the runtime's.
 */
public abstract class ViewDataBinding extends androidx.databinding.ViewDataBinding {
    private ViewDataBinding() {
        super((Object) null, null, 0);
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
