/*
 * Holds the thumbnail ImageView of a video list item for its binding subclass; the constructor
 * also takes a TextView but stores only the image.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemVideoBaseBinding extends ViewDataBinding {
    public final ImageView thumbnail;

    public ItemVideoBaseBinding(Object obj, View view, int i, ImageView imageView, TextView textView) {
        super(obj, view, i);
        this.thumbnail = imageView;
    }

}
