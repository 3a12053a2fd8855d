package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Custom font support for the font views. A font is named by its path under the app's assets;
 * each font and style is read once and kept.
 */
public class ViewUtils {

    private static final ViewUtils instance = new ViewUtils();

    private final HashMap<String, Typeface> typefaces = new HashMap<>();
    private AssetManager assets;
    private String defaultFont;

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
}
