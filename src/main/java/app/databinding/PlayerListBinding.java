package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.model.ExportActions;

/**
 * Base for the capture panel layout: a list of captured images plus four button includes driven by
 * ExportActions.
 */
public abstract class PlayerListBinding extends ViewDataBinding {

    // views
    @NonNull
    public final PlayerButtonBaseBinding headerInclude;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final PlayerButtonBaseBinding footerInclude;
    @NonNull
    public final PlayerButtonBaseBinding emptyInclude;
    @NonNull
    public final PlayerButtonBaseBinding loadingInclude;
    // variables
    @Nullable
    public ExportActions viewModel;

    /**
     * Positional parameters. captureBtn is stored as headerInclude, clearBtn as footerInclude,
     * exportBtn as emptyInclude and fullscreenBtn as loadingInclude.
     */
    public PlayerListBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull final PlayerButtonBaseBinding captureBtn
        , @NonNull final RecyclerView capturesImages
        , @NonNull final PlayerButtonBaseBinding clearBtn
        , @NonNull final PlayerButtonBaseBinding exportBtn
        , @NonNull final PlayerButtonBaseBinding fullscreenBtn
        ) {
        super(bindingComponent, root, localFieldCount);
        this.headerInclude = captureBtn;
        this.listView = capturesImages;
        this.footerInclude = clearBtn;
        this.emptyInclude = exportBtn;
        this.loadingInclude = fullscreenBtn;
    }

    ///
    /// Setters
    ///
    public abstract void setViewModel(@Nullable ExportActions viewModel);

    // The views under the names the player screen uses, after the state PlayerPanelBinding gives
    // each include: capture, clear, export and done of the ExportActions.
    public PlayerButtonBaseBinding getCaptureButton() {
        return headerInclude;
    }

    public PlayerButtonBaseBinding getClearButton() {
        return footerInclude;
    }

    public PlayerButtonBaseBinding getCaptureExportButton() {
        return loadingInclude;
    }

    public PlayerButtonBaseBinding getDoneButton() {
        return emptyInclude;
    }

    public RecyclerView getCaptureList() {
        return listView;
    }

    // An include binds within its container's pass, as the generated executeBindingsOn does: the
    // runtime's own executePendingBindings would hand the call back to the container, which is
    // mid-pass and so only schedules another pass, frame after frame.
    @Override
    public void executePendingBindings() {
        executeBindingsOn(this);
    }
}
