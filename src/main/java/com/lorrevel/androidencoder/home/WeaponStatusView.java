/*
 * Layout whose background is a layer list; setHolsteredState tints that list's weapon_status layer
 * orange, red or green, based on the holster state and connection flag in a DeviceStatus.
 */
package com.lorrevel.androidencoder.home;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.DrawableCompat;

import app.bluetooth.DeviceStatus;

import com.lorrevel.androidencoder.R;

public class WeaponStatusView  extends LinearLayout {

    public WeaponStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setHolsteredState(DeviceStatus holsterManagerStatus) {
        int holsterState = holsterManagerStatus.getHolsterState();
        int color;
        // States -1 and 0 give orange, 2 gives red, and every other value gives green.
        switch (holsterState) {
            case -1:
            case 0:
                color = R.color.indicator_orange;
                break;
            case 2:
                color = R.color.indicator_red;
                break;
            default:
                color = R.color.indicator_green;
                break;
        }

        int notConnectedColor = R.color.indicator_orange;
        // When the device is disconnected, the layer is orange whatever the holster state.
        int compoundColor = holsterManagerStatus.isConnected() ? color : notConnectedColor;

        LayerDrawable layerDrawable = (LayerDrawable)getBackground();
        // mutate() stops the tint from spreading to other views that share the same drawable
        // resource.
        Drawable weaponStatusDrawable = layerDrawable.findDrawableByLayerId(R.id.weapon_status).mutate();

        Drawable wrappedDrawable = DrawableCompat.wrap(weaponStatusDrawable);
        DrawableCompat.setTint(wrappedDrawable,
                getContext().getResources().getColor(compoundColor));
        // SRC_IN keeps the layer's shape through its alpha and replaces its colours with the tint.
        DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN);
    }

}
