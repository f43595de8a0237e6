/*
 * Holds the views of a purchase dialog as final fields and declares the setter through which a
 * concrete binding receives a PurchaseViewModel. Several views are kept under more than one name:
 * content is also limitFirst and rootLayout, dialogWindow is also secondaryButton, and five others
 * have screen-facing aliases. The view model is declared twice, as mViewModel and viewModel, and
 * neither is assigned here.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.settings.purchase.PurchaseViewModel;

import com.dramelin.ugotoru.components.ExtendedConstraintLayout;

public abstract class ProgressDialogBinding extends ViewDataBinding {
    public final Button actionButton;
    public final ConstraintLayout content;
    public final ExtendedConstraintLayout dialogWindow;
    public final Button freeTrial;
    public final ImageView poster;
    public final ProgressBar progress;
    public final Guideline topGuide;
    public final ImageView translateIcon;
    public PurchaseViewModel mViewModel;
    public final TextView title;
    public final TextView webTitle;

    /**
     * Parameters are matched by position, and four TextViews share one type, so a misordered
     * subclass call still compiles yet stores the wrong view under a name.
     */
    public ProgressDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout content
        , ImageView poster
        , ImageView translateIcon
        , Button actionButton
        , TextView message
        , TextView title
        , ProgressBar progress
        , TextView description
        , Button freeTrial
        , ConstraintLayout purchase
        , Guideline topGuide
        , TextView webTitle
        , ExtendedConstraintLayout dialogWindow
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.poster = poster;
        this.translateIcon = translateIcon;
        this.actionButton = actionButton;
        this.title = title;
        this.progress = progress;
        this.freeTrial = freeTrial;
        // Takes the parameter rather than the field, so it may come before the dialogWindow
        // assignment; the aliases from rootLayout onward read fields and must follow those fields'
        // assignments.
        this.secondaryButton = dialogWindow;
        this.limitFirst = content;
        this.topGuide = topGuide;
        this.webTitle = webTitle;
        this.dialogWindow = dialogWindow;
        this.rootLayout = this.content;
        this.purchases = this.freeTrial;
        this.thumbnailImage = this.translateIcon;
        this.titleText = this.title;
        this.messageText = this.webTitle;
    }
    public abstract void setViewModel(PurchaseViewModel ViewModel);

    // The root and the variable under the names the subclass uses, and the dialog's window, which
    // the purchase dialog makes swallow taps so that only a tap outside it closes the dialog.
    public final ConstraintLayout limitFirst;

    /**
     * Holds the same ExtendedConstraintLayout as dialogWindow, not a Button.
     */
    public final ExtendedConstraintLayout secondaryButton;

    /**
     * Not final and not assigned here; it stays null until set from outside this class.
     */
    public PurchaseViewModel viewModel;

    // The views under the names the screens use for them (after the layout ids).
    public final ConstraintLayout rootLayout;
    public final Button purchases;
    public final ImageView thumbnailImage;
    public final TextView titleText;
    public final TextView messageText;
}
