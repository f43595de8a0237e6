package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.editor.model.ButtonGroup;

/**
 * Base for a LinearLayout that holds four button includes driven by a ButtonGroup.
 */
public abstract class LinearPanelBinding extends ViewDataBinding {

    // views
    @NonNull
    public final PlayerButtonBaseBinding firstInclude;
    @NonNull
    public final PlayerButtonBaseBinding secondInclude;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final PlayerButtonBaseBinding thirdInclude;
    @NonNull
    public final PlayerButtonBaseBinding fourthInclude;
    // variables
    @Nullable
    public ButtonGroup viewModel;

    /**
     * Parameters arrive as first, fourth, second, third, then the layout. Subclasses must pass
     * them in this order, not numeric order. rootLayout is stored as containerLayout.
     */
    public LinearPanelBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull final PlayerButtonBaseBinding first
        , @NonNull final PlayerButtonBaseBinding fourth
        , @NonNull final PlayerButtonBaseBinding second
        , @NonNull final PlayerButtonBaseBinding third
        , @NonNull final LinearLayout rootLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.firstInclude = first;
        this.fourthInclude = fourth;
        this.secondInclude = second;
        this.thirdInclude = third;
        this.containerLayout = rootLayout;
        this.buttonRow = rootLayout;
        this.leftControlBar = this.containerLayout;
    }

    ///
    /// Setters
    ///
    public abstract void setViewModel(@Nullable ButtonGroup viewModel);

    // The root under the name the subclass uses.
    public final LinearLayout buttonRow;

    // setViewModel under the name activity_mirror's binding calls.
    public void setControlsState(@Nullable ButtonGroup buttonGroup) {
        setViewModel(buttonGroup);
    }

    // The views under the names the screens use for them (after the layout ids).
    public final LinearLayout leftControlBar;

    // The includes under the names the player screen uses, after the state each is given:
    // first to fourth of the ButtonGroup (rewind, close, flip, back).
    public PlayerButtonBaseBinding getButtonRwd() {
        return firstInclude;
    }

    public PlayerButtonBaseBinding getButtonClose() {
        return secondInclude;
    }

    public PlayerButtonBaseBinding getButtonFlip() {
        return thirdInclude;
    }

    public PlayerButtonBaseBinding getButtonBack() {
        return fourthInclude;
    }

    // An include binds within its container's pass, as the generated executeBindingsOn does: the
    // runtime's own executePendingBindings would hand the call back to the container, which is
    // mid-pass and so only schedules another pass, frame after frame.
    @Override
    public void executePendingBindings() {
        executeBindingsOn(this);
    }
}
