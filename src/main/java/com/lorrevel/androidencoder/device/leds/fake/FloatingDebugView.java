/*
 * Frame layout that is added to the window manager as a translucent, non-focusable overlay
 * anchored to the top left, 100 pixels down, showing four LED indicators from an inflated
 * data-binding layout. The owner passes getParams() to WindowManager.addView, then toggles
 * indicators with setLedState, which sets one bound flag per colour.
 */
package com.lorrevel.androidencoder.device.leds.fake;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.lorrevel.androidencoder.R;
import com.lorrevel.androidencoder.databinding.LedBinding;
import com.lorrevel.configuration.common.events.LEDConfig;

public class FloatingDebugView extends FrameLayout {

    private final Listener callback;

    private final LedBinding binding;

    private final WindowManager.LayoutParams layoutParams;

    private int lastX;
    private int lastY;

    public FloatingDebugView(Context context, Listener callback) {
        super(context);
        this.callback = callback;
        // TYPE_APPLICATION_OVERLAY is required from Android O, and older versions fall back to
        // TYPE_TOAST; FLAG_NOT_FOCUSABLE lets key input reach the windows underneath.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 100;
        // These start equal to the window's initial offset set just above.
        lastX = 0;
        lastY = 100;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes it the parent of the inflated layout, so the binding's
        // views are the overlay's content.
        binding = DataBindingUtil.inflate(inflater, R.layout.view_fake_leds, this, true);
    }

    /**
     * The declared type is ViewGroup.LayoutParams, but the object is the window params built in
     * the constructor, so addView receives the overlay type, flags and position.
     */
    public ViewGroup.LayoutParams getParams() {
        return layoutParams;
    }

    /**
     * Any colour other than these four leaves every binding unchanged.
     */
    public void setLedState(LEDConfig.LEDColor ledColor, boolean state) {
        switch (ledColor) {
            case RED:
                binding.setRedOn(state);
                break;
            case GREEN:
                binding.setGreenOn(state);
                break;
            case FLASH:
                binding.setFlashOn(state);
                break;
            case IR:
                binding.setIrOn(state);
                break;
        }
    }

    public interface Listener {

    }

}
