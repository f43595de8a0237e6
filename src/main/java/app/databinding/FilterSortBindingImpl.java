/*
 * Binds a FilterDateViewModel to the filter-and-sort layout: it maps the layout's views into
 * fields, attaches click listeners that route taps to the model, and shows the model's two date
 * labels. setViewModel, invalidateAll and onFieldChange record changes as bits in mDirtyFlags and
 * then request a rebind. executeBindings reads and clears those bits under the lock and updates
 * only the parts they touch. The two date LiveData values are observed through registration slots
 * 0 and 1, and tapping either date label opens a DatePickerDialog bounded by the other date.
 */
package app.databinding;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.AppUtilsKt;
import app.filter.date.ClearEndDateListener;
import app.filter.date.ClearStartDateListener;
import app.filter.date.DateSetListenerAdapter;
import app.filter.date.FilterDateViewModel;

import com.dramelin.ugotoru.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.Date;

public class FilterSortBindingImpl extends FilterSortBinding {

    /**
     * Maps layout ids to slots 10 to 33 of the array that mapBindings fills; slots 0 to 9 are
     * views found by their binding tags, which the constructor clears afterwards.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        VIEW_IDS.put(R.id.blur, 10);
        VIEW_IDS.put(R.id.top_guide, 11);
        VIEW_IDS.put(R.id.help, 12);
        VIEW_IDS.put(R.id.window, 13);
        VIEW_IDS.put(R.id.top_frame, 14);
        VIEW_IDS.put(R.id.reset_btn, 15);
        VIEW_IDS.put(R.id.close_btn, 16);
        VIEW_IDS.put(R.id.segmented_control, 17);
        VIEW_IDS.put(R.id.view_filter, 18);
        VIEW_IDS.put(R.id.view_sort, 19);
        VIEW_IDS.put(R.id.filter_view, 20);
        VIEW_IDS.put(R.id.time_label, 21);
        VIEW_IDS.put(R.id.to, 22);
        VIEW_IDS.put(R.id.day_of_week_label, 23);
        VIEW_IDS.put(R.id.sort_view, 24);
        VIEW_IDS.put(R.id.sort_type_label, 25);
        VIEW_IDS.put(R.id.sort_type_frame, 26);
        VIEW_IDS.put(R.id.sort_date, 27);
        VIEW_IDS.put(R.id.sort_duration, 28);
        VIEW_IDS.put(R.id.sort_title, 29);
        VIEW_IDS.put(R.id.sort_order_label, 30);
        VIEW_IDS.put(R.id.sort_order_frame, 31);
        VIEW_IDS.put(R.id.sort_asc, 32);
        VIEW_IDS.put(R.id.sort_desc, 33);
    }
    /**
     * Listener instances are created on first bind, kept across binds and re-pointed at each new
     * view model rather than recreated.
     */
    public OptionFiveListener optionFiveListener;
    public DateFromClickListener dateFromListener;
    public OptionTwoListener optionTwoListener;
    public OptionOneListener optionOneListener;
    public DateToClickListener dateToListener;
    public OptionThreeListener optionThreeListener;
    public OptionFourListener optionFourListener;
    public OptionSixListener optionSixListener;
    public OptionZeroListener optionZeroListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x8
     * before any binding runs.
     */
    public long mDirtyFlags = -1L;

    public FilterSortBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 is the slot count, one more than the highest index (33) placed in VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, null, VIEW_IDS));
    }
    private  FilterSortBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed fields are declared, for the end and start date labels. The casts follow slot
        // numbers, not field names: sortOrderLabel receives slot 15, the view with id reset_btn,
        // and closeIcon receives slot 16, the close_btn view.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Button) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RadioGroup) bindings[17]
            , (android.widget.RadioButton) bindings[32]
            , (android.widget.RadioButton) bindings[27]
            , (android.widget.RadioButton) bindings[33]
            , (android.widget.RadioButton) bindings[28]
            , (android.widget.RadioGroup) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.RadioButton) bindings[29]
            , (android.widget.RadioGroup) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RadioButton) bindings[18]
            , (android.widget.RadioButton) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (com.dramelin.ugotoru.components.ExtendedConstraintLayout) bindings[13]
            );
        // These ten views fill slots 0 to 9, located through binding tags; clearing the tags
        // removes the markers that mapping used.
        this.rootLayout.setTag(null);
        this.dayOfWeekLabel.setTag(null);
        this.filterTitle.setTag(null);
        this.windowLabel.setTag(null);
        this.sortDateLabel.setTag(null);
        this.timeLabel.setTag(null);
        this.toLabel.setTag(null);
        this.sortDurationLabel.setTag(null);
        this.sortTitleLabel.setTag(null);
        this.topGuideLabel.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding so it can be found again
        // from that view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is flag 3, which every mask in executeBindings (0xc, 0xd, 0xe) contains, so
                // the next pass rebinds the listeners and both labels.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change bit is waiting for executeBindings; the check happens under
            // the same lock that writers use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot: 0 is endDateLabel and 1 is startDateLabel,
        // matching the updateLiveDataRegistration calls. Only fieldId 0 marks a slot dirty; any
        // other id or unknown slot returns false and sets no bit.
        switch (localFieldId) {
            case 0 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FilterDateViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls inside all three masks, so a new model refreshes the listeners and
            // re-registers both date labels.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock means a change arriving during this pass
        // sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence viewModelStartDateLabelGet = null;
        java.lang.CharSequence viewModelEndDateLabelGet = null;
        LiveData viewModelEndDateLabel = null;
        LiveData viewModelStartDateLabel = null;
        FilterDateViewModel viewModel = mViewModel;
        OptionFiveListener optionFiveClick = null;
        DateFromClickListener dateFromClick = null;
        OptionTwoListener optionTwoClick = null;
        OptionOneListener optionOneClick = null;
        DateToClickListener dateToClick = null;
        OptionThreeListener optionThreeClick = null;
        OptionFourListener optionFourClick = null;
        OptionSixListener optionSixClick = null;
        OptionZeroListener optionZeroClick = null;

        // Mask 0xc is bits 0x4 and 0x8, a new view model or a full invalidation. With a null model
        // the locals stay null, so the listener block further down detaches every click listener.
        if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    // listeners are created once and then pointed at the current view model
                    optionFiveClick = (optionFiveListener == null) ? (optionFiveListener = new OptionFiveListener()) : optionFiveListener;
                    optionFiveClick.value = viewModel;
                    dateFromClick = (dateFromListener == null) ? (dateFromListener = new DateFromClickListener()) : dateFromListener;
                    dateFromClick.value = viewModel;
                    optionTwoClick = (optionTwoListener == null) ? (optionTwoListener = new OptionTwoListener()) : optionTwoListener;
                    optionTwoClick.value = viewModel;
                    optionOneClick = (optionOneListener == null) ? (optionOneListener = new OptionOneListener()) : optionOneListener;
                    optionOneClick.value = viewModel;
                    dateToClick = (dateToListener == null) ? (dateToListener = new DateToClickListener()) : dateToListener;
                    dateToClick.value = viewModel;
                    optionThreeClick = (optionThreeListener == null) ? (optionThreeListener = new OptionThreeListener()) : optionThreeListener;
                    optionThreeClick.value = viewModel;
                    optionFourClick = (optionFourListener == null) ? (optionFourListener = new OptionFourListener()) : optionFourListener;
                    optionFourClick.value = viewModel;
                    optionSixClick = (optionSixListener == null) ? (optionSixListener = new OptionSixListener()) : optionSixListener;
                    optionSixClick.value = viewModel;
                    optionZeroClick = (optionZeroListener == null) ? (optionZeroListener = new OptionZeroListener()) : optionZeroListener;
                    optionZeroClick.value = viewModel;
                }
        }
        // Mask 0xd adds bit 0x1: if only endDateLabel changed (dirty 0x1), this block and its text
        // update run, while the listeners and the start label stay untouched.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    viewModelEndDateLabel = viewModel.endDateLabel;
                }

                // Moves observation in slot 0 to the current LiveData; passing null stops
                // observing the previous one.
                updateLiveDataRegistration(0, viewModelEndDateLabel);

                if (viewModelEndDateLabel != null) {
                    viewModelEndDateLabelGet = (java.lang.CharSequence) viewModelEndDateLabel.getValue();
                }
        }
        // Mask 0xe adds bit 0x2 for startDateLabel changes, mirroring the end-date block.
        if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    viewModelStartDateLabel = viewModel.startDateLabel;
                }

                updateLiveDataRegistration(1, viewModelStartDateLabel);

                if (viewModelStartDateLabel != null) {
                    viewModelStartDateLabelGet = (java.lang.CharSequence) viewModelStartDateLabel.getValue();
                }
        }
        // dayOfWeekLabel shows the end date and opens the end-date picker, and timeLabel shows the
        // start date and opens the start-date picker. The other seven labels send option codes "0"
        // to "6" to onOptionClick.
        if ((dirtyFlags & 0xcL) != 0) {

            this.dayOfWeekLabel.setOnClickListener(dateToClick);
            this.filterTitle.setOnClickListener(optionFiveClick);
            this.windowLabel.setOnClickListener(optionOneClick);
            this.sortDateLabel.setOnClickListener(optionSixClick);
            this.timeLabel.setOnClickListener(dateFromClick);
            this.toLabel.setOnClickListener(optionZeroClick);
            this.sortDurationLabel.setOnClickListener(optionFourClick);
            this.sortTitleLabel.setOnClickListener(optionTwoClick);
            this.topGuideLabel.setOnClickListener(optionThreeClick);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null LiveData or a null value sets empty text through the adapter.
            TextViewBindingAdapter.setText(this.dayOfWeekLabel, viewModelEndDateLabelGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.timeLabel, viewModelStartDateLabelGet);
        }
    }
    // Listener stub implementations
    public static class OptionZeroListener implements android.view.View.OnClickListener{
        /**
         * Set by executeBindings before the listener is attached; onClick assumes it is non-null.
         * The same holds for value in every listener below.
         */
        public FilterDateViewModel value;
        @Override
        public void onClick(android.view.View view) {
            // Sends option code "0"; this listener is attached to toLabel.
            this.value.onOptionClick(view, "0");
        }
    }
    public static class DateToClickListener implements android.view.View.OnClickListener{
        public FilterDateViewModel value;
        @Override
        public void onClick(android.view.View view) {
            FilterDateViewModel viewModel = this.value;
            Context context = AppUtilsKt.getContext(viewModel);
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
            // Replacing the dash gives "action_filter_sort_term", made only of letters and
            // underscores as Firebase Analytics event names require.
            String eventName = "action_filter-sort_term".replace("-", "_");
            analytics.logEvent(eventName, null);
            // Opens at today's date unless the criteria already hold an end date.
            Calendar cal = Calendar.getInstance();
            Date date = viewModel.getCriteria().getTermEnd();
            if (date != null) {
                cal.setTime(date);
            }
            // With no onEndDateSet, the dialog gets a null date-set listener, so choosing a date
            // there changes nothing.
            kotlin.jvm.functions.Function4<DatePicker, Integer, Integer, Integer, kotlin.Unit> onDateSet = viewModel.onEndDateSet;
            // Calendar.MONTH is zero-based and DatePickerDialog expects the same, so March is
            // passed as 2 without adjustment.
            DatePickerDialog dialog = new DatePickerDialog(view.getContext(), R.style.AppTheme_Dialog,
                    onDateSet != null ? new DateSetListenerAdapter(onDateSet) : null,
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            // The start date is the earliest date allowed, so the end cannot precede it; without a
            // start date the range has no lower bound.
            Date minDate = viewModel.getCriteria().getTermStart();
            if (minDate != null) {
                DatePicker datePicker = dialog.getDatePicker();
                datePicker.setMinDate(minDate.getTime());
            }
            // The neutral button, labelled from date_picker_neutral, hands the dialog and model to
            // ClearEndDateListener.
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, dialog.getContext().getString(R.string.date_picker_neutral),
                    new ClearEndDateListener(dialog, viewModel));
            dialog.show();
        }
    }
    public static class DateFromClickListener implements android.view.View.OnClickListener{
        public FilterDateViewModel value;
        @Override
        public void onClick(android.view.View view) {
            FilterDateViewModel viewModel = this.value;
            Context context = AppUtilsKt.getContext(viewModel);
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
            String eventName = "action_filter-sort_term".replace("-", "_");
            analytics.logEvent(eventName, null);
            Calendar cal = Calendar.getInstance();
            // Mirrors DateToClickListener with the roles swapped, opening at the saved start date
            // or today.
            Date date = viewModel.getCriteria().getTermStart();
            if (date != null) {
                cal.setTime(date);
            }
            kotlin.jvm.functions.Function4<DatePicker, Integer, Integer, Integer, kotlin.Unit> onDateSet = viewModel.onStartDateSet;
            DatePickerDialog dialog = new DatePickerDialog(view.getContext(), R.style.AppTheme_Dialog,
                    onDateSet != null ? new DateSetListenerAdapter(onDateSet) : null,
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            // The end date, if set, is the latest date allowed, so the start cannot fall after it.
            Date maxDate = viewModel.getCriteria().getTermEnd();
            if (maxDate != null) {
                DatePicker datePicker = dialog.getDatePicker();
                datePicker.setMaxDate(maxDate.getTime());
            }
            // ClearStartDateListener handles the neutral button for this picker.
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, dialog.getContext().getString(R.string.date_picker_neutral),
                    new ClearStartDateListener(dialog, viewModel));
            dialog.show();
        }
    }
    public static class OptionOneListener implements android.view.View.OnClickListener{
        public FilterDateViewModel value;
        @Override
        public void onClick(android.view.View view) {
            // Code "1", attached to windowLabel.
            this.value.onOptionClick(view, "1");
        }
    }
    public static class OptionFiveListener implements android.view.View.OnClickListener{
        public FilterDateViewModel value;
        @Override
        public void onClick(android.view.View view) {
            // Code "5", attached to filterTitle.
            this.value.onOptionClick(view, "5");
        }
    }
    public static class OptionSixListener implements android.view.View.OnClickListener{
        public FilterDateViewModel value;
        @Override
        public void onClick(android.view.View view) {
            // Code "6", attached to sortDateLabel.
            this.value.onOptionClick(view, "6");
        }
    }
    public static class OptionThreeListener implements android.view.View.OnClickListener{
        public FilterDateViewModel value;
        @Override
        public void onClick(android.view.View view) {
            // Code "3", attached to topGuideLabel.
            this.value.onOptionClick(view, "3");
        }
    }
    public static class OptionTwoListener implements android.view.View.OnClickListener{
        public FilterDateViewModel value;
        @Override
        public void onClick(android.view.View view) {
            // Code "2", attached to sortTitleLabel.
            this.value.onOptionClick(view, "2");
        }
    }
    public static class OptionFourListener implements android.view.View.OnClickListener{
        public FilterDateViewModel value;
        @Override
        public void onClick(android.view.View view) {
            // Code "4", attached to sortDurationLabel.
            this.value.onOptionClick(view, "4");
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.endDateLabel
        flag 1 (0x2L): viewModel.startDateLabel
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable id is accepted; other ids return false and change nothing. A
        // value of another type fails the cast with ClassCastException.
        if (com.dramelin.ugotoru.BR.viewModel == variableId) {
            setViewModel((FilterDateViewModel) variable);
            return true;
        }
        return false;
    }
}
