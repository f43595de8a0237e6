/*
 * Binds the seven string LiveData fields of a VideoPropertiesViewModel to the text views and the
 * title EditText of a detail layout. Observed LiveData changes arrive in onFieldChange, which sets
 * one bit per field in mDirtyFlags. setViewModel and invalidateAll set their own bits, and each of
 * these paths asks the library for a rebind. executeBindings then takes and clears the flags under
 * the lock, re-reads and re-registers only the LiveData selected by those bits, and writes each
 * value to its view. The constructor ends with invalidateAll so that the first pass fills every
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.library.properties.VideoPropertiesViewModel;

import com.dramelin.ugotoru.R;
import com.dramelin.ugotoru.components.ExtendedConstraintLayout;

public class ImageDetailBinding extends DetailBaseBinding {

    /**
     * Maps layout ids to slots in the array returned by mapBindings. Slots 7–23 come from here,
     * while slots 0–6 are views found by their binding tags, which gives the 24 slots the
     * constructor requests.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.blur, 7);
        sViewsWithIds.put(R.id.top_guide, 8);
        sViewsWithIds.put(R.id.help, 9);
        sViewsWithIds.put(R.id.window, 10);
        sViewsWithIds.put(R.id.top_frame, 11);
        sViewsWithIds.put(R.id.close_btn, 12);
        sViewsWithIds.put(R.id.thumbnail_frame, 13);
        sViewsWithIds.put(R.id.thumbnail, 14);
        sViewsWithIds.put(R.id.change_title, 15);
        sViewsWithIds.put(R.id.guide_v_begin, 16);
        sViewsWithIds.put(R.id.guide_v_end, 17);
        sViewsWithIds.put(R.id.duration_label, 18);
        sViewsWithIds.put(R.id.date_label, 19);
        sViewsWithIds.put(R.id.location_label, 20);
        sViewsWithIds.put(R.id.resolution_label, 21);
        sViewsWithIds.put(R.id.fps_label, 22);
        sViewsWithIds.put(R.id.compare, 23);
    }

    /**
     * Pending-work bits: 0x1 duration, 0x2 fileSize, 0x4 date, 0x8 title, 0x10 resolution, 0x20
     * frameRate, 0x40 location, 0x80 model replaced, 0x100 full refresh. Outside the constructor
     * this field is only read and written inside synchronized (this).
     */
    public long mDirtyFlags;

    public ImageDetailBinding(DataBindingComponent paramDataBindingComponent, View view) {
        // The third argument, 7, is the number of LiveData slots this class observes (ids 0–6 in
        // onFieldChange). Each view is cast from its mapBindings slot, and the order must follow
        // DetailBaseBinding's constructor.
        super(paramDataBindingComponent, view, 7,
                (ConstraintLayout) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[0],
                (ImageView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[7],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[15],
                (ImageView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[12],
                (Button) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[23],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[3],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[19],
                (EditText) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[1],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[2],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[18],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[6],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[22],
                (Guideline) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[16],
                (Guideline) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[17],
                (Button) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[9],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[4],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[20],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[5],
                (TextView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[21],
                (ImageView) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[14],
                (ExtendedConstraintLayout) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[13],
                (ConstraintLayout) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[11],
                (Guideline) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[8],
                (ExtendedConstraintLayout) ViewDataBinding.mapBindings(paramDataBindingComponent, view, 24, null, sViewsWithIds)[10]);
        // invalidateAll below replaces this with only the 0x100 full-refresh bit, which every mask
        // in executeBindings includes.
        mDirtyFlags = -1L;
        // Clears the binding tags used to locate the views in slots 0–6, the ones whose content is
        // set by executeBindings.
        rootLayout.setTag(null);
        locationLabel.setTag(null);
        titleEdit.setTag(null);
        dateLabel.setTag(null);
        resolutionLabel.setTag(null);
        fpsLabel.setTag(null);
        durationLabel.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding so the data binding library
        // can find it again from the view.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one left by a change that arrived after the last pass, means
            // a rebind is still owed.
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
            // Assigns rather than ORs, because the 0x100 bit alone already selects every block in
            // executeBindings, so other pending bits would add nothing.
            mDirtyFlags = 256L;
        }
        // Schedules executeBindings through the library instead of running it here.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int paramInt, Object paramObject, int paramInt1) {
        // The case numbers are the slot ids passed to updateLiveDataRegistration in
        // executeBindings (0 duration through 6 location). An unknown slot returns false, so no
        // rebind follows.
        switch (paramInt) {
            case 6:
                return onChangeViewModelLocation((LiveData) paramObject, paramInt1);
            case 5:
                return onChangeViewModelFrameRate((LiveData) paramObject, paramInt1);
            case 4:
                return onChangeViewModelResolution((LiveData) paramObject, paramInt1);
            case 3:
                return onChangeViewModelTitle((LiveData) paramObject, paramInt1);
            case 2:
                return onChangeViewModelDate((LiveData) paramObject, paramInt1);
            case 1:
                return onChangeViewModelFileSize((LiveData) paramObject, paramInt1);
            case 0:
                return onChangeViewModelDuration((LiveData) paramObject, paramInt1);
        }
        return false;
    }

    private boolean onChangeViewModelDuration(LiveData paramLiveData, int paramInt) {
        // LiveData observers report field id 0, so any other id is not a value change and leaves
        // the flags alone. Returning true tells the library to request a rebind.
        if (paramInt != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags = 0x1L | mDirtyFlags;
            return true;
        }
    }

    /**
     * Same pattern as the duration handler, but it marks bit 0x2, which selects the fileSize
     * block.
     */
    private boolean onChangeViewModelFileSize(LiveData paramLiveData, int paramInt) {
        if (paramInt != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags = 0x2L | mDirtyFlags;
            return true;
        }
    }

    /**
     * Marks bit 0x4, so the next pass re-reads only the date value unless other bits are also set.
     */
    private boolean onChangeViewModelDate(LiveData paramLiveData, int paramInt) {
        if (paramInt != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags = 0x4L | mDirtyFlags;
            return true;
        }
    }

    /**
     * Marks bit 0x8 for the title value shown as the EditText text.
     */
    private boolean onChangeViewModelTitle(LiveData paramLiveData, int paramInt) {
        if (paramInt != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags = 0x8L | mDirtyFlags;
            return true;
        }
    }

    /**
     * Marks bit 0x10 for the resolution value.
     */
    private boolean onChangeViewModelResolution(LiveData paramLiveData, int paramInt) {
        if (paramInt != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags = 0x10L | mDirtyFlags;
            return true;
        }
    }

    /**
     * Marks bit 0x20 for the frameRate value.
     */
    private boolean onChangeViewModelFrameRate(LiveData paramLiveData, int paramInt) {
        if (paramInt != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags = 0x20L | mDirtyFlags;
            return true;
        }
    }

    /**
     * Marks bit 0x40 for the location value.
     */
    private boolean onChangeViewModelLocation(LiveData paramLiveData, int paramInt) {
        if (paramInt != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags = 0x40L | mDirtyFlags;
            return true;
        }
    }

    @Override
    public void setViewModel(VideoPropertiesViewModel paramVideoPropertiesViewModel) {
        // The model is stored before bit 0x80 is set. Because 0x80 is part of every per-field
        // mask, replacing the model re-reads and re-registers all seven LiveData.
        this.viewModel = paramVideoPropertiesViewModel;
        synchronized (this) {
            this.mDirtyFlags = 0x80L | this.mDirtyFlags;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        String strVideoPropertiesFrameRate = null;
        String strVideoPropertiesLocation = null;
        String strVideoPropertiesDate = null;
        String strVideoPropertiesResolution = null;
        String strVideoPropertiesTitle = null;
        String strVideoPropertiesFileSize = null;
        String strVideoPropertiesDuration = null;
        long mDirtyFlags_0 = 0L;
        // Takes and clears the flags in one locked step. A change that arrives while the views are
        // being written therefore sets fresh bits and schedules another pass instead of being
        // lost.
        synchronized (this) {
            mDirtyFlags_0 = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        VideoPropertiesViewModel viewModel = this.viewModel;
        // 0x1ff covers all nine bits, and each inner mask is one field bit plus 0x80 and 0x100.
        // Example: if only location changed, the flags are 0x40, so just the 0x1c0 block reads
        // viewModel.location and just fpsLabel is written.
        if ((0x1ffL & mDirtyFlags_0) != 0L) {
            if ((0x181L & mDirtyFlags_0) != 0L) {
                // With a null model the registration call receives null, which drops the observer
                // held on slot 0, and the string stays null.
                LiveData<String> videoPropertiesDuration = viewModel != null ? viewModel.duration : null;
                updateLiveDataRegistration(0, videoPropertiesDuration);
                if (videoPropertiesDuration != null) {
                    strVideoPropertiesDuration = videoPropertiesDuration.getValue();
                }
            }
            if ((0x182L & mDirtyFlags_0) != 0L) {
                LiveData<String> videoPropertiesFileSize = viewModel != null ? viewModel.fileSize : null;
                updateLiveDataRegistration(1, videoPropertiesFileSize);
                if (videoPropertiesFileSize != null) {
                    strVideoPropertiesFileSize = videoPropertiesFileSize.getValue();
                }
            }
            if ((0x184L & mDirtyFlags_0) != 0L) {
                LiveData<String> videoPropertiesDate = viewModel != null ? viewModel.date : null;
                updateLiveDataRegistration(2, videoPropertiesDate);
                if (videoPropertiesDate != null) {
                    strVideoPropertiesDate = videoPropertiesDate.getValue();
                }
            }
            if ((0x188L & mDirtyFlags_0) != 0L) {
                LiveData<String> videoPropertiesTitle = viewModel != null ? viewModel.title : null;
                updateLiveDataRegistration(3, videoPropertiesTitle);
                if (videoPropertiesTitle != null) {
                    strVideoPropertiesTitle = videoPropertiesTitle.getValue();
                }
            }
            if ((0x190L & mDirtyFlags_0) != 0L) {
                LiveData<String> videoPropertiesResolution = viewModel != null ? viewModel.resolution : null;
                updateLiveDataRegistration(4, videoPropertiesResolution);
                if (videoPropertiesResolution != null) {
                    strVideoPropertiesResolution = videoPropertiesResolution.getValue();
                }
            }
            if ((0x1a0L & mDirtyFlags_0) != 0L) {
                LiveData<String> videoPropertiesFrameRate = viewModel != null ? viewModel.frameRate : null;
                updateLiveDataRegistration(5, videoPropertiesFrameRate);
                if (videoPropertiesFrameRate != null) {
                    strVideoPropertiesFrameRate = videoPropertiesFrameRate.getValue();
                }
            }
            if ((0x1c0L & mDirtyFlags_0) != 0L) {
                LiveData<String> strVideoPropertiesLocation_ = viewModel != null ? viewModel.location : null;
                updateLiveDataRegistration(6, strVideoPropertiesLocation_);
                if (strVideoPropertiesLocation_ != null) {
                    strVideoPropertiesLocation = strVideoPropertiesLocation_.getValue();
                }
            }
        }
        // Each value goes to one view property: date to locationLabel, fileSize as the hint and
        // title as the text of titleEdit, duration to dateLabel, frameRate to resolutionLabel,
        // location to fpsLabel, and resolution to durationLabel. A null value leaves the view
        // empty.
        if ((0x184L & mDirtyFlags_0) != 0L) {
            TextViewBindingAdapter.setText(locationLabel, strVideoPropertiesDate);
        }
        if ((0x182L & mDirtyFlags_0) != 0L) {
            // The hint is set directly on the EditText rather than through TextViewBindingAdapter.
            titleEdit.setHint(strVideoPropertiesFileSize);
        }
        if ((0x188L & mDirtyFlags_0) != 0L) {
            TextViewBindingAdapter.setText(titleEdit, strVideoPropertiesTitle);
        }
        if ((0x181L & mDirtyFlags_0) != 0L) {
            TextViewBindingAdapter.setText(dateLabel, strVideoPropertiesDuration);
        }
        if ((0x1a0L & mDirtyFlags_0) != 0L) {
            TextViewBindingAdapter.setText(resolutionLabel, strVideoPropertiesFrameRate);
        }
        if ((0x1c0L & mDirtyFlags_0) != 0L) {
            TextViewBindingAdapter.setText(fpsLabel, strVideoPropertiesLocation);
        }
        if ((0x190L & mDirtyFlags_0) != 0L) {
            TextViewBindingAdapter.setText(durationLabel, strVideoPropertiesResolution);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable is accepted. Any other id returns false, telling the caller
        // this layout has no such variable, and a value of the wrong type fails at the cast.
        if (com.dramelin.ugotoru.BR.viewModel == variableId) {
            setViewModel((VideoPropertiesViewModel) variable);
            return true;
        }
        return false;
    }
}
