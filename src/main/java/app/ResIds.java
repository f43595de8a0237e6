package app;

/**
 * Attribute arrays for obtaining styled attributes.
 */

public final class ResIds {
    /**
     * Element order fixes the index each attribute is read back at.
     */
    public static final int[] ToolbarAttrs = {
            2130968813,
            2130969294
    };

    public static final int[] DIALOG_ATTRS = {
            2130969237,
            2130969238,
            2130969239,
            2130969241
    };
}
