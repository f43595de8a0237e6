/*
 * Binds a SettingsViewModel's pointLabel LiveData to the header button of a settings layout built
 * on ListHeaderBinding. Bit 1 marks a pointLabel change, 2 a new view model and 4 a full refresh.
 * Every bit leads to the same single read and write, so executeBindings always re-registers
 * pointLabel and rewrites the button text when any flag is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.settings.SettingsViewModel;
import com.dramelin.ugotoru.R;

public class SettingsBinding extends ListHeaderBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The ids in this map land in slots 2 to 6; the root (0) and the button (1) are found by
        // tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_frame_guide, 2);
        sViewsWithIds.put(R.id.top_frame, 3);
        sViewsWithIds.put(R.id.help, 4);
        sViewsWithIds.put(R.id.ugotoru, 5);
        sViewsWithIds.put(R.id.settings, 6);
    }
    public long dirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public SettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: root, button, and the five id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    // Receives the views looked up once by mapBindings.
    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local field slot, for pointLabel. Slot 1 becomes actionButton, 4 titleView, 6
        // listView, 2 topGuide and 5 subtitleView.
        super(bindingComponent, root, 1
                , (Button) bindings[1]
                , (TextView) bindings[4]
                , (RecyclerView) bindings[6]
                , (ConstraintLayout) bindings[3]
                , (Guideline) bindings[2]
                , (TextView) bindings[5]
        );
        // Clears the tag mapBindings used to find the button, since the button is bound by tag.
        this.actionButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    ///
    /// General
    ///
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 falls within mask 7, so the first pass reads pointLabel and writes the button.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is pointLabel. A true result schedules a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPointLabel((LiveData<String>) object, fieldId);
            default :
                return false;
        }
    }

    ///
    /// Update views
    ///
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Field variables
        final SettingsViewModel viewModel = this.viewModel;
        String viewModelPointLabel = null;
        // 7 = 1 + 2 + 4. Any of a label change, a new view model or a full refresh leads to a
        // re-read.
        if ((dirtyFlags & 7) != 0) {
            // Updates
            if ((dirtyFlags & 7) != 0) {
                // Observable viewModel.pointLabel
                final LiveData<String> viewModelPointLabel_junction = viewModel != null ? viewModel.pointLabel : null;
                // Observes the current view model's pointLabel in slot 0. A null view model
                // unregisters, so an old LiveData stops marking this binding dirty.
                updateLiveDataRegistration(0, viewModelPointLabel_junction);
                viewModelPointLabel = viewModelPointLabel_junction != null ? viewModelPointLabel_junction.getValue() : null;
            }
        }
        if ((dirtyFlags & 7) != 0) {
            // A null view model or an unset label writes null, which clears the button text.
            TextViewBindingAdapter.setText(this.actionButton, (viewModelPointLabel));
        }
    }

    ///
    /// Setters
    ///
    @Override
    public void setViewModel(@Nullable SettingsViewModel viewModel) {
        this.viewModel = viewModel;
        // Bit 2 causes a re-registration and a fresh read of pointLabel on the next pass.
        synchronized (this) { dirtyFlags |= 2; }
        // Tells observers of this binding that property id 2 changed.
        notifyPropertyChanged(2);
        requestRebind();
    }

    ///
    /// Property changes
    ///
    private boolean onChangeViewModelPointLabel(@Nullable LiveData<String> viewModelPointLabel, int localFieldId) {
        // Only a report with id 0 marks bit 1.
        if (localFieldId == 0) {
            synchronized (this) { dirtyFlags |= 1; }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.viewModel is accepted; any other id returns false.
        if (com.dramelin.ugotoru.BR.viewModel == variableId) {
            setViewModel((SettingsViewModel) variable);
            return true;
        }
        return false;
    }
}
