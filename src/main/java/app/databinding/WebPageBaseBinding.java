/*
 * Holds the progress bar, toolbar and web view of a web page layout for a data binding subclass,
 * which supplies them in that order.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class WebPageBaseBinding extends ViewDataBinding {

    public WebPageBaseBinding(Object paramObject, View paramView, int paramInt, ProgressBar paramProgressBar, Toolbar paramToolbar, WebView paramWebView) {
        super(paramObject, paramView, paramInt);
        progressBar = paramProgressBar;
        toolbar = paramToolbar;
        webView = paramWebView;
        // progress refers to the same ProgressBar object as progressBar under a second name; it is
        // not a separate view.
        this.progress = this.progressBar;
    }

    public final ProgressBar progressBar;
    public final Toolbar toolbar;
    public final WebView webView;

    // The views under the names the screens use for them (after the layout ids).
    public final ProgressBar progress;
}
