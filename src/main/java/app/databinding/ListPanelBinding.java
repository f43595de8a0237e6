/*
 * Holds the views and the TagListViewModel slot for a list panel, and leaves setViewModel to a
 * subclass. The constructor stores each view, then points closeBtn and tags at the same objects as
 * secondaryImage and itemList, so either name reaches the same view.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.LiveData;

import app.modules.library.tags.TagListViewModel;

import com.dramelin.ugotoru.components.ExtendedConstraintLayout;

public abstract class ListPanelBinding extends ViewDataBinding {

    // variables
    public TagListViewModel viewModel;
    // views
    public final ConstraintLayout rootLayout;
    public final ImageView topImage;
    public final ImageView secondaryImage;
    public final TextView titleText;
    public final Button helpButton;
    public final RecyclerView itemList;
    public final Guideline topGuideline;
    public final ExtendedConstraintLayout windowLayout;

    /**
     * The closeButton parameter is stored in secondaryImage and listView in itemList; the aliases
     * are assigned last from those fields, and because they are final this constructor is the only
     * place they can be set.
     */
    public ListPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout panelLayout, ImageView topImage, ImageView closeButton, TextView titleText, Button helpButton, RecyclerView listView, ConstraintLayout controlLayout, Guideline topGuideline, ExtendedConstraintLayout windowLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = panelLayout;
        this.topImage = topImage;
        this.secondaryImage = closeButton;
        this.titleText = titleText;
        this.helpButton = helpButton;
        this.itemList = listView;
        this.topGuideline = topGuideline;
        this.windowLayout = windowLayout;
        this.closeBtn = this.secondaryImage;
        this.tags = this.itemList;
    }

    /**
     * Storing the model and scheduling the rebind are left to the subclass.
     */
    public abstract void setViewModel(TagListViewModel ViewModel);

    // The views under the names the screens use for them (after the layout ids).
    public final ImageView closeBtn;
    public final RecyclerView tags;
}
