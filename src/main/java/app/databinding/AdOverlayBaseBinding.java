/*
 * Holds six views of an overlay layout as public final fields for subclasses and callers. The
 * constructor hands the binding component, root view and observed-field count to ViewDataBinding,
 * then stores the views it receives.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.dramelin.ugotoru.components.ExtendedConstraintLayout;

public abstract class AdOverlayBaseBinding extends ViewDataBinding {
    public final FrameLayout adFrame;
    public final ImageView blurView;
    public final ImageView closeButton;
    public final ConstraintLayout rootLayout;
    public final Guideline topGuide;
    public final ExtendedConstraintLayout windowLayout;

    /**
     * Fields are filled by parameter position, not declaration order: frameLayout becomes adFrame,
     * the first ConstraintLayout becomes rootLayout, and the two ImageViews become blurView and
     * then closeButton.
     */
    public AdOverlayBaseBinding(Object obj, View view, int i, FrameLayout frameLayout, ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, ConstraintLayout constraintLayout2, Guideline guideline, ExtendedConstraintLayout extendedConstraintLayout) {
        super(obj, view, i);
        this.adFrame = frameLayout;
        this.rootLayout = constraintLayout;
        this.blurView = imageView;
        this.closeButton = imageView2;

        this.topGuide = guideline;
        this.windowLayout = extendedConstraintLayout;
    }

}
