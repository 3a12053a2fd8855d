package com.lorrevel.androidstudiocommon.ui.rows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppResources;

import com.lorrevel.androidencoder.R;
import com.lorrevel.androidstudiocommon.ui.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** A number row (the recording bitrate field) takes only values in its range. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberItemTest {

    @Test
    public void dialogAcceptsOnlyValuesInRange() {
        NumberItem bitrate = new NumberItem(R.string.bitrate, 10000, 100, 2500, "kbit/sec");
        ArrayList<ListItem> items = new ArrayList<>();
        items.add(bitrate);
        NumberItem[] changed = new NumberItem[1];
        ItemAdapter adapter = new ItemAdapter(items) {
            @Override
            public void onValueChanged(NumberItem item) {
                changed[0] = item;
            }
        };

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        ViewUtils.setChangeAnimationsEnabled(list, false);
        activity.setContentView(list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView value = list.getChildAt(0).findViewById(AppResources.ViewIds.value);
        assertEquals("2500 kbit/sec", value.getText().toString());

        list.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(AppResources.ViewIds.edit_text);

        input.setText("20000");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        input.setText("99");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        assertNull(changed[0]);

        input.setText("4000");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        list.layout(0, 0, 480, 800);

        assertEquals(bitrate, changed[0]);
        assertEquals(4000, bitrate.getNumber());
        value = list.getChildAt(0).findViewById(AppResources.ViewIds.value);
        assertEquals("4000 kbit/sec", value.getText().toString());
    }
}
