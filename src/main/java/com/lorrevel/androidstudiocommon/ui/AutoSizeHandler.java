package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.core.R;

/**
 * Watch for views marked with the auto_size attribute and fix their
 * wrap_content or match_parent sizes to the laid out size once the view is
 * attached. For text views a sample text may be given; its measured width is
 * then used instead of the laid out width.
 */
public class AutoSizeHandler implements ViewInflaterFactory.ViewCreationListener {

    private static final String TAG = "e0";
    /**
     * These fields hold the values for the view most recently passed to shouldIntercept.
     * onViewCreated reads sampleText, so each view's onViewCreated must follow its own
     * shouldIntercept.
     */
    private boolean fitToContent;
    private String sampleText;

    @Override
    public void onViewCreated(View view, View parent) {

        // Use a proper text size sample if we have one
        String sample = null;
        if (view instanceof TextView) {
            sample = sampleText;
        }

        // The attach callback forces one check, in case the view's bounds do not change again
        // after attaching.
        AutoSizeListener listener = new AutoSizeListener(view, sample);
        view.addOnAttachStateChangeListener(listener);
        view.addOnLayoutChangeListener(listener);
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });
    }

    @Override
    public boolean shouldIntercept(View view, String name, Context context, AttributeSet attrs) {

        //  Check to see if the user wants this view to be scaled to fit its content
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CropAppInflaterFactory);
        fitToContent = a.getBoolean(R.styleable.CropAppInflaterFactory_auto_size, false);
        sampleText = a.getString(R.styleable.CropAppInflaterFactory_auto_sampleText);
        a.recycle();

        return fitToContent;
    }

    private static class AutoSizeListener implements  View.OnLayoutChangeListener, View.OnAttachStateChangeListener {

        private final String text;
        private final WeakReference<View> viewRef;

        public AutoSizeListener(View view, String text) {
            this.viewRef = new WeakReference<>(view);
            this.text = text;
        }

        @Override
        public void onLayoutChange(View layoutView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            //  Only take action if the layout size is changed
            if (right != oldRight || bottom != oldBottom || top != oldTop || left != oldLeft) {
                ViewGroup.LayoutParams params = layoutView.getLayoutParams();

                //  Check if a size change has been requested
                boolean sizeChanged = false;
                // Only wrap_content and match_parent widths are replaced; fixed widths are kept.
                // Example: left 10 and right 130 give a width of 120.
                if ((params.width == ViewGroup.LayoutParams.WRAP_CONTENT) || (params.width == ViewGroup.LayoutParams.MATCH_PARENT)) {

                    //  If there is a defined text measure it and use this size, rather than the current width and height
                    if (text != null) {
                        // text is non-null only for TextViews, so this cast holds.
                        TextView tv = (TextView) layoutView;
                        Paint paint = new Paint(tv.getPaint());
                        // This is the text advance only; padding and compound drawables are not
                        // added.
                        params.width = (int) paint.measureText(text);
                    } else {
                        params.width = right - left;
                    }
                    sizeChanged = true;
                }

                if ((params.height == ViewGroup.LayoutParams.WRAP_CONTENT) || (params.height == ViewGroup.LayoutParams.MATCH_PARENT)) {
                    params.height = bottom - top;
                    sizeChanged = true;
                }

                if (sizeChanged) {
                    layoutView.setLayoutParams(params);
                    // Removed after the first fix, so later layouts keep the fixed size. If
                    // neither dimension was wrap or match, the listener stays registered.
                    layoutView.removeOnLayoutChangeListener(this);
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Nothing to see here.
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Fires once. With old bounds of zero, a view still at 0,0,0,0 counts as unchanged and
            // is left to the layout listener.
            v.removeOnAttachStateChangeListener(this);
            View view = viewRef.get();
            if (view != null) {
                onLayoutChange(view, view.getLeft(), view.getTop(), view.getRight(), view.getBottom(), 0, 0, 0, 0);
            }
        }
    }
}
