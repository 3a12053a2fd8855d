/*
 * Binds a weakly held item to a view and turns clicks, long clicks and touches into overridable
 * hooks that receive that item. When gestures are enabled, touches are fed to a GestureDetector
 * instead. The touched view is recorded before each event, so the detector callbacks can pass view
 * and item to onItemDown, onItemLongPress and onItemSingleTapUp. suppressNextClick swallows one
 * click, and setItem clears that flag.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

import app.core.BaseApplication;

public abstract class GestureClickListener<E> implements View.OnTouchListener, View.OnClickListener, View.OnLongClickListener {

    private WeakReference<E> item;
    private boolean useGestures = false;
    private GestureDetector gestureDetector = null;
    private WeakReference<View> touchedView = new WeakReference<View>(null);
    private boolean suppressClick = false;

    /**
     * shouldEnableGestures runs during construction, before subclass fields are initialised, so an
     * override must not depend on them.
     */
    public GestureClickListener() {
        if (shouldEnableGestures()) {
            setGesturesEnabled(true);
        }
    }

    /**
     * Disabling only clears the flag and keeps the old detector. Each enable builds a fresh
     * detector on the application context.
     */
    public void setGesturesEnabled(boolean state) {
        useGestures = state;
        if (state) {
            gestureDetector = new GestureDetector(BaseApplication.getContext(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDown(MotionEvent event) {
                    View touched = touchedView.get();
                    // The result becomes onTouch's return value, so returning true consumes the
                    // down event and keeps it from the view's own touch handling.
                    return touched != null ? onItemDown(touched, event, getItem()) : super.onDown(event);
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    View touched = touchedView.get();
                    if (touched != null) {
                        // The hook's boolean result is ignored here.
                        onItemLongPress(touched, event, getItem());
                    }
                    else {
                        super.onLongPress(event);
                    }
                }

                @Override
                public void onShowPress(MotionEvent event) {
                    super.onShowPress(event);
                }

                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    View touched = touchedView.get();
                    return touched != null ? onItemSingleTapUp(touched, event, getItem()) : super.onSingleTapUp(event);
                }
            });
        }
    }

    public E getItem() {
        // Null before setItem is called, or once the item has been garbage collected.
        return item != null ? item.get() : null;
    }

    /**
     * Prevent the next click forwarding.
     */
    public void suppressNextClick() {
        suppressClick = true;
    }

    public void onItemClick(View view, E item) {
    }

    protected boolean onItemLongClick(View view, E item) {
        return false;
    }

    protected boolean shouldEnableGestures() {
        return false;
    }

    public boolean onItemTouch(View view, MotionEvent event, E item) {
        return false;
    }

    protected boolean onItemDown(View view, MotionEvent event, E obj) {
        return false;
    }

    protected boolean onItemLongPress(View view, MotionEvent event, E obj) {
        return false;
    }

    protected boolean onItemSingleTapUp(View view, MotionEvent event, E obj) {
        return false;
    }

    public void setItem(E item) {
        // Only a weak reference is kept, so the caller must hold the item elsewhere. Resetting the
        // flag stops a pending suppression from carrying over to the new item.
        this.item = new WeakReference<E>(item);
        suppressClick = false;
    }

    @Override
    public final void onClick(View view) {
        // Suppression is one-shot: it swallows this click and is then cleared.
        if (suppressClick) {
            suppressClick = false;
        }
        else {
            onItemClick(view, getItem());
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        return onItemLongClick(view, getItem());
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // While gestures are on, onItemTouch is never called.
        if (useGestures && gestureDetector != null) {
            touchedView = new WeakReference<View>(view);
            return gestureDetector.onTouchEvent(motionEvent);
        }
        return onItemTouch(view, motionEvent, getItem());
    }
}
