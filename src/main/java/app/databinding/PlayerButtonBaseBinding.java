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
