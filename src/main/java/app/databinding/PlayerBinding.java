/*
 * Binds a MirrorViewModel to a player screen and to two included control layouts. Observers of
 * four LiveData fields and of both child bindings set bits in the shared dirtyFlags under a lock
 * on this object. setViewModel and invalidateAll set bits the same way, and each path then asks
 * for a rebind. executeBindings takes and clears those bits and re-reads only the sources whose
 * masks they hit. It pushes the values into the seek bar, the range dial, one view's visibility
 * and the child bindings, then runs the children's own pending bindings. The constructor maps
 * every view first and ends with a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.dramelin.ugotoru.R;

public class PlayerBinding extends PlayerScreenBinding  {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_IDS;
    static {
        // The size 31 must equal the slot count passed to mapBindings in the constructor, so
        // slots run from 0 to 30.
        INCLUDES = new ViewDataBinding.IncludedLayouts(31);
        // Slot 0, the root, holds the two included layouts, whose bindings land in slots 4 and 5;
        // the constructor casts those slots to PlayerControlsBaseBinding and LinearPanelBinding.
        INCLUDES.setIncludes(0, new String[]{"controlbar_right", "controlbar_left"}, new int[]{4, 5}, new int[]{R.layout.controlbar_right, R.layout.controlbar_left});
        // Views found by id fill slots 6 to 30, one each; slots 1 to 3 have no entry here, yet the
        // constructor still reads them as a ConstraintLayout, the RangeCircleView and the SeekBar.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.frame, 6);
        VIEW_IDS.put(R.id.live_view, 7);
        VIEW_IDS.put(R.id.delay_view, 8);
        VIEW_IDS.put(R.id.top_frame_guide, 9);
        VIEW_IDS.put(R.id.top_frame, 10);
        VIEW_IDS.put(R.id.thumbnail, 11);
        VIEW_IDS.put(R.id.non_pro_guide, 12);
        VIEW_IDS.put(R.id.non_pro_message, 13);
        VIEW_IDS.put(R.id.unlock, 14);
        VIEW_IDS.put(R.id.cursor_guide, 15);
        VIEW_IDS.put(R.id.cursor, 16);
        VIEW_IDS.put(R.id.delay_time, 17);
        VIEW_IDS.put(R.id.buffer_time, 18);
        VIEW_IDS.put(R.id.permission_error_box, 19);
        VIEW_IDS.put(R.id.permission_error, 20);
        VIEW_IDS.put(R.id.permission_error_message, 21);
        VIEW_IDS.put(R.id.to_setting, 22);
        VIEW_IDS.put(R.id.progress, 23);
        VIEW_IDS.put(R.id.buffer_info_frame, 24);
        VIEW_IDS.put(R.id.until_playback, 25);
        VIEW_IDS.put(R.id.delay_delay, 26);
        VIEW_IDS.put(R.id.delay_buffered, 27);
        VIEW_IDS.put(R.id.instruction, 28);
        VIEW_IDS.put(R.id.warning, 29);
        VIEW_IDS.put(R.id.dialog, 30);
    }

    /**
     * Bits are 0x1 durationSec, 0x2 progress indicator child, 0x4 zoomLevel, 0x8
     * controlsVisibility, 0x10 encodeProgress, 0x20 player controls child, 0x40 view model and
     * 0x80 full rebind. Zero means nothing is pending, and writers outside the constructor hold
     * the lock on this object.
     */
    public long dirtyFlags;


    public PlayerBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once into a 31-slot array, and the private constructor
        // casts each slot to a fixed type, so a layout change that moves a view to another slot
        // breaks that cast.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, INCLUDES, VIEW_IDS));
    }

    private PlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the count of observable local fields, matching ids 0 to 5 in onFieldChange.
        super(bindingComponent, root, 6
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
                , (android.widget.TextView) bindings[18]
                , (android.widget.FrameLayout) bindings[16]
                , (androidx.constraintlayout.widget.Guideline) bindings[15]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[17]
                , (android.view.TextureView) bindings[8]
                , (android.widget.FrameLayout) bindings[30]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (com.dramelin.ugotoru.components.InstructionView) bindings[28]
                , (app.databinding.LinearPanelBinding) bindings[5]
                , (android.view.TextureView) bindings[7]
                , (androidx.constraintlayout.widget.Guideline) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.TextView) bindings[20]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
                , (android.widget.TextView) bindings[21]
                , (android.widget.ProgressBar) bindings[23]
                , (app.databinding.PlayerControlsBaseBinding) bindings[4]
                , (android.widget.SeekBar) bindings[3]
                , (com.dramelin.ugotoru.components.RangeCircleView) bindings[2]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.Button) bindings[22]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
                , (androidx.constraintlayout.widget.Guideline) bindings[9]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[29]
        );
        // The invalidateAll() call at the end replaces this with 0x80. Every mask in executeBindings() contains 0x80, so the
        // first pass sets every bound view.
        this.dirtyFlags = -1;
        // mapBindings has already placed this view, so its tag is cleared; the same is done below
        // for limitLast, seekBar and rangeCircleView.
        this.limitFirst.setTag(null);
        // the included layouts report to this binding as their container
        ViewDataBinding controlsBinding = this.playerControls;
        if (controlsBinding != null) {
            setContainedBinding(controlsBinding);
        }
        this.limitLast.setTag(null);
        ViewDataBinding indicatorBinding = this.progressIndicator;
        if (indicatorBinding != null) {
            setContainedBinding(indicatorBinding);
        }
        this.seekBar.setTag(null);
        this.rangeCircleView.setTag(null);
        // Storing this binding under R.id.dataBinding on the root lets the library find the
        // binding again from the root view.
        root.setTag(R.id.dataBinding, this);
        // Sets the full-rebind bit and schedules the first executeBindings; until that pass runs,
        // hasPendingBindings reports true.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned rather than ORed, so earlier bits are dropped; nothing is lost, because
            // 0x80 sits in every mask tested in executeBindings.
            this.dirtyFlags = 128;
        }
        // The children are invalidated too, since their own flags decide what they rebind when
        // executePendingBindings reaches them at the end of each pass.
        this.progressIndicator.invalidateAll();
        this.playerControls.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Only this object's flags are read under the lock; each child keeps its own flags, so a
        // child with pending work alone makes this return true.
        if (this.progressIndicator.hasPendingBindings()) {
            return true;
        }
        if (this.playerControls.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Maps each observed source to its own dirty bit. Ids 0, 2, 3 and 4 match the updateLiveDataRegistration calls in
     * executeBindings(), while 1 and 5 are the child bindings. Unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDurationSec((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeProgressIndicator((app.databinding.LinearPanelBinding) object, fieldId);
            case 2 :
                return onChangeViewModelZoomLevel((androidx.lifecycle.LiveData<java.lang.Float>) object, fieldId);
            case 3 :
                return onChangeViewModelControlsVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelEncodeProgress((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangePlayerControls((app.databinding.PlayerControlsBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDurationSec(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelDurationSec, int fieldId) {
        // fieldId 0 marks a change to the whole observed object; any other id sets no bit and
        // returns false. The other handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgressIndicator(app.databinding.LinearPanelBinding ProgressIndicator, int fieldId) {
        // The 0x2 bit falls in no mask tested in executeBindings; it only makes the flags
        // non-zero, while the child's own rebind runs through executePendingBindings at the end of
        // each pass.
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelZoomLevel(androidx.lifecycle.LiveData<java.lang.Float> ViewModelZoomLevel, int fieldId) {
        // Example: a new zoom value sets 0x4; 0x4 & 0xdd is non-zero, and of the inner masks only
        // 0xc4 matches, so the range dial is the only view updated.
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelControlsVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelControlsVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEncodeProgress(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelEncodeProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerControls(app.databinding.PlayerControlsBaseBinding PlayerControls, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Like 0x2, the 0x20 bit selects no branch in executeBindings.
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The children get the same owner, so their LiveData observers follow the same lifecycle
        // as this binding's observers.
        super.setLifecycleOwner(lifecycleOwner);
        this.progressIndicator.setLifecycleOwner(lifecycleOwner);
        this.playerControls.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Raises only 0x40. Every LiveData branch in executeBindings() includes that bit, so all four sources are
     * re-read on the next pass.
     */
    @Override
    public void setViewModel(app.mirror.camera.MirrorViewModel ViewModel) {
        // The field is stored before the bit is raised, so the pass that requestRebind schedules
        // reads the new view model.
        this.viewModel = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x40;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags and zeroing them inside one lock means that a change arriving during
        // this pass sets fresh bits and causes another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults stay in place when a source is skipped or null. A skipped read is never
        // written to a view, because each write below tests the same mask as its read.
        int controlsVisibilityValue = 0;
        int encodeProgressValue = 0;
        float zoomLevelValue = 0f;
        app.mirror.camera.MirrorViewModel ViewModel = this.viewModel;
        int durationValue = 0;
        app.editor.model.ButtonGroup ProgressIndicatorViewModelLeftControls = null;
        app.editor.model.ButtonGroup PlayerControlsViewModelRightControls = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ViewModelControlsVisibility = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ViewModelEncodeProgress = null;
        androidx.lifecycle.LiveData<java.lang.Float> ViewModelZoomLevel = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ViewModelDurationSec = null;

        // 0xdd is the union of the inner masks, so no source is re-read when only the child bits
        // 0x2 or 0x20 are set.
        if ((dirtyFlags & 0xddL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                // With a null view model the LiveData local stays null, and null is what updateLiveDataRegistration and
                // the unwrap call receive.
                if (ViewModel != null) {
                    ViewModelDurationSec = ViewModel.durationSec;
                }
                // Registering a LiveData under id 0 replaces the observer held for that id, and
                // passing null drops the observer.
                updateLiveDataRegistration(0, ViewModelDurationSec);
                // safeUnbox turns a null holder or a null value into 0, so without a view model
                // the seek bar's max becomes 0.
                durationValue = ViewDataBinding.safeUnbox((ViewModelDurationSec != null) ? ViewModelDurationSec.getValue() : null);
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (ViewModel != null) {
                    ViewModelZoomLevel = ViewModel.zoomLevel;
                }
                updateLiveDataRegistration(2, ViewModelZoomLevel);
                zoomLevelValue = ViewDataBinding.safeUnbox((ViewModelZoomLevel != null) ? ViewModelZoomLevel.getValue() : null);
            }
            // These two are plain fields, not LiveData, so nothing is registered for them and they
            // are re-read only when the view model is set or everything is invalidated.
            if ((dirtyFlags & 0xc0L) != 0) {
                if (ViewModel != null) {
                    ProgressIndicatorViewModelLeftControls = ViewModel.leftControls;
                    PlayerControlsViewModelRightControls = ViewModel.rightControls;
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (ViewModel != null) {
                    ViewModelControlsVisibility = ViewModel.controlsVisibility;
                }
                updateLiveDataRegistration(3, ViewModelControlsVisibility);
                // Example: a controlsVisibility value of View.GONE (8) goes straight to
                // setVisibility, while a missing value unboxes to 0, which is View.VISIBLE.
                controlsVisibilityValue = ViewDataBinding.safeUnbox((ViewModelControlsVisibility != null) ? ViewModelControlsVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                if (ViewModel != null) {
                    ViewModelEncodeProgress = ViewModel.encodeProgress;
                }
                updateLiveDataRegistration(4, ViewModelEncodeProgress);
                encodeProgressValue = ViewDataBinding.safeUnbox((ViewModelEncodeProgress != null) ? ViewModelEncodeProgress.getValue() : null);
            }
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // Both children receive null when there is no view model.
            this.playerControls.setViewModel(PlayerControlsViewModelRightControls);
            this.progressIndicator.setControlsState(ProgressIndicatorViewModelLeftControls);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            this.limitLast.setVisibility(controlsVisibilityValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // The max is written before the progress below, since a SeekBar clamps progress to its
            // current max; with a duration of 90 and a progress of 60 arriving together, the new
            // max of 90 is in place before 60 is set.
            this.seekBar.setMax(durationValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // only touch the seek bar when the progress really changed
            if (encodeProgressValue != this.seekBar.getProgress()) {
                this.seekBar.setProgress(encodeProgressValue);
            }
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            this.rangeCircleView.setCurrentValue(zoomLevelValue);
        }
        // The children run their pending bindings on every pass, whatever bits were set here, and
        // only after this pass has handed them their values.
        this.progressIndicator.executePendingBindings();
        this.playerControls.executePendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable is accepted; any other id returns false, telling the caller
        // that this layout has no such variable.
        if (com.dramelin.ugotoru.BR.viewModel == variableId) {
            setViewModel((app.mirror.camera.MirrorViewModel) variable);
            return true;
        }
        return false;
    }
}
