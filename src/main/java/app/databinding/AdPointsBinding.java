/*
 * Binds a ScoreViewModel to the prompt layout's views. The constructor maps the inflated hierarchy
 * into a slot array, hands the typed views to PromptLayoutBinding and schedules a full rebind.
 * Each of the seven LiveData the view model exposes is observed under a local id from 0 to 6, and
 * a change reaches onFieldChange, which sets that id's bit in dirtyFlags. executeBindings then
 * takes and clears the flags under the lock, re-reads only the LiveData whose own bit, the
 * view-model bit or the full-rebind bit is set, and writes those values to their views.
 * setViewModel and invalidateAll set the two wide bits, so either one refreshes all seven views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.dialog.status.ScoreViewModel;

import com.dramelin.ugotoru.R;
import com.dramelin.ugotoru.components.ExtendedConstraintLayout;

public class AdPointsBinding extends PromptLayoutBinding {

    /**
     * Slots 0–7 are not listed here; they are the views whose binding tags the constructor clears,
     * and mapBindings places them through those tags rather than by id.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.top_guide, 9);
        VIEWS_WITH_IDS.put(R.id.window, 11);
        VIEWS_WITH_IDS.put(R.id.top_frame, 12);
        VIEWS_WITH_IDS.put(R.id.current_point_labels, 14);
        VIEWS_WITH_IDS.put(R.id.total_point_labels, 15);
        VIEWS_WITH_IDS.put(R.id.num_of_launch_label, 16);
        VIEWS_WITH_IDS.put(R.id.operating_time_label, 17);
        VIEWS_WITH_IDS.put(R.id.pro_mode_label, 18);
        VIEWS_WITH_IDS.put(R.id.next_ad_time, 20);
        VIEWS_WITH_IDS.put(R.id.next_ad_time_label, 19);
        VIEWS_WITH_IDS.put(R.id.blur, 8);
        VIEWS_WITH_IDS.put(R.id.help, 10);
        VIEWS_WITH_IDS.put(R.id.close_btn, 13);
    }

    // dirty flag: bits 0-6 observed fields, 0x80 view model, 0x100 full rebind
    public long dirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 21-slot array, indices 0–20, the highest being slot 20
     * for next_ad_time; the null argument means this layout includes no other layouts.
     */
    public AdPointsBinding(DataBindingComponent dataBindingComponent, View root) {
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 21, null, VIEWS_WITH_IDS));
    }

    /**
     * The 7 passed up is the number of local observable fields, matching ids 0–6 in onFieldChange;
     * each slot is cast to the view type the superclass expects, so a layout whose view at a slot
     * has another type fails here with ClassCastException.
     */
    private AdPointsBinding(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, 7,
                (ConstraintLayout) bindings[0],
                (ImageView) bindings[8],
                (ImageView) bindings[13],
                (TextView) bindings[3],
                (LinearLayout) bindings[14],
                (ImageView) bindings[1],
                (TextView) bindings[2],
                (Button) bindings[10],
                (TextView) bindings[20],
                (TextView) bindings[19],
                (TextView) bindings[5],
                (TextView) bindings[16],
                (TextView) bindings[6],
                (TextView) bindings[17],
                (TextView) bindings[7],
                (TextView) bindings[18],
                (ConstraintLayout) bindings[12],
                (Guideline) bindings[9],
                (TextView) bindings[4],
                (LinearLayout) bindings[15],
                (ExtendedConstraintLayout) bindings[11]);
        // Once mapBindings has placed the views, their binding tags are no longer needed and are
        // cleared; the root is instead tagged with this binding under R.id.dataBinding so the
        // binding can be retrieved from the view.
        this.rootLayout.setTag(null);
        this.helpLabel.setTag(null);
        this.topIcon.setTag(null);
        this.messageLabel.setTag(null);
        this.privacyText.setTag(null);
        this.touText.setTag(null);
        this.progressText.setTag(null);
        this.messageView.setTag(null);
        root.setTag(com.dramelin.ugotoru.R.id.dataBinding, this);
        // The field initializer left dirtyFlags at -1, every bit set; invalidateAll narrows it to
        // the full-rebind bit and requests the first pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including a bit set only by setViewModel, until
        // executeBindings clears the word.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting instead of OR-ing loses nothing: 0x100 is in every mask executeBindings
            // tests, so any field bit dropped here is recomputed anyway.
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateLiveDataRegistration; an
        // id outside 0–6 returns false, so no rebind is requested for it.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelProgressText((LiveData) object, fieldId);
            case 1:
                return onChangeViewModelTopIcon((LiveData) object, fieldId);
            case 2:
                return onChangeViewModelHelpText((LiveData) object, fieldId);
            case 3:
                return onChangeViewModelMessageText((LiveData) object, fieldId);
            case 4:
                return onChangeViewModelTouText((LiveData) object, fieldId);
            case 5:
                return onChangeViewModelMessageLabel((LiveData) object, fieldId);
            case 6:
                return onChangeViewModelPrivacyText((LiveData) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, which is what a LiveData change reports, marks the bit; the handlers below
     * follow the same pattern, so id n always sets bit 1 << n, from 0x1 for id 0 up to 0x40 for id
     * 6.
     */
    private boolean onChangeViewModelProgressText(LiveData ViewModelProgressText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTopIcon(LiveData ViewModelTopIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelHelpText(LiveData ViewModelHelpText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelMessageText(LiveData ViewModelMessageText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTouText(LiveData ViewModelTouText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelMessageLabel(LiveData ViewModelMessageLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPrivacyText(LiveData ViewModelPrivacyText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copy and clear under the lock, so a LiveData change that lands while views are being
        // written sets fresh bits and triggers another pass instead of being erased by this one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelProgressTextGet = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelMessageText = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTouText = null;
        java.lang.String viewModelHelpTextGet = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPrivacyText = null;
        java.lang.String viewModelMessageLabelGet = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelHelpText = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelProgressText = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelTopIcon = null;
        java.lang.String viewModelTouTextGet = null;
        java.lang.String viewModelMessageTextGet = null;
        // Read once into a local, so the whole pass uses one view model even if setViewModel runs
        // meanwhile.
        ScoreViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelMessageLabel = null;
        android.graphics.drawable.Drawable viewModelTopIconGet = null;
        java.lang.String viewModelPrivacyTextGet = null;

        // 0x1ff covers bits 0–8, that is, every field bit plus both wide bits.
        if ((dirtyFlags & 0x1ff) != 0) {


            // 0x181 is field bit 0x1 plus 0x80 and 0x100. For example, a progressText change alone
            // leaves the flags at 0x1, so only this block and its matching write run, and the
            // other six views keep what they show.
            if (((dirtyFlags & 0x181) != 0)) {

                if (viewModel != null) {
                    // read viewModel.progressText
                    viewModelProgressText = viewModel.progressText;
                }
                // Registering the freshly read LiveData moves the observer onto the current view
                // model's instance; with a null view model the argument is null, which drops any
                // earlier observation for this slot.
                updateLiveDataRegistration(0, viewModelProgressText);


                // A null LiveData, or one that has no value yet, leaves the local at null, and
                // that null is what gets written to the view.
                if (viewModelProgressText != null) {
                    // read viewModel.progressText.getValue()
                    viewModelProgressTextGet = viewModelProgressText.getValue();
                }
            }
            if (((dirtyFlags & 0x182) != 0)) {

                if (viewModel != null) {
                    // read viewModel.topIcon
                    viewModelTopIcon = viewModel.topIcon;
                }
                updateLiveDataRegistration(1, viewModelTopIcon);


                if (viewModelTopIcon != null) {
                    // read viewModel.topIcon.getValue()
                    viewModelTopIconGet = viewModelTopIcon.getValue();
                }
            }
            // help is shown in helpLabel; match each value to its view by local id and bit, here
            // id 2 and 0x4, rather than by name.
            if (((dirtyFlags & 0x184) != 0)) {

                if (viewModel != null) {
                    // read viewModel.help
                    viewModelHelpText = viewModel.help;
                }
                updateLiveDataRegistration(2, viewModelHelpText);


                if (viewModelHelpText != null) {
                    // read viewModel.help.getValue()
                    viewModelHelpTextGet = viewModelHelpText.getValue();
                }
            }
            // messageText goes to messageView, while the separate messageLabel LiveData under id 5
            // goes to the messageLabel view.
            if (((dirtyFlags & 0x188) != 0)) {

                if (viewModel != null) {
                    // read viewModel.messageText
                    viewModelMessageText = viewModel.messageText;
                }
                updateLiveDataRegistration(3, viewModelMessageText);


                if (viewModelMessageText != null) {
                    // read viewModel.messageText.getValue()
                    viewModelMessageTextGet = viewModelMessageText.getValue();
                }
            }
            if (((dirtyFlags & 0x190) != 0)) {

                if (viewModel != null) {
                    // read viewModel.tou
                    viewModelTouText = viewModel.tou;
                }
                updateLiveDataRegistration(4, viewModelTouText);


                if (viewModelTouText != null) {
                    // read viewModel.tou.getValue()
                    viewModelTouTextGet = viewModelTouText.getValue();
                }
            }
            if (((dirtyFlags & 0x1a0) != 0)) {

                if (viewModel != null) {
                    // read viewModel.messageLabel
                    viewModelMessageLabel = viewModel.messageLabel;
                }
                updateLiveDataRegistration(5, viewModelMessageLabel);


                if (viewModelMessageLabel != null) {
                    // read viewModel.messageLabel.getValue()
                    viewModelMessageLabelGet = viewModelMessageLabel.getValue();
                }
            }
            if (((dirtyFlags & 0x1c0) != 0)) {

                if (viewModel != null) {
                    // read viewModel.privacy
                    viewModelPrivacyText = viewModel.privacy;
                }
                updateLiveDataRegistration(6, viewModelPrivacyText);


                if (viewModelPrivacyText != null) {
                    // read viewModel.privacy.getValue()
                    viewModelPrivacyTextGet = viewModelPrivacyText.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x184) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.helpLabel, viewModelHelpTextGet);
        }
        // Each write repeats the mask of the read that produced its value; a wider write mask
        // would push the default null into a view whose value was never read in this pass.
        if ((dirtyFlags & 0x182) != 0) {
            // api target 1

            this.topIcon.setImageDrawable(viewModelTopIconGet);
        }
        if ((dirtyFlags & 0x1a0) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.messageLabel, viewModelMessageLabelGet);
        }
        if ((dirtyFlags & 0x1c0) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.privacyText, viewModelPrivacyTextGet);
        }
        if ((dirtyFlags & 0x190) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.touText, viewModelTouTextGet);
        }
        if ((dirtyFlags & 0x181) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.progressText, viewModelProgressTextGet);
        }
        if ((dirtyFlags & 0x188) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.messageView, viewModelMessageTextGet);
        }
    }

    /**
     * 0x80 is in every per-field mask, so the next pass re-reads and re-registers all seven
     * LiveData from the new model; a null model unregisters every slot and writes null to all
     * seven views.
     */
    @Override
    public void setViewModel(ScoreViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false to signal that the variable is not part of this
        // layout; a value of another type under this id fails the cast with ClassCastException.
        if (com.dramelin.ugotoru.BR.viewModel == variableId) {
            setViewModel((ScoreViewModel) variable);
            return true;
        }
        return false;
    }
}
