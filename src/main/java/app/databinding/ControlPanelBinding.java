/*
 * Holds final references to the views of a control panel layout so screens can reach them without
 * lookups, and declares the setter through which a concrete binding receives a DeepLinkViewModel.
 * A subclass finds the views and hands them in through the constructor, which passes the binding
 * component, root and observed-field count up to ViewDataBinding and then keeps each view in its
 * matching field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import app.ui.dialog.DeepLinkViewModel;

import com.dramelin.ugotoru.components.InstructionView;
import com.google.android.material.tabs.TabLayout;

public abstract class ControlPanelBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout bottomSheet;
    public final TabLayout bottomTab;
    public final TextView cancel;
    public final FrameLayout container;
    public final FrameLayout coordinatorBk;
    public final FrameLayout dialog;
    public final FrameLayout disableCover;
    public final InstructionView instruction;
    public final ConstraintLayout progressView;
    public final TextView title;
    public final TextView toCaching;
    public final TextView toMirror;
    public final TextView toPlayer;

    /**
     * Arguments are matched by position only, so a subclass must pass each view in exactly this
     * order; swapping two views of the same type, such as two TextViews, would still compile and
     * quietly store the wrong view.
     */
    public ControlPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , ConstraintLayout bottomSheet
        , TabLayout bottomTab
        , TextView cancel
        , FrameLayout container
        , CoordinatorLayout coordinator
        , FrameLayout coordinatorBk
        , FrameLayout dialog
        , FrameLayout disableCover
        , InstructionView instruction
        , ProgressBar progress
        , TextView progressTitle
        , ConstraintLayout progressView
        , TextView title
        , TextView toCaching
        , TextView toMirror
        , TextView toPlayer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.bottomSheet = bottomSheet;
        this.bottomTab = bottomTab;
        this.cancel = cancel;
        this.container = container;
        this.coordinatorBk = coordinatorBk;
        this.dialog = dialog;
        this.disableCover = disableCover;
        this.instruction = instruction;
        this.progressView = progressView;
        this.title = title;
        this.toCaching = toCaching;
        this.toMirror = toMirror;
        this.toPlayer = toPlayer;
    }
    /**
     * Abstract so that each concrete binding decides what, if anything, the view model drives in
     * this layout.
     */
    public abstract void setViewModel(DeepLinkViewModel ViewModel);
}
