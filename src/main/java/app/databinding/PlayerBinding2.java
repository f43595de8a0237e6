/*
 * Binds a PlaybackViewModel to the player layout and to five included sub-layouts, whose bindings
 * are nested in this one. The constructor maps 22 slots, with the included bindings at slots 5–9,
 * registers those as contained bindings and schedules a full rebind. LiveData reached through the
 * view model and its ImageState are observed under local ids; their changes set bits in
 * dirtyFlags, which executeBindings turns into reads and view writes, and setting the view model
 * also hands each nested binding its own model. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each forward to all five nested bindings, so parent and
 * children are updated together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.editor.model.ButtonGroup;
import app.editor.model.ExportActions;
import app.editor.model.ImageState;
import app.editor.model.TransformActions;
import app.playback.PlaybackViewModel;

import com.dramelin.ugotoru.common.core.PlayerView;
import com.dramelin.ugotoru.components.GuideLineView;
import com.dramelin.ugotoru.components.InstructionView;
import com.dramelin.ugotoru.components.RangeCircleView;

public class PlayerBinding2 extends PlayerLayoutBinding {

    /**
     * The five layouts are included under slot 0, the root, and their binding objects go to slots
     * 5–9 in the same order as the names.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        // 22 is the size of the slot array, the same count the constructor passes to mapBindings.
        INCLUDES = new ViewDataBinding.IncludedLayouts(22);
        INCLUDES.setIncludes(0,
                new String[]{"controlbar_left", "controlbar_right", "controlbar_top", "controlbar_scaling", "controlbar_capture"},
                new int[]{5, 6, 7, 8, 9},
                new int[]{com.dramelin.ugotoru.R.layout.controlbar_left, com.dramelin.ugotoru.R.layout.controlbar_right,
                        com.dramelin.ugotoru.R.layout.controlbar_top, com.dramelin.ugotoru.R.layout.controlbar_scaling,
                        com.dramelin.ugotoru.R.layout.controlbar_capture});
        // Slots 10–21 are found by id; slots 0–4 are the views whose binding tags the constructor
        // clears, and slots 5–9 hold the included bindings.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(com.dramelin.ugotoru.R.id.player_view, 10);
        VIEWS_WITH_IDS.put(com.dramelin.ugotoru.R.id.source_frame, 11);
        VIEWS_WITH_IDS.put(com.dramelin.ugotoru.R.id.source, 12);
        VIEWS_WITH_IDS.put(com.dramelin.ugotoru.R.id.compare_frame, 13);
        VIEWS_WITH_IDS.put(com.dramelin.ugotoru.R.id.compare, 14);
        VIEWS_WITH_IDS.put(com.dramelin.ugotoru.R.id.compare_mode_frame, 15);
        VIEWS_WITH_IDS.put(com.dramelin.ugotoru.R.id.guideline_view, 16);
        VIEWS_WITH_IDS.put(com.dramelin.ugotoru.R.id.top_control_bar_guide, 17);
        VIEWS_WITH_IDS.put(com.dramelin.ugotoru.R.id.bottom_line, 18);
        VIEWS_WITH_IDS.put(com.dramelin.ugotoru.R.id.warning, 19);
        VIEWS_WITH_IDS.put(com.dramelin.ugotoru.R.id.instruction, 20);
        VIEWS_WITH_IDS.put(com.dramelin.ugotoru.R.id.dialog, 21);
    }

    // dirty flag: bits 0-10 observed fields, 0x800 view model, 0x1000 full rebind
    public long dirtyFlags = -1L;

    public PlayerBinding2(DataBindingComponent dataBindingComponent, View root) {
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 22, INCLUDES, VIEWS_WITH_IDS));
    }

    /**
     * The 11 local fields match ids 0–10 in onFieldChange; the five binding-typed slots, 5–9, hold
     * binding objects for the included layouts rather than views, and five bindings are then
     * passed to setContainedBinding.
     */
    private PlayerBinding2(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, 11,
                (ConstraintLayout) bindings[0],
                (Guideline) bindings[18],
                (PlayerView) bindings[14],
                (FrameLayout) bindings[13],
                (FrameLayout) bindings[15],
                (PlayerListBinding) bindings[9],
                (PlayerDetailsBaseBinding) bindings[8],
                (TextView) bindings[2],
                (FrameLayout) bindings[21],
                (TextView) bindings[4],
                (GuideLineView) bindings[16],
                (InstructionView) bindings[20],
                (LinearPanelBinding) bindings[5],
                (ProgressBar) bindings[1],
                (ConstraintLayout) bindings[10],
                (PlayerControlsBaseBinding) bindings[6],
                (PlayerView) bindings[12],
                (FrameLayout) bindings[11],
                (RangeCircleView) bindings[3],
                (PlayerOverlayBaseBinding) bindings[7],
                (Guideline) bindings[17],
                (TextView) bindings[19]);
        // setContainedBinding attaches each nested binding to this one, so a rebind request from a
        // nested binding is routed through this binding; the plain views only lose their binding
        // tags.
        this.rootLayout.setTag(null);
        setContainedBinding(this.controlBarRight);
        setContainedBinding(this.controlBarLeft);
        this.delayLabel.setTag(null);
        this.bufferLabel.setTag(null);
        setContainedBinding(this.cursor);
        this.progressBar.setTag(null);
        setContainedBinding(this.seekBarBinding);
        this.seekBar.setTag(null);
        setContainedBinding(this.rangeCircle);
        root.setTag(com.dramelin.ugotoru.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending state is the union of this binding's flags and every nested binding's; the first
        // one found pending ends the check.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (cursor.hasPendingBindings()) {
            return true;
        }
        if (seekBarBinding.hasPendingBindings()) {
            return true;
        }
        if (rangeCircle.hasPendingBindings()) {
            return true;
        }
        if (controlBarLeft.hasPendingBindings()) {
            return true;
        }
        if (controlBarRight.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // After the full-rebind bit is set, each nested binding is also invalidated, and the
            // single requestRebind schedules the pass whose final calls flush them.
            dirtyFlags = 0x1000L;
        }
        cursor.invalidateAll();
        seekBarBinding.invalidateAll();
        rangeCircle.invalidateAll();
        controlBarLeft.invalidateAll();
        controlBarRight.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0, 2, 4, 6 and 9 are typed as nested bindings, while ids 1, 3, 5, 7, 8 and 10 are
        // the LiveData slots that executeBindings registers; id 5 carries ImageState.cursorActive
        // and id 7 carries ImageState.empty, so follow an id by its bit rather than by the
        // handler's name.
        switch (localFieldId) {
            case 0:
                return onChangeControlBarLeft((LinearPanelBinding) object, fieldId);
            case 1:
                return onChangeViewModelCanUndo((LiveData) object, fieldId);
            case 2:
                return onChangeControlBarRight((PlayerDetailsBaseBinding) object, fieldId);
            case 3:
                return onChangeViewModelBufferText((LiveData) object, fieldId);
            case 4:
                return onChangePlayerListFrame((PlayerListBinding) object, fieldId);
            case 5:
                return onChangeViewModelIndexText((LiveData) object, fieldId);
            case 6:
                return onChangeControlBarScaling((PlayerOverlayBaseBinding) object, fieldId);
            case 7:
                return onChangeViewModelTempCursorActive((LiveData) object, fieldId);
            case 8:
                return onChangeViewModelSeekBarProgress((LiveData) object, fieldId);
            case 9:
                return onChangeControlBarCapture((PlayerControlsBaseBinding) object, fieldId);
            case 10:
                return onChangeViewModelCanRedo((LiveData) object, fieldId);
        }
        return false;
    }

    /**
     * Each handler sets bit 1 << localFieldId when fieldId is 0 and reports the change as handled;
     * any other fieldId is ignored. This gives bits 0x1 through 0x400 for ids 0–10.
     */
    private boolean onChangeControlBarLeft(LinearPanelBinding ControlBarLeft, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCanUndo(LiveData ViewModelCanUndo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits 0x1, 0x4, 0x10, 0x40 and 0x200 from the binding-typed ids are outside every mask
     * executeBindings tests; they still request a pass, but at this level only its closing
     * executePendingBindings calls act.
     */
    private boolean onChangeControlBarRight(PlayerDetailsBaseBinding ControlBarRight, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelBufferText(LiveData ViewModelBufferText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePlayerListFrame(PlayerListBinding PlayerListFrame, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIndexText(LiveData ViewModelIndexText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControlBarScaling(PlayerOverlayBaseBinding ControlBarScaling, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTempCursorActive(LiveData ViewModelTempCursorActive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSeekBarProgress(LiveData ViewModelSeekBarProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControlBarCapture(PlayerControlsBaseBinding ControlBarCapture, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCanRedo(LiveData ViewModelCanRedo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copy and clear under the lock, so bits set while views are being written schedule
        // another pass instead of being erased.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelIndexTextGet = null;
        ButtonGroup viewModelSeekBar = null;
        ExportActions viewModelCapture = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelCanUndo = null;
        java.lang.Integer viewModelCanUndoGet = null;
        java.lang.String viewModelBufferTextGet = null;
        int viewModelCanUndoGetGetX = 0;
        ButtonGroup viewModelTempCursor = null;
        java.lang.Boolean viewModelCanRedoGet = null;
        boolean viewModelCanRedoGetUnboxed = false;
        java.lang.Float viewModelSeekBarProgressViewValueGet = null;
        float viewModelSeekBarProgressGet = 0f;
        androidx.lifecycle.LiveData<java.lang.Float> viewModelSeekBarProgressViewValue = null;
        // One local copy keeps the whole pass on the same view model.
        PlaybackViewModel viewModel = this.viewModel;
        java.lang.Boolean viewModelTempCursorActiveGet = null;
        boolean viewModelTempCursorActiveGetUnboxed = false;
        TransformActions viewModelScaling = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCanRedo = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelBufferText = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelIndexText = null;
        ImageState viewModelSeekBarProgress = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelTempCursorActive = null;

        // 0x1daa is every LiveData bit (0x2, 0x8, 0x20, 0x80, 0x100, 0x400) plus 0x800 and 0x1000;
        // a pass woken only by a nested-binding bit skips straight to the executePendingBindings
        // calls at the end.
        if ((dirtyFlags & 0x1daaL) != 0) {


            // The four action objects are fetched again only for a new view model or a full
            // rebind, because they are handed to nested bindings and not observed here; with a
            // null view model all four stay null and the nested bindings receive null.
            if (((dirtyFlags & 0x1800L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.seekBar
                    viewModelSeekBar = viewModel.getButtons();
                    // read viewModel.capture
                    viewModelCapture = viewModel.getExportActions();
                    // read viewModel.scaling
                    viewModelScaling = viewModel.getTransformActions();
                    // read viewModel.tempCursor
                    viewModelTempCursor = viewModel.getPictureButtons();
                }
            }
            // getVisibilityLive feeds the progress bar's visibility under id 1 and bit 0x2.
            if (((dirtyFlags & 0x1802L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.canUndo
                    viewModelCanUndo = viewModel.getVisibilityLive();
                }
                updateLiveDataRegistration(1, viewModelCanUndo);


                if (viewModelCanUndo != null) {
                    // read viewModel.canUndo.getValue()
                    viewModelCanUndoGet = viewModelCanUndo.getValue();
                }

                // safeUnbox turns a null Integer into 0, which equals View.VISIBLE, so a missing
                // value shows the progress bar.
                viewModelCanUndoGetGetX = ViewDataBinding.safeUnbox(viewModelCanUndoGet);
            }
            // ImageState is fetched whenever any of its five LiveData bits or a wide bit is set;
            // mask 0x1da8 also contains 0x1800, so the value is ready when rangeCircle receives it
            // below.
            if (((dirtyFlags & 0x1da8L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.seekBarProgress
                    viewModelSeekBarProgress = viewModel.getImageState();
                }
            }
            // Example: bufferText changes, onFieldChange(3, …, 0) sets 0x8, and this pass re-reads
            // ImageState, re-registers id 3 on its bufferText and writes the string to
            // controlBarTitle; no other view at this level is written.
            if (((dirtyFlags & 0x1808L) != 0)) {

                if (viewModelSeekBarProgress != null) {
                    // read viewModel.seekBarProgress.bufferText
                    viewModelBufferText = viewModelSeekBarProgress.bufferText;
                }
                updateLiveDataRegistration(3, viewModelBufferText);


                if (viewModelBufferText != null) {
                    // read viewModel.seekBarProgress.bufferText.getValue()
                    viewModelBufferTextGet = viewModelBufferText.getValue();
                }
            }
            // cursorActive, under id 5, drives the activated state of both delayLabel and
            // bufferLabel; a null value unboxes to false.
            if (((dirtyFlags & 0x1820L) != 0)) {

                if (viewModelSeekBarProgress != null) {
                    // read viewModel.seekBarProgress.cursorActive
                    viewModelTempCursorActive = viewModelSeekBarProgress.cursorActive;
                }
                updateLiveDataRegistration(5, viewModelTempCursorActive);


                if (viewModelTempCursorActive != null) {
                    // read viewModel.seekBarProgress.cursorActive.getValue()
                    viewModelTempCursorActiveGet = viewModelTempCursorActive.getValue();
                }

                viewModelTempCursorActiveGetUnboxed = ViewDataBinding.safeUnbox(viewModelTempCursorActiveGet);
            }
            // ImageState.empty, under id 7, becomes seekBar.setActive; a null value unboxes to
            // false.
            if (((dirtyFlags & 0x1880L) != 0)) {

                if (viewModelSeekBarProgress != null) {
                    // read viewModel.seekBarProgress.empty
                    viewModelCanRedo = viewModelSeekBarProgress.empty;
                }
                updateLiveDataRegistration(7, viewModelCanRedo);


                if (viewModelCanRedo != null) {
                    // read viewModel.seekBarProgress.empty.getValue()
                    viewModelCanRedoGet = viewModelCanRedo.getValue();
                }

                viewModelCanRedoGetUnboxed = ViewDataBinding.safeUnbox(viewModelCanRedoGet);
            }
            // viewValue, under id 8, becomes seekBar.setCurrentValue; null unboxes to 0f, so a
            // missing ImageState sets the value to 0.
            if (((dirtyFlags & 0x1900L) != 0)) {

                if (viewModelSeekBarProgress != null) {
                    // read viewModel.seekBarProgress.viewValue
                    viewModelSeekBarProgressViewValue = viewModelSeekBarProgress.viewValue;
                }
                updateLiveDataRegistration(8, viewModelSeekBarProgressViewValue);


                if (viewModelSeekBarProgressViewValue != null) {
                    // read viewModel.seekBarProgress.viewValue.getValue()
                    viewModelSeekBarProgressViewValueGet = viewModelSeekBarProgressViewValue.getValue();
                }

                viewModelSeekBarProgressGet = ViewDataBinding.safeUnbox(viewModelSeekBarProgressViewValueGet);
            }
            // durationText, under id 10, is written as delayLabel's text.
            if (((dirtyFlags & 0x1c00L) != 0)) {

                if (viewModelSeekBarProgress != null) {
                    // read viewModel.seekBarProgress.durationText
                    viewModelIndexText = viewModelSeekBarProgress.durationText;
                }
                updateLiveDataRegistration(10, viewModelIndexText);


                if (viewModelIndexText != null) {
                    // read viewModel.seekBarProgress.durationText.getValue()
                    viewModelIndexTextGet = viewModelIndexText.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1800L) != 0) {
            // api target 1

            this.controlBarRight.setViewModel(viewModelCapture);
            this.controlBarLeft.setViewModel(viewModelScaling);
            this.cursor.setViewModel(viewModelTempCursor);
            this.seekBarBinding.setViewModel(viewModelSeekBar);
            // rangeCircle receives the ImageState itself, while the other four nested bindings
            // receive the action objects read under 0x1800.
            this.rangeCircle.setViewModel(viewModelSeekBarProgress);
        }
        // setActivated exists only from API 11, hence the runtime check; on older devices the
        // activated state is left unchanged.
        if ((dirtyFlags & 0x1820L) != 0) {
            // api target 11

            if (getBuildSdkInt() >= 11) {

                this.delayLabel.setActivated(viewModelTempCursorActiveGetUnboxed);
                this.bufferLabel.setActivated(viewModelTempCursorActiveGetUnboxed);
            }
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.controlBarTitle, viewModelBufferTextGet);
        }
        // delayLabel takes its activation from bit 0x20 and its text from 0x400, so either can
        // change without the other.
        if ((dirtyFlags & 0x1c00L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.delayLabel, viewModelIndexTextGet);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            // api target 1

            this.progressBar.setVisibility(viewModelCanUndoGetGetX);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            // api target 1

            seekBar.setActive(viewModelCanRedoGetUnboxed);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            // api target 1

            seekBar.setCurrentValue(viewModelSeekBarProgressGet);
        }
        // The nested bindings are flushed last, after any new view model has been handed to them
        // above, so their views reflect it in this same pass.
        cursor.executePendingBindings();
        seekBarBinding.executePendingBindings();
        rangeCircle.executePendingBindings();
        controlBarLeft.executePendingBindings();
        controlBarRight.executePendingBindings();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Each nested binding observes its own LiveData, so each one needs the same lifecycle
        // owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        cursor.setLifecycleOwner(lifecycleOwner);
        seekBarBinding.setLifecycleOwner(lifecycleOwner);
        rangeCircle.setLifecycleOwner(lifecycleOwner);
        controlBarLeft.setLifecycleOwner(lifecycleOwner);
        controlBarRight.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(PlaybackViewModel ViewModel) {
        // 0x800 is in every mask above, so the next pass fetches everything again from the new
        // model and reassigns all five nested view models; null is accepted and passes null to
        // each of them.
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable id is accepted; any other id returns false.
        if (com.dramelin.ugotoru.BR.viewModel == variableId) {
            setViewModel((PlaybackViewModel) variable);
            return true;
        }
        return false;
    }
}
