/*
 * Holds the views and the ThumbnailEditorViewModel slot for the thumbnail-editor player layout,
 * and leaves setViewModel to a subclass. The constructor stores each view once, then points a
 * second set of final fields at the same objects, so each alias and its original field always
 * refer to the same view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.thumbnail.editor.ThumbnailEditorViewModel;

import com.dramelin.ugotoru.common.core.PlayerView;

public abstract class PlayerLayoutBinding2 extends ViewDataBinding {

    // variables
    public ThumbnailEditorViewModel viewModel;
    // views
    public final ConstraintLayout rootLayout;
    public final TextView original;
    public final TextView compare;
    public final TextView duration1;
    public final TextView duration2;
    public final PlayerView playerView;
    public final FrameLayout controlBarFrame;
    public final SeekBar seekBar;

    /**
     * Originals and aliases are all final, so all must be assigned here; leftTimeText, startLabel,
     * player and playerFrame are read back from fields set just above, which works only because
     * those fields are assigned first.
     */
    public PlayerLayoutBinding2(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, TextView original, TextView compare, TextView duration1, TextView duration2, PlayerView playerView, FrameLayout controlBarFrame, SeekBar seekBar, ConstraintLayout player) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.original = original;
        this.compare = compare;
        this.duration1 = duration1;
        this.duration2 = duration2;
        this.playerView = playerView;
        this.controlBarFrame = controlBarFrame;
        this.seekBar = seekBar;
        // rightTimeText shares its view with compare, and endLabel shares its view with duration2.
        this.rightTimeText = compare;
        this.endLabel = duration2;
        this.leftTimeText = this.original;
        this.startLabel = this.duration1;
        this.player = this.playerView;
        this.playerFrame = this.controlBarFrame;
    }

    /**
     * mViewModel and viewModel are separate fields, and nothing here copies one into the other.
     */
    public abstract void setViewModel(ThumbnailEditorViewModel ViewModel);

    // The two time labels under the names the subclass uses.
    public final TextView rightTimeText;

    public final TextView endLabel;

    // The variable under the name the subclass uses.
    public ThumbnailEditorViewModel mViewModel;

    // The views under the names the screens use for them (after the layout ids).
    public final TextView leftTimeText;
    public final TextView startLabel;
    public final PlayerView player;
    public final FrameLayout playerFrame;
}
