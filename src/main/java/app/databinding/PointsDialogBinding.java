/*
 * Holds the views of a points dialog as final fields and declares the setter through which a
 * concrete binding receives a FreeTrialViewModel, which is kept in the public viewModel field.
 * Four views are also stored under second names the screens use, and each of these is the same
 * object as its layout-id field.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.freetrial.points.FreeTrialViewModel;

import com.dramelin.ugotoru.components.ExtendedConstraintLayout;

public abstract class PointsDialogBinding extends ViewDataBinding {
    public FreeTrialViewModel viewModel;
    public final Button addPoints;
    public final ConstraintLayout blur;
    public final ImageView blurImage;
    public final ImageView closeBtn;
    public final Button help;
    public final Guideline topGuide;
    public final Button use1;
    public final Button use2;
    public final Button use3;
    public final Button use4;
    public final ExtendedConstraintLayout window;
    public final TextView pointsLabel;

    /**
     * Views come in by position, and several parameters share a type (four TextViews, six
     * Buttons), so a misordered subclass call compiles but stores the wrong view.
     */
    public PointsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button addPoints
        , ConstraintLayout blur
        , ImageView blurImage
        , ImageView closeBtn
        , TextView pointsLabel
        , TextView currentPointLabel
        , TextView description
        , Button help
        , TextView message
        , ConstraintLayout topFrame
        , Guideline topGuide
        , Button use1
        , Button use2
        , Button use3
        , Button use4
        , ExtendedConstraintLayout window
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addPoints = addPoints;
        this.blur = blur;
        this.blurImage = blurImage;
        this.closeBtn = closeBtn;
        this.pointsLabel = pointsLabel;
        this.help = help;
        this.topGuide = topGuide;
        this.use1 = use1;
        this.use2 = use2;
        this.use3 = use3;
        this.use4 = use4;
        this.window = window;
        // These read the fields assigned above and must stay after them, because Java rejects
        // reading a blank final field through this before its assignment; blur and rootLayout end
        // up as one object.
        this.rootLayout = this.blur;
        this.closeImage = this.closeBtn;
        this.helpButton = this.help;
        this.windowLayout = this.window;
    }
    public abstract void setViewModel(FreeTrialViewModel ViewModel);

    // The views under the names the screens use for them (after the layout ids).
    public final ConstraintLayout rootLayout;
    public final ImageView closeImage;
    public final Button helpButton;
    public final ExtendedConstraintLayout windowLayout;
}
