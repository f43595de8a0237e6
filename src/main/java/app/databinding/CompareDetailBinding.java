/*
 * Binds a VideoListViewModel to a layout's views: seven LiveData fields of the view model feed the
 * text, thumbnail and selection state of views held by VideoDetailBinding, and a click on
 * clickableLayout switches the display mode. Every change reaches the views in two steps.
 * setViewModel, invalidateAll and the onChange handlers only set bits in dirtyFlags and request a
 * rebind. executeBindings later takes those bits, re-registers and reads just the LiveData whose
 * bits are set, and writes just the matching views. Bits 1 to 64 stand for the seven LiveData
 * slots, 128 for the view model and 256 for a full refresh.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.AppUtilsKt;
import app.video.action.SetDisplayTypeAction;
import app.video.enums.ViewMode;
import app.videolist.VideoListViewModel;
import com.dramelin.ugotoru.App;
import com.dramelin.ugotoru.R;
import com.dramelin.ugotoru.components.ExtendedConstraintLayout;
import com.dramelin.ugotoru.components.FixableViewPager;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.text.StringsKt;

public class CompareDetailBinding extends VideoDetailBinding {

    /**
     * Maps the ids of views found by id rather than by binding tag to slots 9 to 19 of the array
     * mapBindings fills; slots 0 to 8 hold the root and the tagged views.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_frame_guide, 9);
        sViewsWithIds.put(R.id.top_frame, 10);
        sViewsWithIds.put(R.id.help, 11);
        sViewsWithIds.put(R.id.pager, 12);
        sViewsWithIds.put(R.id.label_filter_title, 13);
        sViewsWithIds.put(R.id.label_sort_title, 14);
        sViewsWithIds.put(R.id.compare_source, 15);
        sViewsWithIds.put(R.id.compare_thumbnail_frame, 16);
        sViewsWithIds.put(R.id.compare_thumbnail, 17);
        sViewsWithIds.put(R.id.compare_source_label, 18);
        sViewsWithIds.put(R.id.compare_source_close, 19);
    }
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 256. Every
     * read and write happens under synchronized(this), because change callbacks and rebind passes
     * can touch it from different calls.
     */
    public long dirtyFlags = -1L;
    // views
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    // listeners
    @Nullable
    public VideoTypeClickListener clickListener;

    public CompareDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 20 slots, one for each index 0 to 19 used by sViewsWithIds and the tagged views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
    }

    // Receives the views looked up once by mapBindings.
    private CompareDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of LiveData slots (0 to 6) that updateLiveDataRegistration and
        // onFieldChange use. Each cast must match the view type in the layout, or construction
        // throws ClassCastException.
        super(bindingComponent, root, 7
                , (ConstraintLayout) bindings[15]
                , (ImageView) bindings[19]
                , (TextView) bindings[18]
                , (ImageView) bindings[17]
                , (ExtendedConstraintLayout) bindings[16]
                , (ImageView) bindings[7]
                , (TextView) bindings[8]
                , (Button) bindings[2]
                , (ConstraintLayout) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[11]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (FixableViewPager) bindings[12]
                , (ConstraintLayout) bindings[6]
                , (TextView) bindings[1]
                , (ConstraintLayout) bindings[10]
                , (Guideline) bindings[9]
        );
        // Clears the tag that mapBindings located each tagged view by, so the binding tag does not
        // stay on the view.
        this.iconImage.setTag(null);
        this.valueLabel.setTag(null);
        this.actionButton.setTag(null);
        this.toggleLayout.setTag(null);
        this.panelLayout.setTag(null);
        this.titleView = (TextView) bindings[4];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[5];
        this.subtitleView.setTag(null);
        this.clickableLayout.setTag(null);
        this.captionView.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding(root) can return it.
        root.setTag(R.id.dataBinding, this);
        // Ensures a first pass writes every view, whether or not a view model has been set yet.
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
            // 256 alone is enough for a full refresh because every mask in executeBindings
            // includes bit 256. For example, 385 is 256 + 128 + 1.
            dirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers are the ones passed to updateLiveDataRegistration in executeBindings. A
        // true result makes the runtime schedule a rebind, and false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelToggleText((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelSortText((LiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelEditing((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelThumbnail((LiveData<Drawable>) object, fieldId);
            case 4 :
                return onChangeViewModelDoneText((LiveData<String>) object, fieldId);
            case 5 :
                return onChangeViewModelTitle((LiveData<String>) object, fieldId);
            case 6 :
                return onChangeViewModelTagText((LiveData<String>) object, fieldId);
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
            // Snapshots and zeroes the flags under the lock. A change that lands while this pass
            // runs sets fresh bits and is picked up by the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Field variables
        final VideoListViewModel viewModel = this.viewModel;
        String viewModelToggleText = null;
        String viewModelSortText = null;
        boolean viewModelIsEditing = false;
        Drawable viewModelThumbnail = null;
        String viewModelDoneText = null;
        String viewModelTitle = null;
        String viewModelTagText = null;
        CompareDetailBinding.VideoTypeClickListener clickListenerViewModelDisplayTypeToggleAndroidViewViewOnClickListener = null;
        // 511 covers bits 0 to 8, so any dirty bit enters the read phase.
        if ((dirtyFlags & 511) != 0) {
            // Updates
            if ((dirtyFlags & 385) != 0) {
                // Observable viewModel.toggleText
                final LiveData<String> viewModelToggleText_junction = viewModel != null ? viewModel.toggleText : null;
                // Moves slot 0's observer to the current LiveData. With a null view model it
                // unregisters, so the old view model's LiveData can no longer dirty this binding.
                updateLiveDataRegistration(0, viewModelToggleText_junction);
                // A missing view model, a null LiveData or an unset value all yield null, which
                // clears the text.
                viewModelToggleText = viewModelToggleText_junction != null ? viewModelToggleText_junction.getValue() : null;
            }
            if ((dirtyFlags & 386) != 0) {
                // Observable viewModel.sortText
                final LiveData<String> viewModelSortText_junction = viewModel != null ? viewModel.sortText : null;
                updateLiveDataRegistration(1, viewModelSortText_junction);
                viewModelSortText = viewModelSortText_junction != null ? viewModelSortText_junction.getValue() : null;
            }
            // The listener is prepared only when a view model exists. Otherwise the local stays
            // null and the write phase removes the click listener from clickableLayout.
            if ((dirtyFlags & 384) != 0 && viewModel != null) {
                clickListenerViewModelDisplayTypeToggleAndroidViewViewOnClickListener = this.clickListener;
                if (clickListenerViewModelDisplayTypeToggleAndroidViewViewOnClickListener == null) {
                    // One listener instance is kept and reused. Rebinding a new view model only
                    // replaces its value, so it does not allocate a new listener.
                    clickListenerViewModelDisplayTypeToggleAndroidViewViewOnClickListener = new CompareDetailBinding.VideoTypeClickListener();
                    this.clickListener = clickListenerViewModelDisplayTypeToggleAndroidViewViewOnClickListener;
                }
                clickListenerViewModelDisplayTypeToggleAndroidViewViewOnClickListener.value = viewModel;
            }
            if ((dirtyFlags & 388) != 0) {
                // Observable viewModel.filterOn
                final LiveData<Boolean> viewModelEditing_junction = viewModel != null ? viewModel.filterOn : null;
                updateLiveDataRegistration(2, viewModelEditing_junction);
                final Boolean viewModelEditing = viewModelEditing_junction != null ? viewModelEditing_junction.getValue() : null;
                // safeUnbox turns a null Boolean into false, so with no view model or an unset
                // filterOn the toggle layout is written as not selected.
                viewModelIsEditing = safeUnbox(viewModelEditing)
                ;
            }
            if ((dirtyFlags & 392) != 0) {
                // Observable viewModel.thumbnail
                final LiveData<Drawable> viewModelThumbnail_junction = viewModel != null ? viewModel.thumbnail : null;
                updateLiveDataRegistration(3, viewModelThumbnail_junction);
                viewModelThumbnail = viewModelThumbnail_junction != null ? viewModelThumbnail_junction.getValue() : null;
            }
            if ((dirtyFlags & 400) != 0) {
                // Observable viewModel.doneText
                final LiveData<String> viewModelDoneText_junction = viewModel != null ? viewModel.doneText : null;
                updateLiveDataRegistration(4, viewModelDoneText_junction);
                viewModelDoneText = viewModelDoneText_junction != null ? viewModelDoneText_junction.getValue() : null;
            }
            if ((dirtyFlags & 416) != 0) {
                // Observable viewModel.title
                final LiveData<String> viewModelTitle_junction = viewModel != null ? viewModel.title : null;
                updateLiveDataRegistration(5, viewModelTitle_junction);
                viewModelTitle = viewModelTitle_junction != null ? viewModelTitle_junction.getValue() : null;
            }
            if ((dirtyFlags & 448) != 0) {
                // Observable viewModel.tagText
                final LiveData<String> viewModelTagText_junction = viewModel != null ? viewModel.tagText : null;
                updateLiveDataRegistration(6, viewModelTagText_junction);
                viewModelTagText = viewModelTagText_junction != null ? viewModelTagText_junction.getValue() : null;
            }
        }
        // The write phase touches only views whose bit, or 128 or 256, is set. For example, a
        // title change sets bit 32: 32 & 416 is nonzero, so valueLabel is rewritten, while 32 &
        // 392 is 0, so the thumbnail is left alone.
        if ((dirtyFlags & 392) != 0) {
            this.iconImage.setImageDrawable((viewModelThumbnail));
        }
        if ((dirtyFlags & 416) != 0) {
            TextViewBindingAdapter.setText(this.valueLabel, viewModelTitle);
        }
        if ((dirtyFlags & 400) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, viewModelDoneText);
        }
        if ((dirtyFlags & 388) != 0) {
            AppUtilsKt.setSelectedRecursive(this.toggleLayout, (viewModelIsEditing));
        }
        if ((dirtyFlags & 385) != 0) {
            TextViewBindingAdapter.setText(this.titleView, (viewModelToggleText));
        }
        if ((dirtyFlags & 386) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, (viewModelSortText));
        }
        if ((dirtyFlags & 384) != 0) {
            this.clickableLayout.setOnClickListener(((clickListenerViewModelDisplayTypeToggleAndroidViewViewOnClickListener != null) ? clickListenerViewModelDisplayTypeToggleAndroidViewViewOnClickListener : null));
        }
        if ((dirtyFlags & 448) != 0) {
            TextViewBindingAdapter.setText(this.captionView, (viewModelTagText));
        }
    }

    ///
    /// Setters
    ///
    @Override
    public void setViewModel(@Nullable VideoListViewModel viewModel) {
        this.viewModel = viewModel;
        // Bit 128 sits in every mask, so a new view model re-reads all seven LiveData and rebinds
        // the click listener.
        synchronized (this) { dirtyFlags |= 128; }
        // Tells observers of this binding that property id 2 changed.
        notifyPropertyChanged(2);
        requestRebind();
    }

    ///
    /// Property changes
    ///
    private boolean onChangeViewModelToggleText(@Nullable LiveData<String> viewModelToggleText, int localFieldId) {
        // The int parameter here is the fieldId from onFieldChange, and only a report with id 0
        // marks the slot. Bit 1 then leads to titleView alone being rewritten (mask 385).
        if (localFieldId == 0) {
            synchronized (this) { dirtyFlags |= 1; }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 2 rewrites only subtitleView (mask 386).
     */
    private boolean onChangeViewModelSortText(@Nullable LiveData<String> viewModelSortText, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) { dirtyFlags |= 2; }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 4 re-reads filterOn and updates only the selection of toggleLayout (mask 388).
     */
    private boolean onChangeViewModelEditing(@Nullable LiveData<Boolean> viewModelEditing, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) { dirtyFlags |= 4; }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 8 updates only iconImage (mask 392).
     */
    private boolean onChangeViewModelThumbnail(@Nullable LiveData<Drawable> viewModelThumbnail, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) { dirtyFlags |= 8; }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 16 rewrites only the text of actionButton (mask 400).
     */
    private boolean onChangeViewModelDoneText(@Nullable LiveData<String> viewModelDoneText, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) { dirtyFlags |= 16; }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 32 rewrites only valueLabel (mask 416).
     */
    private boolean onChangeViewModelTitle(@Nullable LiveData<String> viewModelTitle, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) { dirtyFlags |= 32; }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 64 rewrites only captionView (mask 448).
     */
    private boolean onChangeViewModelTagText(@Nullable LiveData<String> viewModelTagText, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) { dirtyFlags |= 64; }
            return true;
        } else {
            return false;
        }
    }
    /**
     * Holds the view model from the latest binding pass. executeBindings sets value before
     * installing the listener on clickableLayout.
     */
    public static class VideoTypeClickListener implements View.OnClickListener{
        public VideoListViewModel value;
        @Override
        public void onClick(View arg0) {
            VideoListViewModel value = this.value;
            // A click reported with a null view does nothing.
            if (arg0 != null) {
                // Switches the display type, dispatches it and logs it to analytics.
                ViewMode type = value.getDisplayType().switchMode();
                SetDisplayTypeAction action = new SetDisplayTypeAction(type);
                App.store.dispatch(action);
                Context context = AppUtilsKt.getContext(value);
                Bundle bundle = new Bundle();
                bundle.putString("type", type.getAnalytics());
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
                // Replacing "-" with "_" (case-sensitive, since ignoreCase is false) gives the
                // event name action_videos_cell_type.
                String event = StringsKt.replace("action_videos_cell-type", "-", "_", false);
                analytics.logEvent(event, bundle);
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.viewModel is accepted. Any other id returns false to signal that this binding
        // has no such variable.
        if (com.dramelin.ugotoru.BR.viewModel == variableId) {
            setViewModel((VideoListViewModel) variable);
            return true;
        }
        return false;
    }
}
