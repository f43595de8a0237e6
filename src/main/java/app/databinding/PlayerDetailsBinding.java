/*
 * Binds five player_button includes in a ConstraintLayout to a TransformActions. setDetailsState
 * or setVariable stores it, marks bit 32 and schedules a pass. executeBindings then hands each
 * button one PanelState from it, in a fixed cross mapping, and runs every button's bindings within
 * the same pass. invalidateAll, setLifecycleOwner and hasPendingBindings reach all five buttons,
 * so the panel is refreshed, observed and polled as one unit. Change reports from the buttons only
 * set bits 1 to 16, and those bits never push a state.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.databinding.ViewDataBinding;

import app.editor.model.PanelState;
import app.editor.model.TransformActions;

import com.dramelin.ugotoru.R;

public class PlayerDetailsBinding extends PlayerDetailsBaseBinding {
    /**
     * Six binding slots: slot 0 is the root container, and setIncludes places a player_button
     * include in each of slots 1 to 5.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
    /**
     * Dirty bits: 1, 2, 4, 8 and 16 mark a change reported by the first to fifth button. 32 marks
     * a new detailsState and 64 is set by invalidateAll(). The start value of -1 has every bit set.
     */
    public long mDirtyFlags = -1;

    static {
        sIncludes.setIncludes(0,
                new String[]{"player_button", "player_button", "player_button", "player_button", "player_button"},
                new int[]{1, 2, 3, 4, 5},
                new int[]{R.layout.player_button, R.layout.player_button, R.layout.player_button,
                        R.layout.player_button, R.layout.player_button});
    }

    public PlayerDetailsBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills the six-entry array that the private constructor unpacks.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, null));
    }

    private PlayerDetailsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 5 becomes the first button, 1 the second, 3 the third, 4 the fourth and 2 the
        // fifth, with the container from slot 0. The 5 is the count of local field ids, one for
        // each button index in onFieldChange.
        super(bindingComponent, view, 5, (PlayerButtonBaseBinding) bindings[5], (PlayerButtonBaseBinding) bindings[1],
                (PlayerButtonBaseBinding) bindings[3], (PlayerButtonBaseBinding) bindings[4],
                (ConstraintLayout) bindings[0], (PlayerButtonBaseBinding) bindings[2]);
        // Each button that was found is registered as contained by this binding. The null checks
        // guard only this step, because invalidateAll below calls all five without checking.
        if (this.firstButton != null) {
            setContainedBinding(this.firstButton);
        }
        if (this.secondButton != null) {
            setContainedBinding(this.secondButton);
        }
        if (this.thirdButton != null) {
            setContainedBinding(this.thirdButton);
        }
        if (this.fourthButton != null) {
            setContainedBinding(this.fourthButton);
        }
        // The root's tag is cleared once mapBindings has read it, and the root view is then tagged
        // with this binding for DataBindingUtil.getBinding.
        this.buttonContainer.setTag((Object)null);
        if (this.fifthButton != null) {
            setContainedBinding(this.fifthButton);
        }
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The binding's own flags are read under the lock. The buttons are then asked in the
            // order second, fifth, third, fourth, first, and the first one with pending work
            // returns true.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.secondButton.hasPendingBindings()) {
            return true;
        }
        if (this.fifthButton.hasPendingBindings()) {
            return true;
        }
        if (this.thirdButton.hasPendingBindings()) {
            return true;
        }
        if (this.fourthButton.hasPendingBindings()) {
            return true;
        }
        if (this.firstButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 64 plus invalidateAll() on each button makes the next executeBindings() push states to all five.
            this.mDirtyFlags = 64;
        }
        // Every button is invalidated before the pass is scheduled, so that pass finds all five
        // dirty along with bit 64.
        this.secondButton.invalidateAll();
        this.fifthButton.invalidateAll();
        this.thirdButton.invalidateAll();
        this.fourthButton.invalidateAll();
        this.firstButton.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // super runs first, and then the same owner goes to each button, so the panel and its
        // buttons share one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.secondButton.setLifecycleOwner(lifecycleOwner);
        this.fifthButton.setLifecycleOwner(lifecycleOwner);
        this.thirdButton.setLifecycleOwner(lifecycleOwner);
        this.fourthButton.setLifecycleOwner(lifecycleOwner);
        this.firstButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int fieldId) {
        // Indices 0 to 4 are the first to fifth button, and they set bits 1, 2, 4, 8 and 16. Any
        // other index returns false and asks for no rebind.
        switch (i) {
            case 0:
                return onChangeFirstButton((PlayerButtonBaseBinding) obj, fieldId);
            case 1:
                return onChangeSecondButton((PlayerButtonBaseBinding) obj, fieldId);
            case 2:
                return onChangeThirdButton((PlayerButtonBaseBinding) obj, fieldId);
            case 3:
                return onChangeFourthButton((PlayerButtonBaseBinding) obj, fieldId);
            case 4:
                return onChangeFifthButton((PlayerButtonBaseBinding) obj, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        PanelState thirdState;
        PanelState fourthState;
        PanelState fifthState;
        PanelState firstState;
        PanelState panelState;
        synchronized (this) {
            // The flags are copied and cleared in one locked step. A change marked during this
            // pass keeps its bit for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TransformActions transformActions = this.detailsState;
        // 96: the details state changed or everything was invalidated
        if ((dirtyFlags & 96) == 0 || transformActions == null) {
            // When neither bit 32 nor bit 64 is set, or detailsState is null, all five states stay
            // null. A null detailsState under bit 32 therefore hands null to every button.
            thirdState = null;
            fourthState = null;
            fifthState = null;
            firstState = null;
            panelState = null;
        } else {
            // The states cross over as follows: the first button gets fifth, the second gets
            // first, the third gets third, the fourth gets fourth and the fifth gets second. That
            // pairs getButtonDone, getButtonScaling, getButtonRotate, getButtonResize and
            // getButtonShift with the done, reset, rotate, resize and shift states.
            firstState = transformActions.third;
            fourthState = transformActions.first;
            panelState = transformActions.second;
            fifthState = transformActions.fourth;
            thirdState = transformActions.fifth;
        }
        // After setDetailsState the flags are 32, and 32 & 96 = 32; after invalidateAll they are
        // 64, and 64 & 96 = 64. In both cases all five states are pushed. A lone fifth-button
        // report gives 16 & 96 = 0, so no state is pushed, but every button still binds below.
        if ((dirtyFlags & 96) != 0) {
            this.firstButton.setButtonState(thirdState);
            this.secondButton.setButtonState(fourthState);
            this.thirdButton.setButtonState(firstState);
            this.fourthButton.setButtonState(fifthState);
            this.fifthButton.setButtonState(panelState);
        }
        // executePendingBindings() runs on every button on each pass, whatever the flags.
        this.secondButton.executePendingBindings();
        this.fifthButton.executePendingBindings();
        this.thirdButton.executePendingBindings();
        this.fourthButton.executePendingBindings();
        this.firstButton.executePendingBindings();
    }

    @Override
    public void setDetailsState(TransformActions transformActions) {
        // The field is written before bit 32 is set, so a pass that sees the bit reads this value.
        // notifyPropertyChanged(1) then tells the listeners.
        this.detailsState = transformActions;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    private boolean onChangeFirstButton(PlayerButtonBaseBinding obj, int i) {
        // Only field id 0 counts: it sets bit 1 and returns true, which requests a rebind. The
        // other four handlers follow the same rule, with bits 2, 4, 8 and 16.
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondButton(PlayerButtonBaseBinding obj, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThirdButton(PlayerButtonBaseBinding obj, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFourthButton(PlayerButtonBaseBinding obj, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFifthButton(PlayerButtonBaseBinding obj, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the state variable is accepted. A value that is not a TransformActions fails the
        // cast with ClassCastException. null is stored and clears all five button states on the
        // next pass.
        if (com.dramelin.ugotoru.BR.state == variableId) {
            setDetailsState((TransformActions) variable);
            return true;
        }
        return false;
    }
}
