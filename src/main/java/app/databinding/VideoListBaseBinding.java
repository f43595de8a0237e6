/*
 * Holds the views of a video list screen: a title, a description and a message TextView, a
 * SwipeRefreshLayout and a RecyclerView. The constructor stores each view once under a
 * layout-style name and once under a screen-facing name. Both fields then refer to the same view
 * object.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.videolist.VideoPageViewModel;

public abstract class VideoListBaseBinding extends ViewDataBinding {
    public final TextView descriptionView;
    public final TextView messageView;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;

    public final ConstraintLayout rootLayout;
    public final TextView titleView;

    /**
     * The first TextView becomes descriptionView, the second titleView and the third messageView.
     * The Guideline is accepted but not stored.
     */
    public VideoListBaseBinding(Object obj, View view, int i, ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, SwipeRefreshLayout swipeRefreshLayout, Guideline guideline, RecyclerView recyclerView) {
        super(obj, view, i);
        this.rootLayout = constraintLayout;
        this.titleView = textView2;
        this.messageView = textView3;
        this.descriptionView = textView;
        this.refreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        // Each alias is assigned from a field already set above, so the aliases must stay after
        // those assignments or they would read null.
        this.emptyMessage = this.titleView;
        this.emptyDescription = this.descriptionView;
        this.noPermissionMessage = this.messageView;
        this.swipeRefresh = this.refreshLayout;
        this.videos = this.recyclerView;
    }

    public abstract void setVideos(VideoPageViewModel videoPageViewModel);

    // The views under the names the screens use for them (after the layout ids).
    public final TextView emptyMessage;
    public final TextView emptyDescription;
    public final TextView noPermissionMessage;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView videos;
}
