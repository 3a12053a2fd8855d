/*
 * Shows the battery charge by reading the sticky battery broadcast and setting a child bar's
 * colour and layout weight from the percentage.
 */
package com.lorrevel.androidencoder.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorrevel.androidencoder.R;

public class BatteryStatusView extends LinearLayout {
    public BatteryStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateBatteryLevel() {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver registers nothing; the call only returns the current sticky
        // ACTION_BATTERY_CHANGED intent.
        Intent batteryStatus = this.getContext().registerReceiver(null, iFilter);

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ;
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // For example, level 45 and scale 100 give 45.0, which is green; anything below 20 turns
        // the bar red. The weight equals the percent, so the bar's width depends on its siblings'
        // weights in the layout.
        float percent = (float) level / scale * 100;

        View view = findViewById(R.id.battery_level);
        view.setBackgroundColor(getContext().getResources().getColor(percent < 20 ? R.color.indicator_red : R.color.indicator_green));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
        params.weight = percent;
        view.setLayoutParams(params);
    }
}
