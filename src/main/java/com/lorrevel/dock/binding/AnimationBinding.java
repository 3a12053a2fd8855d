/*
 * Holds the views of a layout built around a Lottie animation: the animation view, message and
 * footer texts, and two guidelines, all fixed at construction. It also keeps a label string and a
 * ConnectionStatus, which subclasses receive through setLabel and setState and use when they bind.
 * The updating itself is left to those subclasses.
 */
package com.lorrevel.dock.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lorrevel.dock.DockController.ConnectionStatus;

public abstract class AnimationBinding extends ViewDataBinding {
    public final LottieAnimationView animationView;
    public final Guideline endGuideline;
    public final TextView footerText;
    public final TextView messageText;
    public final Guideline startGuideline;
    protected String mLabel;
    protected ConnectionStatus mState;

    protected AnimationBinding(Object _bindingComponent, View _root, int _localFieldCount, LottieAnimationView animationView, TextView messageText, Guideline startGuideline, Guideline endGuideline, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.messageText = messageText;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.footerText = footerText;
    }

    public abstract void setState(ConnectionStatus connectionStatus);

    public abstract void setLabel(String str);
}
