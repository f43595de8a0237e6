package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.editor.model.PanelState;

import com.dramelin.ugotoru.components.ScrubFrameLayout;

/**
 * Base for one player_button include. It holds its ScrubFrameLayout and the PanelState passed to
 * setButtonState.
 */
public abstract class PlayerButtonBaseBinding extends ViewDataBinding {
    public PanelState buttonState;

    public final ScrubFrameLayout scrubLayout;

    public PlayerButtonBaseBinding(Object obj, View view, int i, ScrubFrameLayout scrubFrameLayout) {
        super(obj, view, i);
        this.scrubLayout = scrubFrameLayout;
    }

    public abstract void setButtonState(PanelState panelState);
}
