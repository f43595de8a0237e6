/*
 * Keeps references to the views of a prompt window that uses a ScoreViewModel. The constructor
 * stores most of its view arguments in final fields and exposes one of them a second time as
 * nextAdTime. setViewModel is left to subclasses, and viewModel is a public, non-final field that
 * starts as null.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.dramelin.ugotoru.components.ExtendedConstraintLayout;

import app.ui.dialog.status.ScoreViewModel;

public abstract class PromptLayoutBinding extends ViewDataBinding {

    public final ImageView blurView;

    public final ImageView closeIcon;

    public final TextView helpLabel;

    public final ConstraintLayout rootLayout;

    public final ImageView topIcon;

    public ScoreViewModel viewModel;

    public final TextView messageLabel;

    public final Button closeButton;

    public final TextView purchaseText;

    public final TextView privacyText;

    public final TextView touText;

    public final TextView progressText;

    public final Guideline topGuide;

    public final TextView messageView;

    public final ExtendedConstraintLayout windowLayout;

    public PromptLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , ImageView blurView
        , ImageView closeIcon
        , TextView helpLabel
        , LinearLayout bottomLayout
        , ImageView topIcon
        , TextView messageLabel
        , Button closeButton
        , TextView purchaseText
        , TextView purchaseLabel
        , TextView privacyText
        , TextView privacyLabel
        , TextView touText
        , TextView touLabel
        , TextView progressText
        , TextView progressLabel
        , ConstraintLayout topFrame
        , Guideline topGuide
        , TextView messageView
        , LinearLayout agreementLayout
        , ExtendedConstraintLayout windowLayout
    ) {
        // The local field count goes to ViewDataBinding, which sizes its table of LiveData and
        // observable registrations from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.blurView = blurView;
        this.closeIcon = closeIcon;
        this.helpLabel = helpLabel;
        this.topIcon = topIcon;
        this.messageLabel = messageLabel;
        this.closeButton = closeButton;
        this.purchaseText = purchaseText;
        this.privacyText = privacyText;
        this.touText = touText;
        this.progressText = progressText;
        this.topGuide = topGuide;
        this.messageView = messageView;
        this.windowLayout = windowLayout;
        // nextAdTime is the same TextView object as purchaseText, so text set through either name
        // shows in that one view; this line must stay after purchaseText is assigned.
        this.nextAdTime = this.purchaseText;
    }

    /**
     * Each subclass decides how a new view model is stored and how the views are rebound.
     */
    public abstract void setViewModel(ScoreViewModel viewModel);

    // The views under the names the screens use for them (after the layout ids).
    public final TextView nextAdTime;
}
