package app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers for the app's screens.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Redraws the view and, for a group, all views below it. A null view is ignored.
     */
    public static void refresh(View view) {
        if (view == null) {
            return;
        }
        view.invalidate();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refresh(group.getChildAt(i));
            }
        }
    }
}
