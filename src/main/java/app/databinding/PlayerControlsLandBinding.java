/*
 * Binds four player_button includes, held in firstInclude to fourthInclude, to a ButtonGroup kept
 * in viewModel. setViewModel or setVariable stores the group, marks bit 16 and schedules a pass.
 * executeBindings then gives each include the PanelState of the same position in the group and
 * runs that include's bindings within the pass. invalidateAll, setLifecycleOwner and
 * hasPendingBindings forward to all four includes. Change reports from the includes only set bits
 * 1 to 8, and those bits never cause a state push.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import androidx.databinding.ViewDataBinding;

import app.editor.model.ButtonGroup;
import app.editor.model.PanelState;

import com.dramelin.ugotoru.R;

public class PlayerControlsLandBinding extends LinearPanelBinding {
    /**
     * Five binding slots: slot 0 is the root row, and setIncludes places a player_button include
     * in each of slots 1 to 4.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    /**
     * Dirty bits: 1, 2, 4 and 8 mark a change reported by the fourth, second, third and first
     * include. 16 marks a new view model and 32 is set by invalidateAll(). The start value of -1 has every bit
     * set.
     */
    public long mDirtyFlags = -1;

    static {
        sIncludes.setIncludes(0, new String[]{"player_button", "player_button", "player_button", "player_button"},
                new int[]{1, 2, 3, 4},
                new int[]{R.layout.player_button, R.layout.player_button, R.layout.player_button,
                        R.layout.player_button});
    }

    public PlayerControlsLandBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills the five-entry array that the private constructor unpacks.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, null));
    }

    private PlayerControlsLandBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The include slots go to the super constructor in the order 4, 2, 3, 1, followed by the
        // root row from slot 0. The 4 is the count of local field ids, one for each include index
        // in onFieldChange.
        super(bindingComponent, view, 4, (PlayerButtonBaseBinding) bindings[4], (PlayerButtonBaseBinding) bindings[2],
                (PlayerButtonBaseBinding) bindings[3], (PlayerButtonBaseBinding) bindings[1],
                (LinearLayout) bindings[0]);
        // Each include that was found is registered as contained by this binding. The null checks
        // cover only this step: invalidateAll below calls every include without checking, so all
        // four must exist.
        if (fourthInclude != null) {
            setContainedBinding(fourthInclude);
        }
        if (secondInclude != null) {
            setContainedBinding(secondInclude);
        }
        if (thirdInclude != null) {
            setContainedBinding(thirdInclude);
        }
        if (firstInclude != null) {
            setContainedBinding(firstInclude);
        }
        this.buttonRow.setTag((Object)null);
        view.setTag(R.id.dataBinding, this);
        // This sets bit 32 and forwards invalidateAll() to all four includes, so the first executeBindings() pushes a state
        // to every include.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The binding's own flags are read under the lock first; after that, the includes are
            // asked from first to fourth, and the first one with pending work returns true.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (firstInclude.hasPendingBindings()) {
            return true;
        }
        if (secondInclude.hasPendingBindings()) {
            return true;
        }
        if (thirdInclude.hasPendingBindings()) {
            return true;
        }
        if (fourthInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 32, rather than OR-ing it in, drops any pending bits. Nothing is lost,
            // because 32 alone makes the next pass push all four states.
            this.mDirtyFlags = 32;
        }
        firstInclude.invalidateAll();
        secondInclude.invalidateAll();
        thirdInclude.invalidateAll();
        fourthInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // super runs first, and then the same owner goes to each include, so the panel and its
        // buttons share one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        firstInclude.setLifecycleOwner(lifecycleOwner);
        secondInclude.setLifecycleOwner(lifecycleOwner);
        thirdInclude.setLifecycleOwner(lifecycleOwner);
        fourthInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int index, Object obj, int fieldId) {
        // Index 0 is the fourth include (bit 1), 1 the second (bit 2), 2 the third (bit 4) and 3
        // the first (bit 8). Any other index returns false and asks for no rebind.
        switch (index) {
            case 0:
                return onChangeFourthInclude((PlayerButtonBaseBinding) obj, fieldId);
            case 1:
                return onChangeSecondInclude((PlayerButtonBaseBinding) obj, fieldId);
            case 2:
                return onChangeThirdInclude((PlayerButtonBaseBinding) obj, fieldId);
            case 3:
                return onChangeFirstInclude((PlayerButtonBaseBinding) obj, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        PanelState firstState;
        PanelState thirdState;
        PanelState fourthState;
        PanelState secondState;
        synchronized (this) {
            // The flags are copied and cleared in one locked step. A change marked during this
            // pass keeps its bit for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ButtonGroup buttonGroup = this.viewModel;
        // 48: the view model changed or everything was invalidated
        if ((dirtyFlags & 48) == 0 || buttonGroup == null) {
            // When neither bit 16 nor bit 32 is set, or the group is null, all four states stay
            // null. A null group under bit 16 therefore hands null to every include.
            firstState = null;
            secondState = null;
            thirdState = null;
            fourthState = null;
        } else {
            // Here the group maps straight across: each include gets the state in the same
            // position of the group.
            fourthState = buttonGroup.fourth;
            secondState = buttonGroup.second;
            thirdState = buttonGroup.third;
            firstState = buttonGroup.first;
        }
        // Right after construction the flags are 32, and 32 & 48 = 32, so every include receives
        // its state. A lone report from the third include gives 4 & 48 = 0, so no state is pushed,
        // but the includes still bind below.
        if ((dirtyFlags & 48) != 0) {
            fourthInclude.setButtonState(fourthState);
            secondInclude.setButtonState(secondState);
            thirdInclude.setButtonState(thirdState);
            firstInclude.setButtonState(firstState);
        }
        // executePendingBindings() reaches every include on each pass, whatever the flags.
        firstInclude.executePendingBindings();
        secondInclude.executePendingBindings();
        thirdInclude.executePendingBindings();
        fourthInclude.executePendingBindings();
    }

    @Override
    public void setViewModel(ButtonGroup buttonGroup) {
        // The field is written before bit 16 is set, so a pass that sees the bit reads this group.
        // notifyPropertyChanged(1) then tells the listeners.
        this.viewModel = buttonGroup;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    private boolean onChangeFourthInclude(PlayerButtonBaseBinding obj, int i) {
        // Only field id 0 counts: it sets bit 1 and returns true. The other three handlers follow
        // the same rule, with bits 2, 4 and 8.
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondInclude(PlayerButtonBaseBinding obj, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThirdInclude(PlayerButtonBaseBinding obj, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFirstInclude(PlayerButtonBaseBinding obj, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the state variable is accepted. A value that is not a ButtonGroup fails the cast.
        // null passes through and clears every include's state on the next pass.
        if (com.dramelin.ugotoru.BR.state == variableId) {
            setViewModel((ButtonGroup) variable);
            return true;
        }
        return false;
    }
}
