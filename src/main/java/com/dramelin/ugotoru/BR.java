package com.dramelin.ugotoru;

/**
 * Ids of the bindable variables: the bindings notify 1 for the state a control bar or button
 * is given and 2 for a screen's view model.
 */
public class BR {
    public static final int _all = 0;

    public static final int state = 1;

    public static final int viewModel = 2;
}
