/*
 * Binds an ExportActions view model to a layout made of four included player_button layouts and a
 * RecyclerView. executeBindings hands each include one PanelState (capture, clear, done, export)
 * and then drives each include's own pass inside this one. Bits 1 to 8 belong to the four
 * includes, 16 to the view model and 32 to a full refresh. invalidateAll, hasPendingBindings and
 * setLifecycleOwner all reach the includes as well as this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.model.ExportActions;
import app.editor.model.PanelState;
import com.dramelin.ugotoru.R;

public class PlayerPanelBinding extends PlayerListBinding {

    /**
     * Declares the four player_button includes under the root (slot 0), placing their bindings at
     * slots 1 to 4; 6 is the slot count mapBindings fills.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0
            , new String[] {"player_button", "player_button", "player_button", "player_button"}
            , new int[] {1, 2, 3, 4}
            , new int[] {R.layout.player_button, R.layout.player_button, R.layout.player_button, R.layout.player_button});
        sViewsWithIds = new SparseIntArray();
        // The RecyclerView is found by id and lands in slot 5.
        sViewsWithIds.put(R.id.capture_images, 5);
    }
    public long dirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public PlayerPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: root 0, includes 1 to 4, list 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    // Receives the views looked up once by mapBindings.
    private PlayerPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local field slots, one for each include (0 to 3 in
        // onFieldChange). Slot 3 becomes headerInclude, 5 the list, 1 footerInclude, 4
        // emptyInclude and 2 loadingInclude.
        super(bindingComponent, root, 4
                , (PlayerButtonBaseBinding) bindings[3]
                , (RecyclerView) bindings[5]
                , (PlayerButtonBaseBinding) bindings[1]
                , (PlayerButtonBaseBinding) bindings[4]
                , (PlayerButtonBaseBinding) bindings[2]
        );
        // Makes this binding the container of each include, so a rebind request from an include
        // runs through this binding's pass.
        setContainedBinding(this.headerInclude);
        setContainedBinding(this.footerInclude);
        setContainedBinding(this.emptyInclude);
        setContainedBinding(this.loadingInclude);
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
        // Checks its own flags under the lock first, then asks each include outside the lock; any
        // include with pending work makes the whole panel pending.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (footerInclude.hasPendingBindings()) {
            return true;
        }
        if (loadingInclude.hasPendingBindings()) {
            return true;
        }
        if (headerInclude.hasPendingBindings()) {
            return true;
        }
        if (emptyInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 alone triggers the view-model block, since its mask is 48 = 16 + 32.
            dirtyFlags = 32;
        }
        // A full refresh also invalidates every include; otherwise their views would keep stale
        // state.
        footerInclude.invalidateAll();
        loadingInclude.invalidateAll();
        headerInclude.invalidateAll();
        emptyInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 3 are the four includes. A true result marks the include's bit and schedules
        // a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderInclude((PlayerButtonBaseBinding) object, fieldId);
            case 1 :
                return onChangeFooterInclude((PlayerButtonBaseBinding) object, fieldId);
            case 2 :
                return onChangeLoadingInclude((PlayerButtonBaseBinding) object, fieldId);
            case 3 :
                return onChangeEmptyInclude((PlayerButtonBaseBinding) object, fieldId);
            default :
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same owner to each include so LiveData inside them is observed with this
        // panel's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        footerInclude.setLifecycleOwner(lifecycleOwner);
        loadingInclude.setLifecycleOwner(lifecycleOwner);
        headerInclude.setLifecycleOwner(lifecycleOwner);
        emptyInclude.setLifecycleOwner(lifecycleOwner);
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
        final ExportActions viewModel = this.viewModel;
        // States are pushed only when the view model changed (16) or on a full refresh (32);
        // include-only bits skip this block.
        if ((dirtyFlags & 48) != 0) {
            // Method variables
            final PanelState capturePanelStateViewModel = viewModel != null ? viewModel.capture : null;
            final PanelState clearPanelStateViewModel = viewModel != null ? viewModel.clear : null;
            final PanelState exportPanelStateViewModel = viewModel != null ? viewModel.export : null;
            final PanelState fullscreenPanelStateViewModel = viewModel != null ? viewModel.done : null;
            // Updates
            if ((dirtyFlags & 48) != 0) {
                // The pairing follows the constructor's slot order: capture goes to headerInclude,
                // clear to footerInclude, done to emptyInclude and export to loadingInclude.
                this.headerInclude.setButtonState(capturePanelStateViewModel);
                this.footerInclude.setButtonState(clearPanelStateViewModel);
                this.emptyInclude.setButtonState(fullscreenPanelStateViewModel);
                this.loadingInclude.setButtonState(exportPanelStateViewModel);
            }
        }
        // Runs on every pass, whatever the bits, so state set just above and changes inside an
        // include are bound within this same pass.
        footerInclude.executePendingBindings();
        loadingInclude.executePendingBindings();
        headerInclude.executePendingBindings();
        emptyInclude.executePendingBindings();
    }

    ///
    /// Setters
    ///
    @Override
    public void setViewModel(@Nullable ExportActions viewModel) {
        this.viewModel = viewModel;
        // Bit 16 re-sends all four states on the next pass.
        synchronized (this) { dirtyFlags |= 16; }
        // Tells observers of this binding that property id 1 changed.
        notifyPropertyChanged(1);
        requestRebind();
    }

    ///
    /// Property changes
    ///
    private boolean onChangeHeaderInclude(@NonNull PlayerButtonBaseBinding viewDataBinding, int localFieldId) {
        // Only a report with id 0 marks the include's bit. These bits do not enter the view-model
        // block, but the pass they trigger still runs every include's bindings.
        if (localFieldId == 0) {
            synchronized (this) { dirtyFlags |= 1; }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeFooterInclude(@NonNull PlayerButtonBaseBinding viewDataBinding, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) { dirtyFlags |= 2; }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeLoadingInclude(@NonNull PlayerButtonBaseBinding viewDataBinding, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) { dirtyFlags |= 4; }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeEmptyInclude(@NonNull PlayerButtonBaseBinding viewDataBinding, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) { dirtyFlags |= 8; }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The view model is accepted under BR.state, not BR.viewModel; any other id returns false.
        if (com.dramelin.ugotoru.BR.state == variableId) {
            setViewModel((ExportActions) variable);
            return true;
        }
        return false;
    }
}
