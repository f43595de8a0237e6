/*
 * Holds the view references and the VideoListViewModel variable shared by bindings of a detail
 * layout with a pager, a source panel and several labels. A concrete subclass maps the views,
 * passes them in, and implements setViewModel to feed the view model into them. Four extra fields
 * expose some of the same views under the names the screens use.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.videolist.VideoListViewModel;
import com.dramelin.ugotoru.components.ExtendedConstraintLayout;
import com.dramelin.ugotoru.components.FixableViewPager;

public abstract class VideoDetailBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView captionView;
    @NonNull
    public final ConstraintLayout clickableLayout;
    @NonNull
    public final Guideline topGuide;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView valueLabel;
    @NonNull
    public final FixableViewPager pagerView;
    @NonNull
    public final ConstraintLayout panelLayout;
    @NonNull
    public final TextView helpLabel;
    @NonNull
    public final ConstraintLayout sourceLayout;
    @NonNull
    public final TextView sourceLabel;
    @NonNull
    public final ImageView thumbnailImage;
    @NonNull
    public final ImageView sourceCloseButton;
    @NonNull
    public final ConstraintLayout toggleLayout;
    // variables
    @Nullable
    public VideoListViewModel viewModel;

    /**
     * Parameter names follow layout ids and field names follow screen usage. For example,
     * labelFilter becomes valueLabel, labelAction becomes actionButton, recyclerClickable becomes
     * clickableLayout, and recyclerFooter becomes captionView.
     */
    public VideoDetailBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull final ConstraintLayout compareSource
        , @NonNull final ImageView compareSourceClose
        , @NonNull final TextView compareSourceLabel
        , @NonNull final ImageView compareThumbnail
        , @NonNull final ExtendedConstraintLayout compareThumbnailFrame
        , @NonNull final ImageView icon
        , @NonNull final TextView labelFilter
        , @NonNull final Button labelAction
        , @NonNull final ConstraintLayout labelToggle
        , @NonNull final ConstraintLayout layoutPanel
        , @NonNull final TextView help
        , @NonNull final TextView labelFilterTitle
        , @NonNull final TextView labelSortTitle
        , @NonNull final FixableViewPager pager
        , @NonNull final ConstraintLayout recyclerClickable
        , @NonNull final TextView recyclerFooter
        , @NonNull final ConstraintLayout topFrame
        , @NonNull final Guideline topFrameGuide
        ) {
        super(bindingComponent, root, localFieldCount);
        this.sourceLayout = compareSource;
        this.sourceCloseButton = compareSourceClose;
        this.sourceLabel = compareSourceLabel;
        this.thumbnailImage = compareThumbnail;
        this.iconImage = icon;
        this.valueLabel = labelFilter;
        this.actionButton = labelAction;
        this.toggleLayout = labelToggle;
        this.panelLayout = layoutPanel;
        this.helpLabel = help;
        this.pagerView = pager;
        this.clickableLayout = recyclerClickable;
        this.captionView = recyclerFooter;
        this.topGuide = topFrameGuide;
        // The aliases are assigned after the fields they copy, so each one holds the same object
        // as sourceLayout, actionButton, pagerView or captionView. Replacing a field without its
        // alias would leave two names pointing at different views.
        this.compareSource = this.sourceLayout;
        this.edit = this.actionButton;
        this.pager = this.pagerView;
        this.tags = this.captionView;
    }

    ///
    /// Setters
    ///
    public abstract void setViewModel(@Nullable VideoListViewModel viewModel);

    // The views under the names the screens use for them (after the layout ids).
    public final ConstraintLayout compareSource;
    /**
     * edit is the same Button as actionButton, whose text CompareDetailBinding sets from doneText.
     */
    public final Button edit;
    public final FixableViewPager pager;
    /**
     * tags is the same TextView as captionView.
     */
    public final TextView tags;
}
