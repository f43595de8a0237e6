package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.editor.model.TransformActions;

/**
 * Base for five player buttons and their container, fed from one TransformActions.
 */
public abstract class PlayerDetailsBaseBinding extends ViewDataBinding {
    public final ConstraintLayout buttonContainer;

    /**
     * Written by the subclass in setDetailsState before it marks itself dirty.
     */
    public TransformActions detailsState;

    public final PlayerButtonBaseBinding fifthButton;
    public final PlayerButtonBaseBinding firstButton;
    public final PlayerButtonBaseBinding fourthButton;
    public final PlayerButtonBaseBinding secondButton;
    public final PlayerButtonBaseBinding thirdButton;

    /**
     * The fifth button comes last, after the container. The arguments before it fill first,
     * second, third and fourth in order.
     */
    public PlayerDetailsBaseBinding(Object obj, View view, int i, PlayerButtonBaseBinding playerButtonBaseBinding, PlayerButtonBaseBinding playerButtonBaseBinding2, PlayerButtonBaseBinding playerButtonBaseBinding3, PlayerButtonBaseBinding playerButtonBaseBinding4, ConstraintLayout constraintLayout, PlayerButtonBaseBinding playerButtonBaseBinding5) {
        super(obj, view, i);
        this.firstButton = playerButtonBaseBinding;
        this.secondButton = playerButtonBaseBinding2;
        this.thirdButton = playerButtonBaseBinding3;
        this.fourthButton = playerButtonBaseBinding4;
        this.buttonContainer = constraintLayout;
        this.fifthButton = playerButtonBaseBinding5;
    }

    public abstract void setDetailsState(TransformActions transformActions);

    // setDetailsState under the name activity_player's binding calls.
    public void setViewModel(TransformActions transformActions) {
        setDetailsState(transformActions);
    }

    // The buttons under the names the player screen uses, after the state PlayerDetailsBinding
    // gives each: reset, shift, rotate, resize and done of the TransformActions.
    public PlayerButtonBaseBinding getButtonScaling() {
        return secondButton;
    }

    public PlayerButtonBaseBinding getButtonShift() {
        return fifthButton;
    }

    public PlayerButtonBaseBinding getButtonRotate() {
        return thirdButton;
    }

    public PlayerButtonBaseBinding getButtonResize() {
        return fourthButton;
    }

    public PlayerButtonBaseBinding getButtonDone() {
        return firstButton;
    }

    // An include binds within its container's pass, as the generated executeBindingsOn does: the
    // runtime's own executePendingBindings would hand the call back to the container, which is
    // mid-pass and so only schedules another pass, frame after frame.
    @Override
    public void executePendingBindings() {
        executeBindingsOn(this);
    }
}
