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
    }

    public final RecyclerView recyclerView;

    public abstract void setViewModel(HomeViewModel paramHomeViewModel);
}
