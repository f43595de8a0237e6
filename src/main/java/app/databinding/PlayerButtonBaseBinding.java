package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;

import app.editor.model.PanelState;

import com.dramelin.ugotoru.components.ScrubFrameLayout;

/**
 * Base for one player_button include. It holds its ScrubFrameLayout and the PanelState passed to
 * setButtonState.
 */
public abstract class PlayerButtonBaseBinding extends ViewDataBinding {
    public PanelState buttonState;

    public final ScrubFrameLayout scrubLayout;

    public PlayerButtonBaseBinding(Object obj, View view, int i, ScrubFrameLayout scrubFrameLayout) {
        super(obj, view, i);
        this.scrubLayout = scrubFrameLayout;
    }

    public abstract void setButtonState(PanelState panelState);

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

    // notifyPropertyChanged under the short name the subclass calls.
    protected void a(int fieldId) {
        notifyPropertyChanged(fieldId);
    }

    // updateLiveDataRegistration under the short name the subclass calls.
    protected boolean r(int localFieldId, LiveData<?> observable) {
        return updateLiveDataRegistration(localFieldId, observable);
    }

    // safeUnbox under the short name the subclass calls.
    protected static boolean p(Boolean value) {
        return safeUnbox(value);
    }

    // executePendingBindings under the short name the containing binding calls.
    public void c() {
        executePendingBindings();
    }

    // setLifecycleOwner under the short name the containing binding calls.
    public void q(LifecycleOwner lifecycleOwner) {
        setLifecycleOwner(lifecycleOwner);
    }

    // The state under the name the subclass uses.
    public PanelState mButtonState;

    // The button's own view under the name the player screen uses.
    public ScrubFrameLayout getRef() {
        return scrubLayout;
    }

    // An include binds within its container's pass, as the generated executeBindingsOn does: the
    // runtime's own executePendingBindings would hand the call back to the container, which is
    // mid-pass and so only schedules another pass, frame after frame.
    @Override
    public void executePendingBindings() {
        executeBindingsOn(this);
    }
}
