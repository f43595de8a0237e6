/*
 * Holds every view of the player and mirror screen as final fields and exposes each under up to
 * three names: the layout-id names, a set the subclass uses, and a set the screens use. The
 * constructor stores each view once and then copies the same references into the alias fields, so,
 * for example, bottomBar, limitFirst and base are one object. The rate dial is reached through two
 * getters that return the same view. The view model is declared twice, as mViewModel and
 * viewModel, and both stay null until something outside this class sets them.
 */
package app.databinding;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;

import app.mirror.camera.MirrorViewModel;

import com.dramelin.ugotoru.components.InstructionView;
import com.dramelin.ugotoru.components.RangeCircleView;

public abstract class PlayerScreenBinding extends ViewDataBinding {
    public MirrorViewModel mViewModel;
    public final ConstraintLayout bottomBar;
    public final ConstraintLayout bottomPanel;
    public final TextView statusText;
    public final FrameLayout container;
    public final Guideline controlPanel;
    public final TextView message;
    public final TextView messageText;
    public final TextView mirrorMessage;
    public final TextureView mirrorSurface;
    public final FrameLayout mirrorContainer;
    public final ConstraintLayout mirrorContent;
    public final InstructionView instruction;
    public final LinearPanelBinding playerControlsLayout;
    public final TextureView playerSurface;
    public final ConstraintLayout playerSurfaceContainer;
    public final ConstraintLayout progressSection;
    public final ProgressBar seekbar;
    public final PlayerControlsBaseBinding seekbarProgress;
    public final SeekBar seekbarThumb;
    public final RangeCircleView rangeCircle;
    public final ImageView previewImage;
    public final Button setButton;
    public final ConstraintLayout setDialogContent;
    public final Guideline setDialogGuide;
    public final TextView title;
    public final TextView toEnd;
    public final TextView toStart;

    /**
     * Each view arrives by position, and many parameters share a type (TextView, ConstraintLayout,
     * TextureView, Guideline), so a misordered subclass call still compiles and silently stores
     * the wrong view under a name.
     */
    public PlayerScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout bottomBar
        , ConstraintLayout bottomPanel
        , TextView statusText
        , FrameLayout container
        , Guideline controlPanel
        , TextView message
        , TextView messageText
        , TextView mirrorMessage
        , TextureView mirrorSurface
        , FrameLayout mirrorContainer
        , ConstraintLayout mirrorContent
        , InstructionView instruction
        , LinearPanelBinding playerControlsLayout
        , TextureView playerSurface
        , Guideline playerGuide
        , TextView playerTitle
        , ConstraintLayout playerSurfaceContainer
        , TextView progressLabel
        , ConstraintLayout progressSection
        , TextView progressText
        , ProgressBar seekbar
        , PlayerControlsBaseBinding seekbarProgress
        , SeekBar seekbarThumb
        , RangeCircleView rangeCircle
        , ImageView previewImage
        , Button setButton
        , ConstraintLayout setDialogContent
        , Guideline setDialogGuide
        , TextView title
        , TextView toEnd
        , TextView toStart
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBar = bottomBar;
        this.bottomPanel = bottomPanel;
        this.statusText = statusText;
        this.container = container;
        this.controlPanel = controlPanel;
        this.message = message;
        this.messageText = messageText;
        this.mirrorMessage = mirrorMessage;
        this.mirrorSurface = mirrorSurface;
        this.mirrorContainer = mirrorContainer;
        this.mirrorContent = mirrorContent;
        this.instruction = instruction;
        this.playerControlsLayout = playerControlsLayout;
        this.playerSurface = playerSurface;
        this.playerSurfaceContainer = playerSurfaceContainer;
        this.progressSection = progressSection;
        this.seekbar = seekbar;
        this.seekbarProgress = seekbarProgress;
        this.seekbarThumb = seekbarThumb;
        this.rangeCircle = rangeCircle;
        this.previewImage = previewImage;
        this.setButton = setButton;
        this.setDialogContent = setDialogContent;
        this.setDialogGuide = setDialogGuide;
        this.title = title;
        this.toEnd = toEnd;
        this.toStart = toStart;
        // These aliases take constructor parameters, so they only need to follow super. The block
        // below reads this-qualified fields instead and must stay after their assignments, because
        // Java rejects reading a blank final field through this before it is assigned.
        this.limitFirst = bottomBar;
        this.limitLast = playerSurfaceContainer;
        this.playerControls = seekbarProgress;
        this.progressIndicator = playerControlsLayout;
        this.seekBar = seekbarThumb;
        this.rangeCircleView = rangeCircle;
        // Every screen-facing name holds the same object as its layout-id field, and none is a
        // copy: bottomBar is base, playerControlsLayout is leftControlBar, seekbarProgress is
        // rightControlBar, rangeCircle is speedLabel.
        this.base = this.bottomBar;
        this.bufferInfoFrame = this.bottomPanel;
        this.bufferTime = this.statusText;
        this.cursor = this.container;
        this.delayBuffered = this.message;
        this.delayDelay = this.messageText;
        this.delayTime = this.mirrorMessage;
        this.delayView = this.mirrorSurface;
        this.dialog = this.mirrorContainer;
        this.frame = this.mirrorContent;
        this.frameImage = this.previewImage;
        this.leftControlBar = this.playerControlsLayout;
        this.liveView = this.playerSurface;
        this.permissionErrorBox = this.progressSection;
        this.progress = this.seekbar;
        this.rightControlBar = this.seekbarProgress;
        this.speedLabel = this.rangeCircle;
        this.toSetting = this.setButton;
        this.topFrame = this.setDialogContent;
        this.topFrameGuide = this.setDialogGuide;
        this.unlock = this.title;
        this.untilPlayback = this.toEnd;
        this.warning = this.toStart;
    }
    /**
     * Abstract, so the subclass decides where the MirrorViewModel is kept and which views it
     * drives.
     */
    public abstract void setViewModel(MirrorViewModel ViewModel);

    // Views and the variable under the names the subclass uses.
    public final ConstraintLayout limitFirst;

    public final ConstraintLayout limitLast;

    public final PlayerControlsBaseBinding playerControls;

    public final LinearPanelBinding progressIndicator;

    public final SeekBar seekBar;

    public final RangeCircleView rangeCircleView;

    /**
     * Not final and not assigned here; it stays null until set from outside this class.
     */
    public MirrorViewModel viewModel;

    // The views under the names the screens use for them (after the layout ids).
    public final ConstraintLayout base;
    public final ConstraintLayout bufferInfoFrame;
    public final TextView bufferTime;
    public final FrameLayout cursor;
    public final TextView delayBuffered;
    public final TextView delayDelay;
    public final TextView delayTime;
    public final TextureView delayView;
    public final FrameLayout dialog;
    public final ConstraintLayout frame;
    public final ImageView frameImage;
    public final LinearPanelBinding leftControlBar;
    public final TextureView liveView;
    public final ConstraintLayout permissionErrorBox;
    public final ProgressBar progress;
    public final PlayerControlsBaseBinding rightControlBar;
    /**
     * The same object as rangeCircle and rangeCircleView, and the one both rate getters below
     * return.
     */
    public final RangeCircleView speedLabel;
    public final Button toSetting;
    public final ConstraintLayout topFrame;
    public final Guideline topFrameGuide;
    public final TextView unlock;
    public final TextView untilPlayback;
    public final TextView warning;

    // The rate dial the mirror's gestures move and activate: speed_label, which draws the rate
    // as its own text.
    public RangeCircleView getRateBar() {
        return speedLabel;
    }

    /**
     * Returns the very same view as getRateBar, so code that sets the rate text and code that
     * moves the dial act on one RangeCircleView.
     */
    public RangeCircleView getRateText() {
        return speedLabel;
    }
}
