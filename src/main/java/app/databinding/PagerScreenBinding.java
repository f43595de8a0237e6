/*
 * Abstract data binding base for a pager screen layout with back, forward, next, skip and retry
 * controls, a loading panel, a stumble panel and a tab bar. A subclass locates the views and
 * passes them to the constructor in a fixed order, and the constructor stores ten of them as
 * public final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class PagerScreenBinding extends ViewDataBinding {

    public final FrameLayout backButton;
    public final TextView nextButton;
    public final FrameLayout forwardButton;
    public final ConstraintLayout loadingLayout;
    public final ViewPager pager;
    public final TextView pagingLabel;
    public final TextView retryButton;
    public final TextView skipButton;
    public final ConstraintLayout stumbleLayout;
    public final ConstraintLayout tabBarLayout;

    /**
     * Arguments are positional and TutorialPagerBinding fills them from mapBindings slots. Several
     * parameters share a type, so a swapped pair compiles but binds a field to the wrong view.
     */
    public PagerScreenBinding(Object paramObject, View paramView, int paramInt, FrameLayout paramFrameLayout, TextView paramTextView1, FrameLayout paramFrameLayout2, ConstraintLayout paramConstraintLayout1, ViewPager paramViewPager, TextView paramTextView2, ProgressBar paramProgressBar, TextView paramTextView3, TextView paramTextView4, ConstraintLayout paramConstraintLayout2, ImageView paramImageView, ConstraintLayout paramConstraintLayout3, Guideline paramGuideline) {
        super(paramObject, paramView, paramInt);
        backButton = paramFrameLayout;
        this.nextButton = paramTextView1;
        forwardButton = paramFrameLayout2;
        loadingLayout = paramConstraintLayout1;
        this.pager = paramViewPager;
        pagingLabel = paramTextView2;
        retryButton = paramTextView3;
        skipButton = paramTextView4;
        stumbleLayout = paramConstraintLayout2;
        tabBarLayout = paramConstraintLayout3;
    }
}
