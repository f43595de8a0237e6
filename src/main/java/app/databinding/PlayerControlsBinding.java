/*
 * Binds a row of four player_button includes to a ButtonGroup. setControlsState or setVariable
 * stores the group, marks bit 16 and schedules a pass. executeBindings then hands each include one
 * PanelState of the group and runs that include's bindings within the same pass. invalidateAll,
 * setLifecycleOwner and hasPendingBindings each reach through to all four includes, so the row and
 * its buttons are refreshed, observed and polled as one unit. Change reports from the includes
 * through onFieldChange only set bits 1 to 8, and those bits never cause a state push.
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

public class PlayerControlsBinding extends PlayerControlsBaseBinding {
    /**
     * Five binding slots: slot 0 is the root row, and setIncludes places a player_button include
     * in each of slots 1 to 4.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    /**
     * Dirty bits: 1 is play, 2 next, 4 prev, 8 seek, 16 a new controlsState and 32 set by invalidateAll(). The
     * start value of -1 has every bit set.
     */
    public long mDirtyFlags = -1;

    static {
        sIncludes.setIncludes(0, new String[]{"player_button", "player_button", "player_button", "player_button"},
                new int[]{1, 2, 3, 4},
                new int[]{R.layout.player_button, R.layout.player_button, R.layout.player_button,
                        R.layout.player_button});
    }

    public PlayerControlsBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the view tree and fills a five-entry array in the layout that
        // sIncludes describes; the private constructor then unpacks it.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, null));
    }

    private PlayerControlsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 1 becomes the play button, 4 next, 2 prev and 3 seek, with the row from slot 0. The
        // 4 is the count of local field ids, one for each include index that onFieldChange
        // handles.
        super(bindingComponent, view, 4, (PlayerButtonBaseBinding) bindings[1], (PlayerButtonBaseBinding) bindings[4],
                (PlayerButtonBaseBinding) bindings[2], (PlayerButtonBaseBinding) bindings[3],
                (LinearLayout) bindings[0]);
        if (this.playButton != null) {
            setContainedBinding(this.playButton);
        }
        if (this.nextButton != null) {
            setContainedBinding(this.nextButton);
        }
        if (this.prevButton != null) {
            setContainedBinding(this.prevButton);
        }
        if (this.seekButton != null) {
            setContainedBinding(this.seekButton);
        }
        this.buttonRow.setTag((Object)null);
        view.setTag(R.id.dataBinding, this);
        // invalidateAll dereferences every button, so mapBindings must have found all four slots
        // by this point. It also replaces the -1 start value with 32 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The binding's own flags are read under the lock; after that, the includes are asked
            // in turn, and the first one with pending work ends the search.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.playButton.hasPendingBindings()) {
            return true;
        }
        if (this.prevButton.hasPendingBindings()) {
            return true;
        }
        if (this.seekButton.hasPendingBindings()) {
            return true;
        }
        if (this.nextButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 plus invalidateAll() on each button makes the next executeBindings() push states to all four.
            this.mDirtyFlags = 32;
        }
        this.playButton.invalidateAll();
        this.prevButton.invalidateAll();
        this.seekButton.invalidateAll();
        this.nextButton.invalidateAll();
        // The flag and all four includes are marked before the pass is scheduled, so that pass
        // finds the row and every button dirty.
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // super runs first, and then the same owner goes to every include, so the row and its
        // buttons share one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.playButton.setLifecycleOwner(lifecycleOwner);
        this.prevButton.setLifecycleOwner(lifecycleOwner);
        this.seekButton.setLifecycleOwner(lifecycleOwner);
        this.nextButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int index, Object obj, int fieldId) {
        // The index is the local field id of the include that reported: 0 is play, 1 next, 2 prev
        // and 3 seek. Any other id returns false, which asks for no rebind.
        switch (index) {
            case 0:
                return onChangePlayButton((PlayerButtonBaseBinding) obj, fieldId);
            case 1:
                return onChangeNextButton((PlayerButtonBaseBinding) obj, fieldId);
            case 2:
                return onChangePrevButton((PlayerButtonBaseBinding) obj, fieldId);
            case 3:
                return onChangeSeekButton((PlayerButtonBaseBinding) obj, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        PanelState fourthState;
        PanelState firstState;
        PanelState secondState;
        PanelState thirdState;
        synchronized (this) {
            // The flags are copied and cleared in one locked step. A change marked while this pass
            // runs keeps its bit for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ButtonGroup buttonGroup = this.controlsState;
        // 48: the controls state changed or everything was invalidated
        if ((dirtyFlags & 48) == 0 || buttonGroup == null) {
            // When neither bit 16 nor bit 32 is set, or the group is null, every state stays null.
            // A null group under bit 16 therefore hands null to all four buttons.
            firstState = null;
            secondState = null;
            thirdState = null;
            fourthState = null;
        } else {
            // The group is spread out of order: first goes to play, second to prev, third to seek
            // and fourth to next. This matches what getButtonFfw, getButtonMenu, getButtonPlayStop
            // and getButtonForward return.
            firstState = buttonGroup.third;
            thirdState = buttonGroup.second;
            fourthState = buttonGroup.fourth;
            secondState = buttonGroup.first;
        }
        // After setControlsState the flags are 16, and 16 & 48 = 16, so all four states are
        // pushed. A lone prev report leaves flags of 4, and 4 & 48 = 0, so no state is touched,
        // but the includes still bind below.
        if ((dirtyFlags & 48) != 0) {
            this.playButton.setButtonState(secondState);
            this.nextButton.setButtonState(fourthState);
            this.prevButton.setButtonState(thirdState);
            this.seekButton.setButtonState(firstState);
        }
        // executePendingBindings() runs on every button on each pass, whatever the flags.
        this.playButton.executePendingBindings();
        this.prevButton.executePendingBindings();
        this.seekButton.executePendingBindings();
        this.nextButton.executePendingBindings();
    }

    @Override
    public void setControlsState(ButtonGroup buttonGroup) {
        // The field is written before the flag is set, so any pass that sees bit 16 reads this
        // group. notifyPropertyChanged(1) then tells the listeners of this binding.
        this.controlsState = buttonGroup;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    private boolean onChangePlayButton(PlayerButtonBaseBinding obj, int i) {
        // Only field id 0 counts: it sets bit 1 and returns true, which requests a rebind. Every
        // other id returns false.
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule as onChangePlayButton, but it sets bit 4 for the prev button.
     */
    private boolean onChangePrevButton(PlayerButtonBaseBinding obj, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule as onChangePlayButton, but it sets bit 2 for the next button.
     */
    private boolean onChangeNextButton(PlayerButtonBaseBinding obj, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule as onChangePlayButton, but it sets bit 8 for the seek button.
     */
    private boolean onChangeSeekButton(PlayerButtonBaseBinding obj, int i) {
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
        // Only the state variable is accepted. A value that is not a ButtonGroup fails the cast
        // with ClassCastException. null passes through and clears all four button states on the
        // next pass.
        if (com.dramelin.ugotoru.BR.state == variableId) {
            setControlsState((ButtonGroup) variable);
            return true;
        }
        return false;
    }
}
