package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.editor.model.ButtonGroup;

/**
 * Base for a LinearLayout that holds four button includes driven by a ButtonGroup.
 */
public abstract class LinearPanelBinding extends ViewDataBinding {

    // views
    @NonNull
    public final PlayerButtonBaseBinding firstInclude;
    @NonNull
    public final PlayerButtonBaseBinding secondInclude;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final PlayerButtonBaseBinding thirdInclude;
    @NonNull
    public final PlayerButtonBaseBinding fourthInclude;
    // variables
    @Nullable
    public ButtonGroup viewModel;

    /**
     * Parameters arrive as first, fourth, second, third, then the layout. Subclasses must pass
     * them in this order, not numeric order. rootLayout is stored as containerLayout.
     */
    public LinearPanelBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull final PlayerButtonBaseBinding first
        , @NonNull final PlayerButtonBaseBinding fourth
        , @NonNull final PlayerButtonBaseBinding second
        , @NonNull final PlayerButtonBaseBinding third
        , @NonNull final LinearLayout rootLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.firstInclude = first;
        this.fourthInclude = fourth;
        this.secondInclude = second;
        this.thirdInclude = third;
        this.containerLayout = rootLayout;
    }

    ///
    /// Setters
    ///
    public abstract void setViewModel(@Nullable ButtonGroup viewModel);
}
