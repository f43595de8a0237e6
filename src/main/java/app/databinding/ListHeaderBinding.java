/*
 * Holds the view references and the SettingsViewModel variable for a layout with a header button,
 * title texts and a RecyclerView. A concrete subclass looks the views up, passes them to this
 * constructor, and implements setViewModel to push the view model into them.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.SettingsViewModel;

public abstract class ListHeaderBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final Guideline topGuide;
    @NonNull
    public final TextView subtitleView;
    // variables
    @Nullable
    public SettingsViewModel viewModel;

    /**
     * Parameters carry the layout-id names and fields the screen-facing names. headerAction
     * becomes actionButton, headerTitle becomes titleView, list becomes listView, topFrameGuide
     * becomes topGuide, and topTitle becomes subtitleView.
     */
    public ListHeaderBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull final Button headerAction
        , @NonNull final TextView headerTitle
        , @NonNull final RecyclerView list
        , @NonNull final ConstraintLayout topFrame
        , @NonNull final Guideline topFrameGuide
        , @NonNull final TextView topTitle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = headerAction;
        this.titleView = headerTitle;
        this.listView = list;
        this.topGuide = topFrameGuide;
        this.subtitleView = topTitle;
        // settings refers to the same RecyclerView object as listView, not to a second view.
        this.settings = this.listView;
    }

    ///
    /// Setters
    ///
    public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

    // The views under the names the screens use for them (after the layout ids).
    public final RecyclerView settings;
}
