package app.databinding.compat;

import android.view.View;

/**
 * The binding base classes extend it for the instance members below. Bindings import this class
 * in place of the runtime's.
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
}
