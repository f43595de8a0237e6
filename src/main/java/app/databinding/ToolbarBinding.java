/*
 * Holds typed references to a toolbar layout's views and its DeviceInfoViewModel, and exposes
 * several of those views a second time under other field names. The model goes in through the
 * abstract setItem, which setViewModel forwards to, and getViewModel reads it back from mItem.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import app.device.info.DeviceInfoViewModel;

public abstract class ToolbarBinding extends ViewDataBinding {

    @NonNull
    public final TextView countView;

    @NonNull
    public final TextView dateView;

    @NonNull
    public final TextView footerLabel;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final Spinner sortSpinner;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleView;

    public DeviceInfoViewModel mViewModel;

    /**
     * Views arrive positionally from a subclass; eight are kept as fields, and five of those are
     * also stored under second names.
     */
    public ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView countView, TextView artistLabel, TextView artistName, TextView countLabel,
        TextView currentSongLabel, TextView dateView, TextView dateLabel, TextView dateSpacer,
        TextView deviceLabel, TextView footerLabel, EditText searchInput, TextView searchOption,
        TextView subtitleView, Toolbar toolbar, Spinner sortSpinner, TextView sortView,
        TextView titleView, TextView titleLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countView = countView;
        this.dateView = dateView;
        this.footerLabel = footerLabel;
        this.searchInput = searchInput;
        this.sortSpinner = sortSpinner;
        this.subtitleView = subtitleView;
        this.toolbar = toolbar;
        this.titleView = titleView;
        // The aliases point at the same view objects, so changing text through build also changes
        // dateView. Because the aliases are final, these assignments must stay in the constructor.
        this.build = dateView;
        this.version = titleView;
        // Reads this.countView, which is assigned earlier in this constructor, so this line must
        // stay after that assignment.
        this.additionalInfo = this.countView;
        this.feedbackBody = this.searchInput;
        this.topicBody = this.sortSpinner;
    }

    /**
     * Implemented by the subclass, which decides whether mItem is set; getViewModel later reads
     * that field.
     */
    public abstract void setItem(@Nullable DeviceInfoViewModel item);

    // The build and version views and the variable, under the names the subclass uses.
    @NonNull
    public final TextView build;

    @NonNull
    public final TextView version;

    @Nullable
    public DeviceInfoViewModel mItem;

    // The views under the names the screens use for them (after the layout ids).
    public final TextView additionalInfo;
    public final EditText feedbackBody;
    public final Spinner topicBody;

    /**
     * Returns mItem, not mViewModel; it stays null until something assigns mItem.
     */
    @Nullable
    public DeviceInfoViewModel getViewModel() {
        return mItem;
    }

    /**
     * Routes through setItem so that both names reach the subclass's single implementation.
     */
    public void setViewModel(@Nullable DeviceInfoViewModel viewModel) {
        setItem(viewModel);
    }
}
