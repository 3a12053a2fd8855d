package com.lorrevel.dock.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The landscape layout holds the same bound views in other places, so it binds as the portrait one.
 */
public class WifiDockActivityBindingImplLand extends WifiDockActivityBindingImpl {

    public WifiDockActivityBindingImplLand(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
