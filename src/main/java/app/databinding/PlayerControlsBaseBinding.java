package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.editor.model.ButtonGroup;

/**
 * Base for a row of four player buttons fed from one ButtonGroup.
 */
public abstract class PlayerControlsBaseBinding extends ViewDataBinding {
    public final LinearLayout buttonRow;

    /**
     * Written by the subclass in setControlsState before it marks itself dirty.
     */
    public ButtonGroup controlsState;

    public final PlayerButtonBaseBinding nextButton;

    public final PlayerButtonBaseBinding playButton;
    public final PlayerButtonBaseBinding prevButton;
    public final PlayerButtonBaseBinding seekButton;

    /**
     * The button arguments fill play, next, prev and seek in that order. Subclasses decide which
     * binding index goes to each.
     */
    public PlayerControlsBaseBinding(Object obj, View view, int i, PlayerButtonBaseBinding playerButtonBaseBinding, PlayerButtonBaseBinding playerButtonBaseBinding2, PlayerButtonBaseBinding playerButtonBaseBinding3, PlayerButtonBaseBinding playerButtonBaseBinding4, LinearLayout linearLayout) {
        super(obj, view, i);
        this.playButton = playerButtonBaseBinding;
        this.nextButton = playerButtonBaseBinding2;
        this.prevButton = playerButtonBaseBinding3;
        this.seekButton = playerButtonBaseBinding4;
        this.buttonRow = linearLayout;
        this.rightControlBar = this.buttonRow;
    }

    public abstract void setControlsState(ButtonGroup buttonGroup);

    // setControlsState under the names the containing bindings call.
    public void setViewModel(ButtonGroup buttonGroup) {
        setControlsState(buttonGroup);
    }

    // The views under the names the screens use for them (after the layout ids).
    public final LinearLayout rightControlBar;

    // The buttons under the names the player screen uses, after the state PlayerControlsBinding
    // gives each: first to fourth of the ButtonGroup (fast-forward, menu, play, forward).
    public PlayerButtonBaseBinding getButtonFfw() {
        return playButton;
    }

    public PlayerButtonBaseBinding getButtonMenu() {
        return prevButton;
    }

    public PlayerButtonBaseBinding getButtonPlayStop() {
        return seekButton;
    }

    public PlayerButtonBaseBinding getButtonForward() {
        return nextButton;
    }

    // An include binds within its container's pass, as the generated executeBindingsOn does: the
    // runtime's own executePendingBindings would hand the call back to the container, which is
    // mid-pass and so only schedules another pass, frame after frame.
    @Override
    public void executePendingBindings() {
        executeBindingsOn(this);
    }
}
