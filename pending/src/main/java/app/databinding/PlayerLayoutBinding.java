package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.mirror.player.PlaybackViewModel;
import com.dramelin.ugotoru.common.core.PlayerView;
import com.dramelin.ugotoru.components.GuideLineView;
import com.dramelin.ugotoru.components.InstructionView;
import com.dramelin.ugotoru.components.RangeCircleView;

/**
 * Abstract base holding every view and child binding of the player layout. A subclass fills these
 * from its binding slots and supplies setViewModel.
 */
public abstract class PlayerLayoutBinding extends ViewDataBinding {

    /**
     * Not final, so a subclass's setViewModel can assign it after construction.
     */
    public PlaybackViewModel viewModel;

    public final ConstraintLayout rootLayout;

    public final Guideline topGuide;

    public final PlayerView playerView;

    public final FrameLayout leftFrame;

    public final FrameLayout rightFrame;

    public final PlayerOverlayBaseBinding controlBarLeft;

    public final PlayerListBinding controlBarRight;

    public final TextView controlBarTitle;

    public final FrameLayout nonProFrame;

    public final TextView delayLabel;

    public final GuideLineView liveOverlay;

    public final InstructionView instruction;

    public final LinearPanelBinding cursor;

    public final ProgressBar progressBar;

    public final ConstraintLayout innerLayout;

    public final PlayerControlsBaseBinding controlBar;

    public final PlayerView secondPlayerView;

    public final FrameLayout bufferFrame;

    public final RangeCircleView rangeCircle;

    public final PlayerPanelBinding panel;

    public final Guideline bottomGuide;

    public final TextView bufferLabel;

    /**
     * Arguments are matched by position only. playerView and secondPlayerView share a type, as do
     * leftFrame, rightFrame, nonProFrame and bufferFrame, so a reordered call still compiles but
     * wires the wrong views.
     */
    public PlayerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , Guideline topGuide
        , PlayerView playerView
        , FrameLayout leftFrame
        , FrameLayout rightFrame
        , PlayerOverlayBaseBinding controlBarLeft
        , PlayerListBinding controlBarRight
        , TextView controlBarTitle
        , FrameLayout nonProFrame
        , TextView delayLabel
        , GuideLineView liveOverlay
        , InstructionView instruction
        , LinearPanelBinding cursor
        , ProgressBar progressBar
        , ConstraintLayout innerLayout
        , PlayerControlsBaseBinding controlBar
        , PlayerView secondPlayerView
        , FrameLayout bufferFrame
        , RangeCircleView rangeCircle
        , PlayerPanelBinding panel
        , Guideline bottomGuide
        , TextView bufferLabel
    ) {
        // The super call must come first. The assignments after it only copy references.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.topGuide = topGuide;
        this.playerView = playerView;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.controlBarLeft = controlBarLeft;
        this.controlBarRight = controlBarRight;
        this.controlBarTitle = controlBarTitle;
        this.nonProFrame = nonProFrame;
        this.delayLabel = delayLabel;
        this.liveOverlay = liveOverlay;
        this.instruction = instruction;
        this.cursor = cursor;
        this.progressBar = progressBar;
        this.innerLayout = innerLayout;
        this.controlBar = controlBar;
        this.secondPlayerView = secondPlayerView;
        this.bufferFrame = bufferFrame;
        this.rangeCircle = rangeCircle;
        this.panel = panel;
        this.bottomGuide = bottomGuide;
        this.bufferLabel = bufferLabel;
    }

    public abstract void setViewModel(PlaybackViewModel viewModel);
}
