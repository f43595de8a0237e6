/*
 * Declares the typed view fields and the view-model slot of a data-bound filter-and-sort screen,
 * with view lookup and binding logic left to FilterSortBindingImpl. That subclass resolves the
 * layout's views into an array by slot number and passes them to this constructor in a fixed
 * order. It also implements setViewModel, which records the model and schedules a rebind that
 * refreshes click listeners and date labels.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.filter.date.FilterDateViewModel;

import com.dramelin.ugotoru.components.ExtendedConstraintLayout;

/**
 * The public final view fields are assigned once in the constructor and never reassigned
 * afterwards.
 */
public abstract class FilterSortBinding extends ViewDataBinding {

    @NonNull
    public final ImageView blurView;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final TextView dayOfWeekLabel;

    @NonNull
    public final ConstraintLayout filterView;

    @NonNull
    public final TextView filterTitle;

    @NonNull
    public final Button helpButton;

    @NonNull
    public final TextView windowLabel;

    @NonNull
    public final TextView sortOrderLabel;

    @NonNull
    public final TextView sortDateLabel;

    /**
     * Receives the view with the segmented_control id, not a filter-only group, because the
     * subclass passes slot 17 here.
     */
    @NonNull
    public final RadioGroup viewFilterGroup;

    @NonNull
    public final RadioGroup sortOrderGroup;

    @NonNull
    public final RadioGroup sortTypeGroup;

    @NonNull
    public final ConstraintLayout sortTypeFrame;

    @NonNull
    public final TextView timeLabel;

    @NonNull
    public final TextView toLabel;

    @NonNull
    public final TextView sortDurationLabel;

    @NonNull
    public final Guideline topGuide;

    @NonNull
    public final TextView sortTitleLabel;

    @NonNull
    public final TextView topGuideLabel;

    @NonNull
    public final ExtendedConstraintLayout windowFrame;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Read by FilterSortBindingImpl.executeBindings when it builds listeners and label text;
     * assigning it directly skips the dirty bit and rebind request that setViewModel performs.
     */
    public FilterDateViewModel mViewModel;

    /**
     * Arguments arrive positionally from FilterSortBindingImpl's cast list, so the order must
     * match it exactly; swapping two arguments of the same view type still compiles but binds the
     * wrong view to a field.
     */
    public FilterSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout rootLayout, ImageView blurView, ImageView closeIcon, TextView dayOfWeekSpacer,
        TextView dayOfWeekLabel, ConstraintLayout filterView, TextView filterTitle,
        Button helpButton, TextView windowLabel, TextView sortOrderLabel, TextView sortDateLabel,
        RadioGroup viewFilterGroup, RadioButton sortAscButton, RadioButton sortDateButton,
        RadioButton sortDescButton, RadioButton sortDurationButton, RadioGroup sortOrderGroup,
        TextView sortOrderTitle, RadioButton sortTitleButton, RadioGroup sortTypeGroup,
        TextView sortTypeLabel, ConstraintLayout sortTypeFrame, TextView timeLabel, TextView toLabel,
        TextView sortDurationLabel, TextView timeTitle, TextView toTitle, ConstraintLayout topFrame,
        Guideline topGuide, TextView sortTitleLabel, RadioButton viewFilterOption,
        RadioButton viewSortOption, TextView topGuideLabel, ExtendedConstraintLayout windowFrame) {
        // _localFieldCount sizes the observed-field slots; the subclass passes 2, one for each
        // date label it registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.blurView = blurView;
        this.closeIcon = closeIcon;
        this.dayOfWeekLabel = dayOfWeekLabel;
        this.filterView = filterView;
        this.filterTitle = filterTitle;
        this.helpButton = helpButton;
        this.windowLabel = windowLabel;
        this.sortOrderLabel = sortOrderLabel;
        this.sortDateLabel = sortDateLabel;
        this.viewFilterGroup = viewFilterGroup;
        this.sortOrderGroup = sortOrderGroup;
        this.sortTypeGroup = sortTypeGroup;
        this.sortTypeFrame = sortTypeFrame;
        this.timeLabel = timeLabel;
        this.toLabel = toLabel;
        this.sortDurationLabel = sortDurationLabel;
        this.topGuide = topGuide;
        this.sortTitleLabel = sortTitleLabel;
        this.topGuideLabel = topGuideLabel;
        this.windowFrame = windowFrame;
    }

    /**
     * Null is allowed; the subclass then detaches every click listener and sets both date labels
     * to null text on the next bind.
     */
    public abstract void setViewModel(@Nullable FilterDateViewModel viewModel);
}
