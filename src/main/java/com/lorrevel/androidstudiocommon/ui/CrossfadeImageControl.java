package com.lorrevel.androidstudiocommon.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Checkable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import app.core.AppResources;

/**
 * An image control that cross-fades between a normal and a pressed drawable.
 * <p>
 * The drawables come from the standard android:src attribute or from two custom
 * attributes. A copy of the normal drawable is used as the disabled layer.
 * <p>
 * The layers are tinted with the normal, pressed and disabled colours read from XML.
 * <p>
 * When the control is pressed the pressed image fades in, and it fades out again
 * when the press ends. In checkable mode each press toggles the checked state and
 * the image fades in or out to match it.
 */
public class CrossfadeImageControl extends androidx.appcompat.widget.AppCompatImageView implements Checkable
{
    private static final int DEFAULT_STYLE_RES = 0;
    private static final int DEFAULT_STYLE = AppResources.Style.CrossfadeImageControl;

    /**
     * Receives the fade progress and checked state changes of a control.
     * */
    public interface CrossfadeListener {
        void onFadeProgress(CrossfadeImageControl caller, float progress, int colorNormal, int colorPressed);
        void onCheckedChanged(CrossfadeImageControl caller, boolean isChecked);
    }

    // This is true when resources are loaded from an android:src attribute.
    private boolean hasSrcDrawable = false;

    // Resource IDs of the first and second drawables.
    private int firstResId, secondResId;

    ArrayList<Integer> pendingTargets = new ArrayList<>();           // Pending target colours
    private boolean drawableInitialized = false;                     // Do the drawables have an initial state created?
    private Drawable.ConstantState pendingFirst = null;              // New initial state drawable (Normal)
    private Drawable.ConstantState pendingSecond = null;             // New final state drawable (Pressed)

    private boolean colorDirty = false;                             // The colours changed and the layer colour filters need an update

    private PorterDuff.Mode tintMode =PorterDuff.Mode.SRC_ATOP;          // Default tinting mode
    private int colorNormal;                                             // The 'normal' state color for the image
    private int colorPressed;                                            // The 'pressed' state color for the image
    private int colorDisabled;                                           // The 'disabled' state color for the image
    private int fadeDuration = 300;                                  // The total time to fade between states. When pressed the image will fade in and when released the image will fade out.
    private ObjectAnimator fadeAnimator;                             // The fading animator assigned to the drawable which controls the transition between states.
    private boolean animateChanges = true;                           // If false there is no fading and drawables instantly update

    /**
     * Keyed by the listener's hashCode, so two listeners with equal hash codes replace each other.
     * Only weak references are held, so a caller must keep its own reference or callbacks stop.
     */
    private HashMap<Integer, WeakReference<CrossfadeListener>> listeners = new HashMap<>();

    private boolean lastPressed = false;                             // The last state passed to the drawable via 'onStateChange'
    private boolean fadeInRequested = false;                         // A fade in was initiated

    private boolean checkable = false;                               // Whether the control acts as a checkable toggle.
    private boolean checked = false;                                 // Stores whether or not the current 'selected' state is active or not.

    private float fadeProgress = 0;                                 // The current fade progress from 0 to 1.

    /**
     * The layer drawable that holds the disabled, normal and pressed layers and sets their
     * alpha values from the fade progress when drawn.
     * */
    private class CrossfadeDrawable extends LayerDrawable
    {
        // Alpha values last applied to the layers
        private int normalAlpha;
        private int pressedAlpha;
        private int disabledAlpha;

        // The three layer drawables
        private Drawable normalLayer;
        private Drawable pressedLayer;
        private Drawable disabledLayer;

        public CrossfadeDrawable(Drawable base, Drawable overlay1, Drawable overlay2)
        {
            // Layer 0 holds the disabled copy, layer 1 the first (normal) drawable and layer 2 the
            // second (pressed) one. The normalLayer, pressedLayer and disabledLayer fields hold
            // layers 0, 1 and 2 in that order.
            super(new Drawable[] {base, overlay1, overlay2});
            // Each layer's id equals its index, so updateLayers can replace a layer with
            // setDrawableByLayerId.
            super.setId(0,0);
            super.setId(1,1);
            super.setId(2,2);
            // Not newly created, so the layers added by super are kept and no alpha is applied
            // yet.
            updateLayers(false, base, overlay1, overlay2);
        }

        /**
         * Stores the given layer drawables, skipping null ones. If newlyCreated is true the
         * drawables also get the current alpha values and replace the layers in the layer list.
         * */
        private void updateLayers(boolean newlyCreated, Drawable newNormalDrawable, Drawable newPressedDrawable, Drawable newDisabledDrawable)
        {
            if (newNormalDrawable != null)
            {
                normalLayer = newNormalDrawable;
                if (newlyCreated)
                {
                    // The replacement takes the last drawn alpha, so it does not show fully opaque
                    // until the next draw.
                    normalLayer.setAlpha(normalAlpha);
                    setDrawableByLayerId(0, newNormalDrawable);
                }
            }

            if (newPressedDrawable != null)
            {
                pressedLayer = newPressedDrawable;
                if (newlyCreated)
                {
                    pressedLayer.setAlpha(pressedAlpha);
                    setDrawableByLayerId(1, newPressedDrawable);
                }
            }

            if (newDisabledDrawable != null)
            {
                disabledLayer = newDisabledDrawable;
                if (newlyCreated)
                {
                    disabledLayer.setAlpha(disabledAlpha);
                    setDrawableByLayerId(2, newDisabledDrawable);
                }
            }
        }

        /**
         * Receives a linear alpha value which determines the progress of the fade animation between normal and pressed.
         * Called by the fade animator through its "InterpolatedAlpha" property.
         * */
        public void setInterpolatedAlpha(float normalizedProgress)
        {
            // Validate range
            if (!(normalizedProgress >= 0 && normalizedProgress <= 1))
                return;

            // The progress is applied to the layers on the next draw.
            fadeProgress = normalizedProgress;

            // Force a visual update to be applied.
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas)
        {
            super.draw(canvas);

            // Example: fadeProgress 0.5 gives nA = 127, since the cast truncates 127.5, and sA =
            // 128.
            final int nA = (int)(fadeProgress*255);
            final int sA = 255 - nA;

            if (isEnabled())
            {
                // When enabled, layers 0 and 1 fade out together while layer 2 fades in.
                normalAlpha = sA;
                pressedAlpha = sA;
                disabledAlpha = nA;

                // Update the layer alpha for the current state
                normalLayer.setAlpha(normalAlpha);
                pressedLayer.setAlpha(pressedAlpha);
                disabledLayer.setAlpha(disabledAlpha);

                // Apply the new colours once after a colour transition has started.
                if (colorDirty)
                {
                    pressedLayer.setColorFilter(colorNormal, tintMode);
                    disabledLayer.setColorFilter(colorPressed, tintMode);
                    colorDirty = false;
                }
            }
            else
            {
                // When disabled, only layer 0 fades out, while layers 1 and 2 both follow the fade
                // progress.
                normalAlpha = sA;
                pressedAlpha = nA;
                disabledAlpha = nA;

                normalLayer.setAlpha(normalAlpha);
                pressedLayer.setAlpha(pressedAlpha);
                disabledLayer.setAlpha(disabledAlpha);
            }

            final boolean enabled = isEnabled();
            // Listeners are told about the fade on every draw, not only when the progress changes.
            // When disabled, both colours are reported as the disabled colour.
            for (Integer key : listeners.keySet())
            {
                final CrossfadeListener callback = listeners.get(key).get();
                if (callback != null)
                    callback.onFadeProgress(CrossfadeImageControl.this, fadeProgress, enabled ? colorNormal : colorDisabled, enabled ? colorPressed : colorDisabled);
            }
        }

        @Override
        protected boolean onStateChange(int[] state)
        {
            boolean enabled = false;
            boolean pressed = false;
            boolean stateChanged = false;
            for (int i=0;i<state.length;i++)
            {
                if (state[i] == android.R.attr.state_enabled)
                    enabled = true;
                else if (state[i] == android.R.attr.state_pressed)
                    pressed = true;
            }

            // In checkable mode each new press toggles the checked state.
            if (checkable && pressed && pressed != lastPressed)
            {
                stateChanged = true;
                checked = !checked;
            }

            if (enabled)
            {
                // Check that we aren't processing an unchanged state value.
                if (pressed != lastPressed)
                {
                    if (pressed)
                    {
                        if (!checkable)
                        {
                            // Request a fade-in action which ends when
                            // the state change ends. Else if the fade
                            // animator is running already its ending will
                            // tidy up the state.
                            fadeInRequested = true;
                            fadeAnimator.start();

                            // Start any auxiliary animations if they exist
                            if (extraAnimator != null)
                                extraAnimator.start();
                        }
                        else if (checked)
                        {
                            fadeAnimator.start();

                            // Start any auxiliary animations if they exist
                            if (extraAnimator != null)
                                extraAnimator.start();
                        }
                        else
                        {
                            fadeAnimator.reverse();

                            // Reverse any auxiliary animations if they exist
                            if (extraAnimator != null)
                                extraAnimator.reverse();
                        }
                    }
                    else
                    {
                        // On release fade out, unless the fade is still running (its end handles this) or the control is checkable.
                        if (!fadeAnimator.isRunning() && !checkable)
                        {
                            fadeInRequested = false;
                            fadeAnimator.reverse();

                            // Reverse any auxiliary animations if they exist
                            if (extraAnimator != null)
                                extraAnimator.reverse();
                        }
                    }

                    lastPressed = pressed;
                    if (stateChanged)
                    {
                        for (Integer key : listeners.keySet())
                        {
                            final CrossfadeListener callback = listeners.get(key).get();
                            if (callback != null)
                                callback.onCheckedChanged(CrossfadeImageControl.this, checked);
                        }
                    }
                }
            }

            // Returns whether the base class reports a change; the fields above are updated either
            // way.
            return super.onStateChange(state);
        }

        @Override
        public boolean isStateful()
        {
            return true;
        }
    }

    /**
     * The layer drawable shown by this control.
     * */
    private CrossfadeDrawable crossfadeDrawable;

    /**
     * Optional animator applied alongside the fade animator.
     * */
    private ObjectAnimator extraAnimator;

    @TargetApi(21)
    public CrossfadeImageControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr, defStyleRes);
    }

    public CrossfadeImageControl(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle, DEFAULT_STYLE);
    }

    public CrossfadeImageControl(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(attrs, AppResources.Attr.crossfadeImageControlStyle, DEFAULT_STYLE);
    }

    public CrossfadeImageControl(Context context)
    {
        super(context);
        readAttributes(null, AppResources.Attr.crossfadeImageControlStyle, DEFAULT_STYLE);
    }

    private void transitionToColor(int targetColor)
    {
        // Don't start an animation if the colour isn't changing; move on to the next queued colour.
        if (targetColor == colorPressed)
        {
            if (pendingTargets.size() > 0)
                transitionToColor(pendingTargets.remove(0));
            return;
        }

        colorNormal = colorPressed;
        colorPressed = targetColor;
        colorDirty = true;

        // Restart the fade from zero.
        crossfadeDrawable.setInterpolatedAlpha(0);

        // Fade to the new colour.
        fadeAnimator.start();
    }

    private void readAttributes(AttributeSet attrs, int defStyle, int styleRes)
    {
        final TypedArray attrsArray = getContext().getTheme().obtainStyledAttributes(attrs, AppResources.CropStyleable.CrossfadeImageControl, defStyle, styleRes);
        final TypedArray srcAttrs = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.src}, defStyle, styleRes);
        Drawable first;
        Drawable second;
        try
        {
            Drawable srcDrawable = srcAttrs.getDrawable(0);

            // The checkable state can be provided via XML.
            checkable = attrsArray.getBoolean(AppResources.CropStyleable.CrossfadeImageControl_checkable, false);

            // Read other properties.
            animateChanges = attrsArray.getBoolean(AppResources.CropStyleable.CrossfadeImageControl_animateChanges, true);
            fadeDuration = attrsArray.getInteger(AppResources.CropStyleable.CrossfadeImageControl_fadeDuration, 300);

            // Source drawables of the main SVG image.
            if (srcDrawable == null)
            {
                first = attrsArray.getDrawable(AppResources.CropStyleable.CrossfadeImageControl_normalSrc);
                second = attrsArray.getDrawable(AppResources.CropStyleable.CrossfadeImageControl_pressedSrc);

                // Store the res ids from these resources for later lookups if supplied
                firstResId = attrsArray.getResourceId(AppResources.CropStyleable.CrossfadeImageControl_normalSrc, -1);
                secondResId = attrsArray.getResourceId(AppResources.CropStyleable.CrossfadeImageControl_pressedSrc, -1);
            }
            else
            {
                hasSrcDrawable = true;
                // Separate drawables from the constant state, so each layer can be mutated and
                // tinted on its own.
                first = srcDrawable.getConstantState().newDrawable();
                second = srcDrawable.getConstantState().newDrawable();

                // Store the src resId for lookups
                firstResId = srcAttrs.getResourceId(0, -1);
                secondResId = srcAttrs.getResourceId(0, -1);
            }

            // Colours missing from XML keep the field's current value, which is 0 when this is
            // called from a constructor.
            colorNormal = attrsArray.getColor(AppResources.CropStyleable.CrossfadeImageControl_colorNormal, colorNormal);
            colorPressed = attrsArray.getColor(AppResources.CropStyleable.CrossfadeImageControl_colorPressed, colorPressed);
            colorDisabled = attrsArray.getColor(AppResources.CropStyleable.CrossfadeImageControl_colorDisabled, colorDisabled);
        }
        finally
        {
            srcAttrs.recycle();
            attrsArray.recycle();
        }

        // Do not setup drawables in edit mode
        if (isInEditMode())
            return;

        setupDrawables(first, second);
    }

    /**
     * Applies pressed state
     * */
    private void applyPressed(boolean pressed)
    {
        setPressed(pressed);
    }

    /**
     * Sets the drawables for the initial state (normal) and the second state (pressed/checked).
     * A copy of the first drawable becomes the disabled layer. Once the layers exist, a null
     * drawable leaves its layer unchanged.
     * */
    private void setupDrawables(Drawable first, Drawable second)
    {
        Drawable disabled = null;
        if (first != null)
        {
            // Copy the first drawable for the disabled layer before mutating it.
            disabled = first.getConstantState().newDrawable();
            disabled.mutate();

            // Works on the main state drawable
            first.mutate();

            // Apply the color filters.
            disabled.setColorFilter(colorDisabled, tintMode);
            first.setColorFilter(colorNormal, tintMode);
        }

        if (second != null)
        {
            second.mutate();
            second.setColorFilter(colorPressed, tintMode);
        }

        // When animateChanges is false only the first drawable is shown; no CrossfadeDrawable or
        // fade animator is created.
        if (animateChanges)
        {
            if (!drawableInitialized)
            {
                // Set before the layers are built, so later calls go to updateLayers and replace
                // layers instead of creating a new drawable.
                drawableInitialized = true;

                // Create a new layer drawable with the supplied alpha overlays that can be faded in or out.
                setImageDrawable(crossfadeDrawable = new CrossfadeDrawable(disabled, first, second));

                // Setup the animator that drives the fade progress of the drawable.
                (fadeAnimator = ObjectAnimator.ofFloat(crossfadeDrawable, "InterpolatedAlpha", 0, 1)).addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        // At the end of a fade-in, layer 1 (the normal image) is fully
                        // transparent, so swapping it here does not show.
                        if (fadeInRequested)
                        {
                            if (pendingFirst != null)
                            {
                                // Apply the pending normal drawable.
                                setupDrawables(pendingFirst.newDrawable(), null);
                                pendingFirst = null;
                            }
                        }
                        else if (pendingTargets.size() > 0)
                        {
                            transitionToColor(pendingTargets.remove(0));
                        }
                        else if (pendingSecond != null)
                        {
                            setupDrawables(null, pendingSecond.newDrawable());
                            pendingSecond = null;
                        }

                        // The press ended during the fade-in, so the fade-out runs from here. The
                        // 10 ms post lets this end callback finish before the animator is
                        // reversed.
                        if (!lastPressed && fadeInRequested)
                        {
                            fadeInRequested = false;

                            // The press has ended, so fade back out shortly.
                            postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    fadeAnimator.reverse();
                                }
                            }, 10);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {

                    }
                });

                // Apply the default transition duration.
                fadeAnimator.setDuration(fadeDuration);
                fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            }
            else
            {
                // Null arguments leave their layers unchanged. Passing true gives the replacements
                // the current alpha values.
                crossfadeDrawable.updateLayers(true, disabled, first, second);
            }
        }
        else
            setImageDrawable(first);
    }

    /**
     * Listen to color progress between the enabled/disabled and pressed states.
     * */
    public void addFadeListener(CrossfadeListener listener)
    {
        // Only a main thread can call this method
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        if (listener == null)
            return;

        // A later listener with the same hashCode replaces the earlier one.
        listeners.put(listener.hashCode(), new WeakReference<>(listener));
    }

    /**
     * Removes a fade listener.
     * */
    public void removeFadeListener(CrossfadeListener listener)
    {
        // Only a main thread can call this method
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        if (listener == null)
            return;

        // Removes whichever listener is stored under this hashCode.
        listeners.remove(listener.hashCode());
    }

    /**
     * Queues a pair of drawables (initial state and pressed state) that are applied
     * as the image fades in and out.
     */
    public void queueDrawables(Drawable initialState, Drawable pressedState)
    {
        // If either state is null, ignore the override.
        if (initialState == null || pressedState == null)
            return;

        Drawable.ConstantState initialConstantState = initialState.getConstantState();
        Drawable.ConstantState pressedConstantState = pressedState.getConstantState();

        // If any of the state images are broken then do not use them.
        if (initialConstantState != null && pressedConstantState != null)
        {
            // These are applied when the fade animation ends.
            this.pendingFirst = initialConstantState;
            this.pendingSecond = pressedConstantState;
        }

        if (fadeAnimator == null)
        {
            // No fading, so the initial state drawable is shown at once.
            setCrossFadeDrawable(initialState);
        }
        else if (!fadeAnimator.isRunning())
        {
            // Fade in; the end of the fade applies the pending drawables and fades out again.
            fadeInRequested = true;
            fadeAnimator.start();
        }
    }

    /**
     * Fades a progression of colours onto the icon. If another fade is in progression the transition is queued then executed in succession.
     * <p>
     * Ignored in checkable or clickable mode, or when no android:src drawable was given.
     */
    public void queueTransition(int targetColor)
    {
        // setEnabled(true) makes the control clickable, so an enabled control ignores transitions
        // unless setClickable(false) is called afterwards.
        if (checkable || isClickable())
            return;

        if (!hasSrcDrawable)
            return;

        // No fading, so the new colour is applied at once.
        if (fadeAnimator == null)
        {
            colorNormal = colorPressed = targetColor;
            getDrawable().setColorFilter(targetColor, tintMode);
            return;
        }

        // Immediately update if the fade animation is not running and there are no pending colours
        if (!fadeAnimator.isRunning() && pendingTargets.size() == 0)
            transitionToColor(targetColor);
        else
            pendingTargets.add(targetColor);
    }

    public int getColorNormal()
    {
        return colorNormal;
    }

    public int getColorPressed()
    {
        return colorPressed;
    }


    @Override
    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        // A touch released inside the view toggles through the pressed state in onStateChange.
        // Only releases outside the view are handled here.
        if (checkable && motionEvent.getAction() == MotionEvent.ACTION_UP)
        {
            if (!ViewUtils.isTouchInside(this, motionEvent))
            {
                if (fadeAnimator != null && fadeAnimator.isRunning())
                {
                    // A release outside the view during a fade forces the unchecked state and runs
                    // the fade back.
                    checked = false;
                    fadeAnimator.cancel();
                    fadeAnimator.reverse();
                }
                else
                    setChecked(!isChecked());
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setChecked(boolean isChecked)
    {
        if (!checkable)
            return;

        // Set the selectable drawable active if the selected state flag is different.
        if (isChecked != checked)
        {
            // Release any held press, press again to toggle the state, and release from a posted Runnable.
            setPressed(false);
            setPressed(true);
            post(() -> applyPressed(false));
        }
    }


    /**
     * Replaces both state drawables with copies of the given drawable.
     * */
    public void setCrossFadeDrawable(Drawable toDrawable)
    {
        if (toDrawable == null)
            return;

        Drawable.ConstantState constantState = toDrawable.getConstantState();
        if (constantState != null)
        {
            setupDrawables(constantState.newDrawable(), constantState.newDrawable());
        }
    }

    @Override
    public void setEnabled(boolean enable)
    {
        // Reset the selection if disabled.
        if (!enable)
            setChecked(false);

        super.setEnabled(enable);
        // Clickability follows the enabled state, which also makes queueTransition ignore enabled
        // controls.
        setClickable(enable);
    }

    /**
     * Sets an optional object animator to be triggered alongside the fading animator.
     * */
    public void setExtraObjectAnimator(ObjectAnimator animator)
    {
        if (animator == null)
            return;

        this.extraAnimator = animator;
        // The extra animator uses the fade duration and interpolator, so it runs in step with the
        // fade.
        this.extraAnimator.setDuration(fadeDuration);
        this.extraAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void toggle()
    {
        if (!checkable)
            return;

        // Set the pressed state visible.
        setPressed(true);
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // Kick the visual state.
                setPressed(false);
            }
        });
    }
}
