package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.home.feed.HomeViewModel;

/**
 * Base for list layouts that hold one RecyclerView. Subclasses implement binding for a
 * HomeViewModel.
 */
public abstract class ListBaseBinding extends ViewDataBinding {

    public ListBaseBinding(Object paramObject, View paramView, int paramInt, RecyclerView paramRecyclerView) {
        super(paramObject, paramView, paramInt);
        recyclerView = paramRecyclerView;
        this.container = this.recyclerView;
    }

    public final RecyclerView recyclerView;

    public abstract void setViewModel(HomeViewModel paramHomeViewModel);

    // The views under the names the screens use for them (after the layout ids).
    public final RecyclerView container;
}
