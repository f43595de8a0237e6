package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.editor.model.ImageState;

import com.dramelin.ugotoru.components.ExtendedConstraintLayout;
import com.dramelin.ugotoru.components.ScrubFrameLayout;

/**
 * Base for the overlay layout: guides, seven numbered frames, a left frame, a scrub frame, cover
 * and close images, and an ImageState.
 */
public abstract class PlayerOverlayBaseBinding extends ViewDataBinding {

    public final Guideline bottomGuide;
    public final ImageView closeButton;

    public final ImageView coverImage;
    public final Guideline endGuide;
    public final FrameLayout frameFive;
    public final FrameLayout frameFour;

    public final FrameLayout frameOne;

    public final FrameLayout frameSeven;
    public final FrameLayout frameSix;
    public final FrameLayout frameThree;
    public final FrameLayout frameTwo;
    public final FrameLayout leftFrame;
    public final ConstraintLayout rootLayout;
    public final ScrubFrameLayout scrubFrame;

    public ImageState overlayState;

    public final Guideline startGuide;

    public final Guideline topGuide;

    /**
     * Argument order differs from field order: imageView is the cover, frameLayout the left frame,
     * frameLayout2 to 6 frames one to five, frameLayout7 and 8 frames six and seven, and
     * imageView2 the close button. The ExtendedConstraintLayout is not stored. rootLayout comes
     * from the last argument.
     */
    public PlayerOverlayBaseBinding(Object obj, View view, int i, ImageView imageView, Guideline guideline, FrameLayout frameLayout, Guideline guideline2, Guideline guideline3, FrameLayout frameLayout2, FrameLayout frameLayout3, FrameLayout frameLayout4, FrameLayout frameLayout5, FrameLayout frameLayout6, ScrubFrameLayout scrubFrameLayout, Guideline guideline4, FrameLayout frameLayout7, FrameLayout frameLayout8, ExtendedConstraintLayout extendedConstraintLayout, ImageView imageView2, ConstraintLayout constraintLayout) {
        super(obj, view, i);
        this.coverImage = imageView;
        this.topGuide = guideline;
        this.leftFrame = frameLayout;
        this.startGuide = guideline2;
        this.endGuide = guideline3;
        this.frameOne = frameLayout2;
        this.frameTwo = frameLayout3;
        this.frameThree = frameLayout4;
        this.frameFour = frameLayout5;
        this.frameFive = frameLayout6;
        this.scrubFrame = scrubFrameLayout;
        this.bottomGuide = guideline4;
        this.frameSix = frameLayout7;
        this.frameSeven = frameLayout8;
        this.closeButton = imageView2;
        this.rootLayout = constraintLayout;
        this.thumbnail = extendedConstraintLayout;
        this.topControlBar = this.rootLayout;
        this.compareThumbnail = this.coverImage;
        this.startArea = this.frameSeven;
        this.startLabel = this.frameSix;
        this.endArea = this.frameTwo;
        this.endLabel = this.frameOne;
    }

    public abstract void setOverlayState(ImageState imageState);

    // setOverlayState under the name activity_player's binding calls.
    public void setViewModel(ImageState imageState) {
        setOverlayState(imageState);
    }

    // The state under the name the subclass uses, and the SDK level it reads as p.
    public ImageState mOverlayState;

    protected static final int p = getBuildSdkInt();

    // The thumbnail strip, which the constructor is given but kept no field for.
    public final ExtendedConstraintLayout thumbnail;

    // The views under the names the screens use for them (after the layout ids).
    public final ConstraintLayout topControlBar;
    public final ImageView compareThumbnail;
    public final FrameLayout startArea;
    public final FrameLayout startLabel;
    public final FrameLayout endArea;
    public final FrameLayout endLabel;

    // An include binds within its container's pass, as the generated executeBindingsOn does: the
    // runtime's own executePendingBindings would hand the call back to the container, which is
    // mid-pass and so only schedules another pass, frame after frame.
    @Override
    public void executePendingBindings() {
        executeBindingsOn(this);
    }
}
