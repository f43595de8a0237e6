/*
 * Abstract data binding base for a video properties detail layout: it holds public references to
 * the views a subclass locates, and it takes a VideoPropertiesViewModel through setViewModel. The
 * subclass passes every view to the constructor in a fixed order, and the constructor keeps
 * fifteen of them as fields. The subclass then owns the dirty flags and the rebinding that moves
 * the model's values into these views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.library.properties.VideoPropertiesViewModel;

import com.dramelin.ugotoru.components.ExtendedConstraintLayout;

public abstract class DetailBaseBinding extends ViewDataBinding {

    /**
     * Arguments are positional. ImageDetailBinding fills them from its mapBindings slots, and many
     * parameters share a type, so a swapped pair still compiles but points a field at the wrong
     * view. paramInt is the number of observed LiveData slots and is handed straight to
     * ViewDataBinding.
     */
    public DetailBaseBinding(Object paramObject, View paramView, int paramInt, ConstraintLayout paramConstraintLayout, ImageView paramImageView1, TextView paramTextView1, ImageView paramImageView2, Button paramButton1, TextView paramTextView2, TextView paramTextView3, EditText paramEditText, TextView paramTextView4, TextView paramTextView5, TextView paramTextView6, TextView paramTextView7, Guideline paramGuideline1, Guideline paramGuideline2, Button paramButton2, TextView paramTextView8, TextView paramTextView9, TextView paramTextView10, TextView paramTextView11, ImageView paramImageView3, ExtendedConstraintLayout paramExtendedConstraintLayout1, ConstraintLayout paramConstraintLayout2, Guideline paramGuideline2_1, ExtendedConstraintLayout paramExtendedConstraintLayout2) {
        super(paramObject, paramView, paramInt);
        rootLayout = paramConstraintLayout;
        blurImage = paramImageView1;
        this.changeTitleLabel = paramTextView1;
        closeButton = paramImageView2;
        compareButton = paramButton1;
        this.locationLabel = paramTextView2;
        titleEdit = paramEditText;
        this.dateLabel = paramTextView4;
        resolutionLabel = paramTextView6;
        helpButton = paramButton2;
        this.fpsLabel = paramTextView8;
        this.durationLabel = paramTextView10;
        thumbnailImage = paramImageView3;
        topGuide = paramGuideline2_1;
        windowLayout = paramExtendedConstraintLayout2;
    }

    public final ConstraintLayout rootLayout;
    public final ImageView blurImage;
    public final TextView changeTitleLabel;
    public final ImageView closeButton;
    public final Button compareButton;
    public final TextView locationLabel;
    public final EditText titleEdit;
    public final TextView dateLabel;
    public final TextView resolutionLabel;
    public final Button helpButton;
    public final TextView fpsLabel;
    public final TextView durationLabel;
    public final ImageView thumbnailImage;
    public final Guideline topGuide;
    public final ExtendedConstraintLayout windowLayout;
    /**
     * Written by the subclass's setViewModel and read by its executeBindings. It stays null until
     * first set, and while it is null the bound views receive null values.
     */
    public VideoPropertiesViewModel viewModel;

    /**
     * ImageDetailBinding's implementation stores the model, sets its model dirty bit and requests
     * a rebind.
     */
    public abstract void setViewModel(VideoPropertiesViewModel paramVideoPropertiesViewModel);
}
