package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.editor.model.ButtonGroup;

/**
 * Base for a row of four player buttons fed from one ButtonGroup.
 */
public abstract class PlayerControlsBaseBinding extends ViewDataBinding {
    public final LinearLayout buttonRow;

    /**
     * Written by the subclass in setControlsState before it marks itself dirty.
     */
    public ButtonGroup controlsState;

    public final PlayerButtonBaseBinding nextButton;

    public final PlayerButtonBaseBinding playButton;
    public final PlayerButtonBaseBinding prevButton;
    public final PlayerButtonBaseBinding seekButton;

    /**
     * The button arguments fill play, next, prev and seek in that order. Subclasses decide which
     * binding index goes to each.
     */
    public PlayerControlsBaseBinding(Object obj, View view, int i, PlayerButtonBaseBinding playerButtonBaseBinding, PlayerButtonBaseBinding playerButtonBaseBinding2, PlayerButtonBaseBinding playerButtonBaseBinding3, PlayerButtonBaseBinding playerButtonBaseBinding4, LinearLayout linearLayout) {
        super(obj, view, i);
        this.playButton = playerButtonBaseBinding;
        this.nextButton = playerButtonBaseBinding2;
        this.prevButton = playerButtonBaseBinding3;
        this.seekButton = playerButtonBaseBinding4;
        this.buttonRow = linearLayout;
    }

    public abstract void setControlsState(ButtonGroup buttonGroup);
}
