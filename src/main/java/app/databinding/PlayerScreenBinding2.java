/*
 * Binds four LiveData of a ThumbnailEditorViewModel to a player screen: two strings go to text
 * views and two integers go to a SeekBar's range and position. LiveData changes arrive in
 * onFieldChange as slot ids 0–3 and set bits 1, 2, 4 and 8 in mDirtyFlags, while setViewModel sets
 * 16 and invalidateAll sets 32. executeBindings takes and clears the flags under the lock and
 * re-reads only the LiveData selected by those bits. It then applies the values, writing the
 * SeekBar's max before its progress.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.thumbnail.editor.ThumbnailEditorViewModel;

import com.dramelin.ugotoru.R;
import com.dramelin.ugotoru.common.core.PlayerView;

public class PlayerScreenBinding2 extends PlayerLayoutBinding2 {

    /**
     * Maps layout ids to mapBindings slots 4–8. Slots 0–3 are the views located by binding tags,
     * giving nine slots in all.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_frame, 4);
        sViewsWithIds.put(R.id.cancel_btn, 5);
        sViewsWithIds.put(R.id.done_btn, 6);
        sViewsWithIds.put(R.id.player_frame, 7);
        sViewsWithIds.put(R.id.player, 8);
    }

    /**
     * Pending-work bits: 1 intValueData, 2 countData, 4 messageData, 8 pathData, 16 model
     * replaced, 32 full refresh. After construction this field is only touched inside synchronized
     * (this).
     */
    public long mDirtyFlags;

    public PlayerScreenBinding2(DataBindingComponent paramDataBindingComponent, View view) {
        // 4 is the number of observed LiveData slots. The arguments are positional, must follow
        // the superclass constructor's parameter order, and each is cast from its mapBindings
        // slot.
        super(paramDataBindingComponent, view, 4,
                (ConstraintLayout) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[0],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[5],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[2],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[6],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[3],
                (PlayerView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[8],
                (FrameLayout) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[7],
                (SeekBar) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[1],
                (ConstraintLayout) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 9, null, sViewsWithIds)[4]);
        // invalidateAll below overwrites this with only the 32 bit, which every mask in
        // executeBindings includes.
        mDirtyFlags = -1L;
        rootLayout.setTag(null);
        rightTimeText.setTag(null);
        endLabel.setTag(null);
        seekBar.setTag(null);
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
            // The 32 bit alone selects all four blocks in executeBindings.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int paramInt, Object paramObject, int paramInt1) {
        // The case numbers match the slot ids given to updateLiveDataRegistration: 0 intValueData,
        // 1 countData, 2 messageData, 3 pathData.
        switch (paramInt) {
            case 3:
                return onChangePathData((LiveData) paramObject, paramInt1);
            case 2:
                return onChangeMessageData((LiveData) paramObject, paramInt1);
            case 1:
                return onChangeCountData((LiveData) paramObject, paramInt1);
            case 0:
                return onChangeIntValueData((LiveData) paramObject, paramInt1);
        }
        return false;
    }

    private boolean onChangeCountData(LiveData paramLiveData, int paramInt) {
        // Only field id 0, the id LiveData observers report, counts as a change. Returning true
        // makes the library request a rebind.
        if (paramInt != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags = 2L | this.mDirtyFlags;
            return true;
        }
    }

    /**
     * Bit 1 selects the progress block only, so a position change does not touch the max or either
     * text.
     */
    private boolean onChangeIntValueData(LiveData paramLiveData, int paramInt) {
        if (paramInt != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags = 1L | this.mDirtyFlags;
            return true;
        }
    }

    private boolean onChangeMessageData(LiveData paramLiveData, int paramInt) {
        if (paramInt != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags = 4L | this.mDirtyFlags;
            return true;
        }
    }

    private boolean onChangePathData(LiveData paramLiveData, int paramInt) {
        if (paramInt != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags = 8L | this.mDirtyFlags;
            return true;
        }
    }

    @Override
    public void setViewModel(ThumbnailEditorViewModel paramThumbnailEditorViewModel) {
        // Bit 16 is in all four per-field masks, so a new model re-reads and re-registers every
        // LiveData, and a null model unregisters them all.
        this.mViewModel = paramThumbnailEditorViewModel;
        synchronized (this) {
            this.mDirtyFlags = 16L | this.mDirtyFlags;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        int progress = 0;
        int max = 0;
        long flags = 0L;
        String path = null;
        String message = null;
        LiveData<String> pathData;
        LiveData<String> messageData;
        LiveData<Integer> countData;
        LiveData<Integer> intValueData;
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ThumbnailEditorViewModel viewModel = mViewModel;
        // Example: if only countData changed, the flags are 0x2, so only the 0x32 block runs, max
        // is read, and only setMax is called.
        if ((0x3fL & flags) != 0L) {
            if ((flags & 0x31L) != 0L) {
                intValueData = viewModel != null ? viewModel.intValueData : null;
                updateLiveDataRegistration(0, intValueData);
                // safeUnbox turns a null Integer into 0, so a missing model or unset value gives
                // progress 0 here and max 0 below.
                progress = ViewDataBinding.safeUnbox(intValueData != null ? intValueData.getValue() : null);
            }
            if ((flags & 0x32L) != 0L) {
                countData = viewModel != null ? viewModel.countData : null;
                updateLiveDataRegistration(1, countData);
                max = ViewDataBinding.safeUnbox(countData != null ? countData.getValue() : null);
            }
            if ((flags & 0x34L) != 0L) {
                messageData = viewModel != null ? viewModel.messageData : null;
                updateLiveDataRegistration(2, messageData);
                if (messageData != null) {
                    message = messageData.getValue();
                }
            }
            if ((flags & 0x38L) != 0L) {
                pathData = viewModel != null ? viewModel.pathData : null;
                updateLiveDataRegistration(3, pathData);
                if (pathData != null) {
                    path = pathData.getValue();
                }
            }
        }
        // Path text goes to rightTimeText and message text to endLabel. A null string leaves the
        // view empty.
        if ((0x38L & flags) != 0L) {
            TextViewBindingAdapter.setText(rightTimeText, path);
        }
        if ((0x34L & flags) != 0L) {
            TextViewBindingAdapter.setText(endLabel, message);
        }
        // setMax runs before setProgress because ProgressBar clamps progress to the current max.
        // With an old max of 100, a new max of 500 and progress 300, the reverse order would leave
        // the bar at 100.
        if ((0x32L & flags) != 0L) {
            seekBar.setMax(max);
        }
        if ((flags & 0x31L) != 0L) {
            // Writes only when the bar's current position differs from the LiveData value.
            if (progress != seekBar.getProgress()) {
                seekBar.setProgress(progress);
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable is handled; any other id returns false.
        if (com.dramelin.ugotoru.BR.viewModel == variableId) {
            setViewModel((ThumbnailEditorViewModel) variable);
            return true;
        }
        return false;
    }
}
