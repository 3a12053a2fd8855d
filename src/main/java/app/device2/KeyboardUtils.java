/*
 * Soft-keyboard helpers: hiding sets the window to keep the keyboard hidden and also dismisses it
 * from the focused view, while toggling flips its visibility.
 */
package app.device2;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(Activity activity, Context context) {
        try {
           
            // Hide the input
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // Without a focused view holding a window token there is nothing to dismiss now, so
            // only the window mode change applies.
            if (activity.getCurrentFocus()!=null && activity.getCurrentFocus().getWindowToken()!=null) {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
