/*
 * Holds the view and child-binding references of a player layout that uses a PlaybackViewModel,
 * plus a second set of final fields that give the same objects other names. The constructor stores
 * its arguments and then fills every alias from an argument or from a field already set, so
 * several names can point at one object. setViewModel is left to subclasses, the viewModel field
 * is protected so they can store it, and getViewModel reads it back.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.playback.PlaybackViewModel;
import com.dramelin.ugotoru.common.core.PlayerView;
import com.dramelin.ugotoru.components.GuideLineView;
import com.dramelin.ugotoru.components.InstructionView;
import com.dramelin.ugotoru.components.RangeCircleView;

public abstract class PlayerLayoutBinding extends ViewDataBinding {

    /**
     * Starts as null here; subclasses store the view model in it.
     */
    protected PlaybackViewModel viewModel;

    public final ConstraintLayout rootLayout;

    public final Guideline topGuide;

    public final ConstraintLayout playerView;

    public final FrameLayout leftFrame;

    public final FrameLayout rightFrame;

    /**
     * controlBarLeft and controlBarRight hold different binding types, and the constructor decides
     * which argument fills each one.
     */
    public final PlayerDetailsBaseBinding controlBarLeft;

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

    public final PlayerOverlayBaseBinding rangeCircle;

    public final PlayerOverlayBaseBinding panel;

    public final Guideline bottomGuide;

    public final TextView bufferLabel;

    public PlayerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , Guideline topGuide
        , PlayerView playerView
        , FrameLayout leftFrame
        , FrameLayout rightFrame
        , PlayerListBinding controlBarLeft
        , PlayerDetailsBaseBinding controlBarRight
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
        , PlayerOverlayBaseBinding panel
        , Guideline bottomGuide
        , TextView bufferLabel
    ) {
        // The local field count goes to ViewDataBinding, which sizes its table of LiveData and
        // observable registrations from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.topGuide = topGuide;
        this.playerView = innerLayout;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.controlBarLeft = controlBarRight;
        this.controlBarRight = controlBarLeft;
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
        this.rangeCircle = panel;
        this.panel = panel;
        this.bottomGuide = bottomGuide;
        this.bufferLabel = bufferLabel;
        // seekBar and speedLabel both end up holding the RangeCircleView argument, and
        // seekBarBinding and rightControlBar both hold the controlBar argument.
        this.seekBar = rangeCircle;
        this.seekBarBinding = controlBar;
        // Each alias below reads a field assigned above. Java rejects reading a final field before
        // its assignment, so these lines must stay after the lines they copy.
        this.base = this.rootLayout;
        this.bottomLine = this.topGuide;
        this.compare = playerView;
        this.compareFrame = this.leftFrame;
        this.compareModeFrame = this.rightFrame;
        this.controlBarCapture = this.controlBarRight;
        this.controlBarScaling = this.controlBarLeft;
        this.currentTime = this.controlBarTitle;
        this.dialog = this.nonProFrame;
        this.duration = this.delayLabel;
        this.guideLine = this.liveOverlay;
        this.guidelineTop = this.bottomGuide;
        this.leftControlBar = this.cursor;
        this.loading = this.progressBar;
        this.rightControlBar = this.controlBar;
        this.source = this.secondPlayerView;
        this.sourceFrame = this.bufferFrame;
        this.speedLabel = this.seekBar;
        this.topControlBar = this.rangeCircle;
        this.warning = this.bufferLabel;
        // primaryVideo and playerView2 are the same PlayerView as source, which is the
        // secondPlayerView argument, and transformFrame is the same frame as sourceFrame.
        this.primaryVideo = this.secondPlayerView;
        // secondaryVideo is the playerView argument, reached through compare.
        this.secondaryVideo = this.compare;
        this.playerView2 = this.source;
        this.transformFrame = this.bufferFrame;
    }

    /**
     * Each subclass decides how a new view model is stored and how the views are rebound.
     */
    public abstract void setViewModel(PlaybackViewModel viewModel);

    // The speed dial and the right control bar under the names the subclass uses.
    public final RangeCircleView seekBar;

    public final PlayerControlsBaseBinding seekBarBinding;

    // The views under the names the screens use for them (after the layout ids).
    public final ConstraintLayout base;
    public final Guideline bottomLine;
    public final PlayerView compare;
    public final FrameLayout compareFrame;
    public final FrameLayout compareModeFrame;
    public final PlayerListBinding controlBarCapture;
    public final PlayerDetailsBaseBinding controlBarScaling;
    public final TextView currentTime;
    public final FrameLayout dialog;
    public final TextView duration;
    public final GuideLineView guideLine;
    public final Guideline guidelineTop;
    public final LinearPanelBinding leftControlBar;
    public final ProgressBar loading;
    public final PlayerControlsBaseBinding rightControlBar;
    public final PlayerView source;
    public final FrameLayout sourceFrame;
    public final RangeCircleView speedLabel;
    public final PlayerOverlayBaseBinding topControlBar;
    public final TextView warning;
    // The two videos, and the frame the resize controls move, as the player's helpers name them.
    public final PlayerView primaryVideo;
    public final PlayerView secondaryVideo;
    public final PlayerView playerView2;
    public final FrameLayout transformFrame;

    // With the field protected, a Kotlin `binding.viewModel = ...` goes through setViewModel, which
    // rebinds the views.
    public PlaybackViewModel getViewModel() {
        return viewModel;
    }
}
