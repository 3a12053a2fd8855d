package com.lorrevel.androidstudiocommon.ui;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrevel.androidencoder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewInflaterFactoryTest {

    @Test
    public void aWidgetTheFactoryCannotCreateIsLeftToNormalInflation() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewInflaterFactory factory = ViewInflaterFactory.create(activity);
        factory.addListener(new ViewInflaterFactory.ViewCreationListener() {
            @Override
            public void onViewCreated(View view, View parent) { }

            @Override
            public boolean shouldIntercept(View parent, String name, Context context, AttributeSet attrs) {
                return true;
            }
        });
        // the launcher's layout holds a ProgressBar, which neither of the factory's lists creates
        View root = factory.getInflater().inflate(R.layout.activity_main, null);
        assertNotNull(root.findViewById(R.id.progress_wrapper));
    }
}
