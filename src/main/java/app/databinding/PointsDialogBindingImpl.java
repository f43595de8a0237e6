/*
 * Builds the points dialog binding and keeps its label in step with the view model's points.
 * setViewModel stores the model and marks it dirty, and executeBindings reads viewModel.points,
 * subscribes to that LiveData in observed slot 0 and writes its value into pointsLabel. A later
 * change to the LiveData arrives in onFieldChange, which sets a dirty bit so that the next rebind
 * reads it again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.freetrial.points.FreeTrialViewModel;

import com.dramelin.ugotoru.R;

public class PointsDialogBindingImpl extends PointsDialogBinding  {

    /**
     * Ids map to slots 2 to 15; slot 0 (the root) and slot 1 (the label whose text is set) are
     * filled from their binding tags.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.blur, 2);
        sViewsWithIds.put(R.id.top_guide, 3);
        sViewsWithIds.put(R.id.help, 4);
        sViewsWithIds.put(R.id.window, 5);
        sViewsWithIds.put(R.id.top_frame, 6);
        sViewsWithIds.put(R.id.close_btn, 7);
        sViewsWithIds.put(R.id.message, 8);
        sViewsWithIds.put(R.id.description, 9);
        sViewsWithIds.put(R.id.current_point_label, 10);
        sViewsWithIds.put(R.id.add_points, 11);
        sViewsWithIds.put(R.id.use_1, 12);
        sViewsWithIds.put(R.id.use_2, 13);
        sViewsWithIds.put(R.id.use_3, 14);
        sViewsWithIds.put(R.id.use_4, 15);
    }

    public PointsDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private PointsDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves the single observed-field slot that updateLiveDataRegistration(0, ...)
        // uses. Slot 0, the root, becomes blur, while the view with id blur sits in slot 2 and
        // becomes blurImage.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[15]
            , (com.dramelin.ugotoru.components.ExtendedConstraintLayout) bindings[5]
            );
        // Clears the binding tags that mapBindings read to place the root and the label.
        this.blur.setTag(null);
        this.pointsLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(FreeTrialViewModel ViewModel) {
        // Stored before bit 0x2 is set, so the rebind it requests reads the new model.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPoints((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * A LiveData change is reported with fieldId 0, so any update to points sets bit 0x1;
     * returning true makes ViewDataBinding request a rebind.
     */
    private boolean onChangeViewModelPoints(androidx.lifecycle.LiveData ViewModelPoints, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a points change arriving mid-bind sets a
            // fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FreeTrialViewModel viewModel = this.viewModel;
        java.lang.String viewModelPointsGetValue = null;
        androidx.lifecycle.LiveData viewModelPoints = null;

        // Mask 0x7 covers all three bits. Example: setViewModel sets 0x2, 0x2 & 0x7 is nonzero,
        // points is watched and shown; a later new value makes onFieldChange set 0x1, and the next
        // pass shows it.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    viewModelPoints = viewModel.points;
                }
                // Registration replaces whatever slot 0 watched before, and a null model drops it,
                // so only the current model's points is followed; updates are delivered only once
                // a lifecycle owner is set on the binding.
                updateLiveDataRegistration(0, viewModelPoints);

                if (viewModelPoints != null) {
                    // The value is cast to String, so points must hold a String or null; null
                    // leaves the label empty.
                    viewModelPointsGetValue = (java.lang.String) viewModelPoints.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.pointsLabel, viewModelPointsGetValue);
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.points
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (com.dramelin.ugotoru.BR.viewModel == variableId) {
            setViewModel((FreeTrialViewModel) variable);
            return true;
        }
        return false;
    }
}
