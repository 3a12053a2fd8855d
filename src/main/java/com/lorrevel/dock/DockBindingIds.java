package com.lorrevel.dock;

/**
 * Binding variable ids of the dock layouts. {@code all} is 0, the id a change of every variable reports.
 */
public final class DockBindingIds {

    public static final int all = 0;
    public static final int label = 1;
    public static final int viewModel = 2;
}
