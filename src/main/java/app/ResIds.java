/*
 * Two constant arrays of theme attribute ids; the order of the entries fixes the index at which
 * each attribute's value comes back from a styled-attribute lookup.
 */
package app;

import com.dramelin.ugotoru.R;

/**
 * Attribute arrays for obtaining styled attributes.
 */

public final class ResIds {
    public static final int[] ToolbarAttrs = {
            R.attr.extendedCornerRadius,
            R.attr.extendedSquare
    };

    public static final int[] DIALOG_ATTRS = {
            R.attr.dialogAttr1,
            R.attr.dialogAttr2,
            R.attr.dialogAttr3,
            R.attr.dialogAttr4
    };
}
