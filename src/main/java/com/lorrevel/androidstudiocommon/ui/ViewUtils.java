package com.lorrevel.androidstudiocommon.ui;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Utility functions for android views.
 * <p>
 * Custom font support for the font views. A font is named by its path under the app's assets;
 * each font and style is read once and kept.
 */
public class ViewUtils {

    private static final ViewUtils instance = new ViewUtils();

    private final HashMap<String, Typeface> typefaces = new HashMap<>();
    private AssetManager assets;
    private String defaultFont;

    /**
     * The default duration in milliseconds to use by some fade animations.
     */
    private static final long DEFAULT_DURATION = 150;

    /**
     * Private constructor to prevent instances.
     */
    private ViewUtils() {

    }

    /**
     * Lets a view hand over its superclass drawing.
     */
    public interface DrawCallback {
        void draw(Canvas canvas);
    }

    public static ViewUtils getInstance() {
        return instance;
    }

    /**
     * Makes the font named by fontNameRes the one the font views use.
     */
    public static void loadFont(Context context, int fontNameRes) {
        instance.assets = context.getAssets();
        instance.defaultFont = context.getString(fontNameRes);
    }

    /**
     * A font missing from the assets gives the system font in that style.
     */
    public Typeface getTypeface(String font, int style) {
        String key = font + ":" + style;
        Typeface typeface = typefaces.get(key);
        if (typeface == null) {
            try {
                typeface = Typeface.create(Typeface.createFromAsset(assets, font), style);
            } catch (RuntimeException e) {
                typeface = Typeface.defaultFromStyle(style);
            }
            typefaces.put(key, typeface);
        }
        return typeface;
    }

    /**
     * Gives a text view the loaded font, keeping the style its attributes set.
     */
    public static void applyFontAttributes(View view, AttributeSet attrs, int defStyle) {
        if (view instanceof TextView && instance.defaultFont != null) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            textView.setTypeface(instance.getTypeface(instance.defaultFont, current != null ? current.getStyle() : Typeface.NORMAL));
        }
    }

    public static void drawWithFont(Canvas canvas, View view, DrawCallback callback) {
        callback.draw(canvas);
    }

    /**
     * Loops a resize from the view's base size to base times scale. At each end it restores the
     * base size and starts again, e.g. width 200 at scale 1.5 grows to 300, then snaps back to
     * 200. Negative layout sizes such as MATCH_PARENT and WRAP_CONTENT are replaced by the nearest
     * laid out ancestor size.
     */
    public static void repeatScaleAnimation(
            final View view, final SizeAnimation animation, final long duration, final float scale) {

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        final int resolvedWidth  = lp.width  < 0 ? getLaidOutWidth(view) : lp.width;
        final int resolvedHeight = lp.height < 0 ? getLaidOutHeight(view) : lp.height;

        // No size is known yet, so the whole resolution is retried once a second until an ancestor
        // has a positive size.
        if (resolvedHeight > 0 && resolvedWidth > 0) {

            animateResize(
                    view,
                    animation,
                    (int) (resolvedWidth * scale),
                    (int) (resolvedHeight * scale),
                    duration,
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation anim) {

                            // Restores the base size before restarting, so every cycle starts from
                            // the same size and not from the last scaled one.
                            view.getLayoutParams().width  = resolvedWidth;
                            view.getLayoutParams().height = resolvedHeight;
                            repeatScaleAnimation(view, animation, duration, scale);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                    });
        } else {

            view.postDelayed(new Runnable() {
                @Override
                public void run() {

                    repeatScaleAnimation(view, animation, duration, scale);
                }
            }, 1000);
        }
    }

    public static void setChangeAnimationsEnabled(RecyclerView recyclerView, boolean enabled) {

        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Any other animator type, or a null animator, makes this call do nothing.
        if (animator instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
            ((androidx.recyclerview.widget.SimpleItemAnimator) animator).setSupportsChangeAnimations(enabled);
        }
    }

    /**
     * Converts density pixels to dots as per device screen density.
     *
     * @param dpi The value in dpi to be converted into px.
     * @return A float value to represent px equivalent to dpi depending on device density.
     */
    @Deprecated
    public static float dpiToPx(float dpi) {

        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // densityDpi over the 160 baseline. At 480 dpi the scale is 3, so 10 becomes 30. The
        // system display metrics are used, not those of any context.
        float scale = displayMetrics.densityDpi / 160f;
        return dpi * scale;
    }

    /**
     * Converts dots to density pixels as per device screen density.
     *
     * @param px The integer value representing dots.
     * @return A float value to represent dpi.
     */
    @Deprecated
    public static float pxToDpi(float px) {

        final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Inverse of dpiToPx: at 480 dpi, 30 px becomes 10.
        final float scale = displayMetrics.densityDpi / 160f;
        return px / scale;
    }

    /**
     * Convert density-independent pixels (dp) to dots (px).
     *
     * @param dp The integer value in dp.
     * @return A int value to represent px equivalent to dp depending on device density.
     */
    public static int dpToPx(int dp) {

        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // The cast truncates: 3 dp at density 2.625 is 7.875, which gives 7.
        int px = (int) (dp * displayMetrics.density);
        return px;
    }

    /**
     * Finds all non-group views in a {@link ViewGroup}'s hierarchy that have a given tag.
     *
     * @param root The parent view to start looking for child views with the given tag.
     * @param tag  The tag to find in view's hierarchy to match.
     * @return All {@link View}'s that has the given tag or an empty list otherwise.
     */
    public static List<View> findViewsByTag(ViewGroup root, Object tag) {

        // Depth-first, in child order. Groups are only searched, never matched, even if they carry
        // the tag.
        List<View> views = new ArrayList<>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                views.addAll(findViewsByTag((ViewGroup) child, tag));
            } else {
                final Object cp = child.getTag();
                // A child with no tag never matches, even when the tag argument is null.
                if (cp != null && cp.equals(tag)) {
                    views.add(child);
                }
            }
        }
        return views;
    }

    /**
     * Gets the laid out height of a view's parent, or of the nearest ancestor above it if that height is zero.
     *
     * @param view The view whose ancestors are measured.
     * @return The first positive ancestor height, or zero if there is none.
     */
    public static int getLaidOutHeight(View view) {

        int height = 0;
        ViewParent parent = view.getParent();
        // A detached view has no parent, so this returns 0.
        if (parent instanceof View) {
            View parentView = (View) parent;
            height = parentView.getHeight();
            if (height <= 0) {
                // For some views the height is zero, so take the parent's height just to be safe.
                height = getLaidOutHeight(parentView);
            }
        }
        return height;
    }

    /**
     * Gets the laid out width of a view's parent, or of the nearest ancestor above it if that width is zero.
     *
     * @param view The view whose ancestors are measured.
     * @return The first positive ancestor width, or zero if there is none.
     */
    public static int getLaidOutWidth(View view) {

        int width = 0;
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            width = parentView.getWidth();
            if (width <= 0) {
                // For some views the width is zero, so take the parent's width just to be safe.
                width = getLaidOutWidth(parentView);
            }
        }
        return width;
    }

    private static float lerp(float a, float b, float t) {

        // t of 0 gives a and t of 1 gives b. Values outside 0..1 extrapolate, e.g. lerp(10, 20,
        // 1.5) is 25.
        return a + t * (b - a);
    }

    /**
     * Blend two colors as ARGB integers.
     *
     * @param color1 The first color int to blend with color2.
     * @param color2 The second color int to blend with color1.
     * @param ratio  A fraction that represents the ratio (percentage) of blending between
     *               two colors where 0.0f represents color1, 1.0f represents color2 and 0.5f represents a 50/50 mix
     *               of both colors.
     * @return The resulting blended color as an int.
     */
    public static int blendColor(int color1, int color2, float ratio) {

        ArgbEvaluator evaluator = new ArgbEvaluator();
        // All four channels, alpha included, are blended. Ratio 0 returns color1 and ratio 1
        // returns color2.
        return (int) evaluator.evaluate(ratio, color1, color2);
    }

    public static boolean isTouchInside(View view, MotionEvent event) {

        // Compares raw screen coordinates with the view's on-screen position, so it works
        // whichever view received the event. Both far edges are inclusive, so a 100 px wide view
        // at left 0 accepts x from 0 to 100.
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int left   = viewLocation[0];
        int top    = viewLocation[1];
        int width  = view.getWidth();
        int height = view.getHeight();

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        // Check if it is within the target bounds
        return x >= left &&
               x <= left + width &&
               y >= top && y <= top + height;
    }

    public static int pxToDp(int px) {

        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // The cast truncates: 7 px at density 2.625 is about 2.67, which gives 2.
        int dp = (int) (px / displayMetrics.density);
        return dp;
    }

    public static void animateResize(View view, SizeAnimation animation, int width, int height, long duration,
                                     Animation.AnimationListener listener) {

        // Does nothing if the view or the animation is null. Cancel and reset come first so a
        // running instance restarts from the current layout size. The start size is the layout
        // params, not the measured size.
        if (view != null && animation != null) {
            animation.cancel();
            animation.reset();
            animation.setTargetSizes(
                    view, view.getLayoutParams().width, view.getLayoutParams().height, width, height);
            animation.setDuration(duration);
            animation.setInterpolator(new LinearInterpolator());

            if (listener != null) {
                // A null listener leaves any listener set earlier on this animation in place.
                animation.setAnimationListener(listener);
            }

            view.startAnimation(animation);
        }
    }

    private static TypedValue resolveThemeAttribute(Context context, int resId) {

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // References are resolved. The boolean result is ignored, so a missing attribute leaves
        // data and resourceId at 0.
        theme.resolveAttribute(resId, typedValue, true);
        return typedValue;
    }

    public static int getThemeData(Context context, int resId) {

        TypedValue typedValue = resolveThemeAttribute(context, resId);
        return typedValue.data;
    }

    public static int getThemeResourceId(Context context, int resId) {

        TypedValue typedValue = resolveThemeAttribute(context, resId);
        return typedValue.resourceId;
    }

    /**
     * Returns null and does nothing for a null view. Only a view Animation is cancelled, not other
     * property animators.
     */
    public static Animator fadeIn(final View view, long duration, Animator.AnimatorListener... listeners) {

        Animator anim = null;

        if (view != null) {
            // Cancel any animation in progress on the view
            Animation viewAnimation = view.getAnimation();

            if (viewAnimation != null) {
                viewAnimation.cancel();
            }
            // Start from transparent if the view is fully opaque
            if (view.getAlpha() == 1.0F) {
                // A partly transparent view keeps its alpha, so an interrupted fade resumes from
                // there instead of jumping.
                view.setAlpha(0.0F);
            }

            // Fade in properties
            anim = ObjectAnimator.ofFloat(view, "Alpha", view.getAlpha(), 1.0F);
            anim.setDuration(duration);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.setAlpha(1);
                    }
                    // Visibility changes only when the animator starts, so a GONE or INVISIBLE
                    // view stays hidden until then.
                    view.setVisibility(View.VISIBLE);
                }

            });

            // Caller listeners are added after the internal one, so they run after it.
            if (listeners != null) {
                for (Animator.AnimatorListener listener : listeners) {
                    anim.addListener(listener);
                }
            }

            anim.start();
        }

        return anim;
    }

    public static Animator fadeInDefault(View view, Animator.AnimatorListener... listeners) {

        return fadeIn(view, DEFAULT_DURATION, listeners);
    }

    public static Animator fadeOut(final View view) {

        Animator anim = null;

        if (view != null) {
            // Cancel any animation in progress on the view
            Animation viewAnimation = view.getAnimation();

            if (viewAnimation != null) {
                viewAnimation.cancel();
            }
            // If fadeIn animation was stopped, then view is invisible
            if (view.getAlpha() == 0) {
                // Just show it, then fadeOut properly
                view.setAlpha(1);
            }

            // Fade out properties
            anim = ObjectAnimator.ofFloat(view, "Alpha", view.getAlpha(), 0.0F);
            // Unlike fadeIn, the duration is always DEFAULT_DURATION.
            anim.setDuration(DEFAULT_DURATION);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.setAlpha(0);
                    }
                    // INVISIBLE rather than GONE, so the view keeps its space in the layout.
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }

            });
            anim.start();
        }

        return anim;
    }

    public static Animator circularShow(View view, int x, int y, Animator.AnimatorListener... listeners) {

        Animator animator = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null or detached view returns null with no animation. Below API 21 it falls back
            // to a plain fade.
            if (view != null && view.isAttachedToWindow()) {
                Animation viewAnimation = view.getAnimation();
                if (viewAnimation != null) {
                    viewAnimation.cancel();
                }

                // Reveal up to the larger of the view's width and height
                float finalRadius;
                finalRadius =
                        Math.max(
                                view.getWidth(),
                                view.getHeight());

                // x and y are in the view's own coordinates. The radius grows from 0.
                animator = ViewAnimationUtils.createCircularReveal(view, x, y, 0, finalRadius);
                animator.setDuration(DEFAULT_DURATION);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                        view.setAlpha(1);
                        view.setVisibility(View.VISIBLE);
                    }
                });

                if (listeners != null) {
                    for (Animator.AnimatorListener listener : listeners) {
                        animator.addListener(listener);
                    }
                }

                animator.start();
            }
        } else {
            // The fallback fade ignores x and y.
            animator = fadeInDefault(view, listeners);
        }

        return animator;
    }

    public static Animator circularHide(View view, int x, int y) {

        Animator animator = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (view != null && view.isAttachedToWindow()) {
                Animation viewAnimation = view.getAnimation();
                if (viewAnimation != null) {
                    viewAnimation.cancel();
                }

                // Hide starting from the larger of the view's width and height
                float initialValue;
                initialValue =
                        Math.max(
                                view.getWidth(),
                                view.getHeight());

                animator = ViewAnimationUtils.createCircularReveal(view, x, y, initialValue, 0);
                animator.setDuration(DEFAULT_DURATION);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Alpha 0 as well, so a later fadeIn goes from 0 to 1 instead of starting
                        // opaque.
                        view.setAlpha(0.0F);
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                });

                animator.start();
            }
        } else {
            // The fallback fade ignores x and y.
            animator = fadeOut(view);
        }

        return animator;
    }

    /**
     * Unlike getLaidOutHeight, this starts with the view's own height. It climbs only while the
     * height is 0 or less, and returns that value if no ancestor has more.
     */
    public static int getHeightWithAncestors(View pView) {

        int resultHeight = pView.getHeight();

        View firstParentView;
        if ((pView.getParent() != null) && (pView.getParent() instanceof View)) {
            firstParentView = (View) pView.getParent();
            if (resultHeight <= 0) {
                resultHeight = getHeightWithAncestors((firstParentView));
            }
        }

        return resultHeight;
    }

    /**
     * Same rule as getHeightWithAncestors, applied to widths.
     */
    public static int getWidthWithAncestors(View pView) {

        int resultWidth = pView.getWidth();

        View firstParentView;
        if ((pView.getParent() != null) && (pView.getParent() instanceof View)) {
            firstParentView = (View) pView.getParent();
            if (resultWidth <= 0) {
                resultWidth = getWidthWithAncestors((firstParentView));
            }
        }

        return resultWidth;
    }

    /**
     * Returns the touch related action name for a given code.
     *
     * @param action The action code, from MotionEvent.
     * @return The action name as a String from the action code, or empty string if unknown.
     */
    public static String actionName(int action) {

        // Expects a masked action code. Raw getAction() packs the pointer index into the high
        // bits, so a second-pointer down (0x105) falls to the default and returns "".
        String actionName = "";
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                actionName = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                actionName = "ACTION_UP";
                break;
            case MotionEvent.ACTION_MOVE:
                actionName = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_CANCEL:
                actionName = "ACTION_CANCEL";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                actionName = "ACTION_OUTSIDE";
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                actionName = "ACTION_POINTER_DOWN";
                break;
            case MotionEvent.ACTION_POINTER_UP:
                actionName = "ACTION_POINTER_UP";
                break;
            default:
                break;
        }
        return actionName;
    }

    public static void expandTouchArea(
            final View touchView,
            final View giveTouchView,
            final boolean expandWidth,
            final boolean expandHeight) {

        setTouchDelegateArea(touchView, giveTouchView, expandWidth, expandHeight, false, false);
    }

    /**
     * Copies the giving view's edges onto the touch view's hit rectangle. Both rectangles come
     * from getHitRect and are in parent coordinates, so the edges only line up when the views
     * share a parent. The centering flags apply only in the ExpandedTouchDelegate branch.
     */
    public static void setTouchDelegateArea(
            final View touchView,
            final View giveTouchView,
            final boolean expandWidth,
            final boolean expandHeight,
            final boolean centerExpandHorizontally,
            final boolean centerExpandVertically) {

        // Read the hit rectangles once the posted runnable executes
        giveTouchView.post(new Runnable() {

            @Override
            @SuppressWarnings("Duplicates")
            public void run() {

                // Get the touch view hit rectangle
                Rect hitRect = new Rect();
                touchView.getHitRect(hitRect);

                // Get the delegating view hit rectangle
                Rect childRect = new Rect();
                giveTouchView.getHitRect(childRect);

                if (expandHeight) {
                    // Increase the hit area up and down
                    hitRect.top = childRect.top;
                    hitRect.bottom = childRect.bottom;
                }

                if (expandWidth) {
                    // Increase the hit area left and right
                    hitRect.left = childRect.left;
                    hitRect.right = childRect.right;
                }

                // Set the hit area to the new bound
                if (!expandWidth && expandHeight) {
                    // Only the height-only case uses the platform delegate. Every other
                    // combination, including no expansion, uses ExpandedTouchDelegate.
                    final TouchDelegate touchDelegate = new TouchDelegate(hitRect, touchView);
                    giveTouchView.setTouchDelegate(touchDelegate);
                } else {
                    // Create a more complex delegate
                    ExpandedTouchDelegate delegate = new ExpandedTouchDelegate(hitRect, touchView, giveTouchView);
                    delegate.setCenterHorizontal(centerExpandHorizontally);
                    delegate.setCenterVertical(centerExpandVertically);
                    giveTouchView.setTouchDelegate(delegate);
                }
            }
        });
    }

    public static void showAlertDialog(int title, int message, Context context) {

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context, AppResources.StyleRes.dialogTheme);

        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(AppResources.StringRes.alertDialogPositiveButton,
                        (dialog, which) -> {});
        AlertDialog alertDialog1 = builder.create();

        alertDialog1.show();
    }
}
