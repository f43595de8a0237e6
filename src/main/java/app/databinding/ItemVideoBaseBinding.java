package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemVideoBaseBinding extends ViewDataBinding {
    public final ImageView thumbnail;

    /**
     * The TextView argument is not kept. Only the thumbnail is exposed.
     */
    public ItemVideoBaseBinding(Object obj, View view, int i, ImageView imageView, TextView textView) {
        super(obj, view, i);
        this.thumbnail = imageView;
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

    // requestRebind under the short name the subclass calls.
    protected void m() {
        requestRebind();
    }
}
