/*
 * Binds a tag list panel's title text to the Boolean loading LiveData of a TagListViewModel,
 * showing the done string while the value is true and the edit string otherwise. Clicking that
 * text toggles the value. A LiveData change sets bit 1, setViewModel sets bit 2 and invalidateAll
 * sets bit 4 in mDirtyFlags. executeBindings takes and clears these bits, reattaches the click
 * listener when the model or full-refresh bit is set, and recomputes the text whenever any bit is
 * set. A click flips the LiveData, and the change comes back through onFieldChange to schedule the
 * next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.modules.library.tags.TagListViewModel;

import com.dramelin.ugotoru.R;
import com.dramelin.ugotoru.components.ExtendedConstraintLayout;

public class TagEditBinding extends ListPanelBinding {

    /**
     * Maps layout ids to mapBindings slots 2–8. Slots 0 and 1 are found by binding tags, giving
     * nine slots in all.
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
        sViewsWithIds.put(R.id.tags, 8);
    }

    public long mDirtyFlags;

    /**
     * Null until a rebind with a non-null model creates it; after that it keeps the last model it
     * was given.
     */
    public ToggleEditListener mToggleListener;

    public TagEditBinding(DataBindingComponent paramDataBindingComponent, View view) {
        // 1 is the single observed slot, which holds the loading LiveData.
        super(paramDataBindingComponent, view, 1,
                (ConstraintLayout) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[0],
                (ImageView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[2],
                (ImageView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[7],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[1],
                (Button) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[4],
                (RecyclerView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[8],
                (ConstraintLayout) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[6],
                (Guideline) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[3],
                (ExtendedConstraintLayout) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[5]);
        mDirtyFlags = -1L;
        rootLayout.setTag(null);
        titleText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The 4 bit alone selects both the listener update and the text update in
            // executeBindings.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int paramInt, Object paramObject, int paramInt1) {
        // Index 0 matches updateLiveDataRegistration(0, editing) in executeBindings. No other field is observed.
        if (paramInt == 0) {
            return onChangeViewModelLoading((LiveData) paramObject, paramInt1);
        }
        return false;
    }

    /**
     * Bit 1 is in the text mask 0x7 but not in the listener mask 0x6, so a toggle rewrites the
     * text without touching the listener.
     */
    private boolean onChangeViewModelLoading(LiveData paramLiveData, int paramInt) {
        if (paramInt != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags = 1L | mDirtyFlags;
            return true;
        }
    }

    @Override
    public void setViewModel(TagListViewModel paramTagListViewModel) {
        viewModel = paramTagListViewModel;
        synchronized (this) {
            // Bit 2 refreshes both the listener and the text, since the model reference feeds
            // both.
            mDirtyFlags = 2L | this.mDirtyFlags;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        String textPath_1 = null;
        TagListViewModel viewModel = null;
        ToggleEditListener toggleListener = null;
        long l1 = 0L;
        synchronized (this) {
            l1 = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        LiveData<Boolean> editing = null;
        viewModel = this.viewModel;
        if ((0x7L & l1) != 0L) {
            // the click listener is created once and then reused
            if ((0x6L & l1) != 0L && viewModel != null) {
                toggleListener = mToggleListener;
                if (toggleListener == null) {
                    toggleListener = new ToggleEditListener();
                    mToggleListener = toggleListener;
                }
                // Pointing the reused listener at the current model makes later clicks act on that
                // model.
                toggleListener.viewModel = viewModel;
            }
            if (viewModel != null) {
                editing = viewModel.loading;
            }
            // A null model passes null here, which drops the observer from the previous model's
            // LiveData.
            updateLiveDataRegistration(0, editing);
            // safeUnbox maps a null Boolean to false, so with no model or no value the edit string
            // is shown.
            boolean boolean_ = ViewDataBinding.safeUnbox(editing != null ? editing.getValue() : null);
            if ((0x7L & l1) != 0L) {
                l1 |= (boolean_ ? 16L : 8L);
            }
            String textEdit = null;
            if (boolean_) {
                textEdit = titleText.getResources().getString(R.string.done);
            } else {
                textEdit = titleText.getResources().getString(R.string.edit);
            }
            textPath_1 = textEdit;
        }
        if ((l1 & 0x6L) != 0L) {
            // With a null model toggleListener is still null at this point, so changing the model
            // to null removes the click listener.
            titleText.setOnClickListener(toggleListener);
        }
        if ((l1 & 0x7L) != 0L) {
            TextViewBindingAdapter.setText(titleText, textPath_1);
        }
    }

    // Inner Classes
    public static class ToggleEditListener implements View.OnClickListener {
        public TagListViewModel viewModel;

        @Override
        public void onClick(View paramView) {
            TagListViewModel viewModel = this.viewModel;
            // Treats a null value as false and stores its negation. Example: false becomes true,
            // the observer sets bit 1, and the next pass shows the done string. setValue needs the
            // main thread, which is where click callbacks run.
            if (paramView != null) {
                Boolean editing = viewModel.loading.getValue();
                if (editing == null) {
                    editing = Boolean.FALSE;
                }
                boolean editMode = editing;
                viewModel.loading.setValue(!editMode);
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel id is handled; any other id returns false.
        if (com.dramelin.ugotoru.BR.viewModel == variableId) {
            setViewModel((TagListViewModel) variable);
            return true;
        }
        return false;
    }
}
