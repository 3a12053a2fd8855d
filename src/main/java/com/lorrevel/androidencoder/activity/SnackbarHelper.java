package com.lorrevel.androidencoder.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lorrevel.androidencoder.R;
import com.lorrevel.androidstudiocommon.ui.ViewUtils;
import com.google.android.material.snackbar.Snackbar;

/**
 * Builds snackbars with the app's theme colours and font applied to the message and action button.
 */
public class SnackbarHelper {

    /**
     * Makes configured snackbar and returns instance of snackbar.
     *
     * @param coordinatorLayout layout the snackbar is shown in
     * @param config config used to configure this snackbar
     *
     * @return configured snackbar instance, or null if the layout or config is null
     */
    @Nullable
    public static Snackbar make(CoordinatorLayout coordinatorLayout, @Nullable SnackbarConfig config) {

        // check if configured state is not null
        if (coordinatorLayout == null || config == null) {
            // Null means nothing is shown. Callers must check before calling show().
            return null;
        }

        // make snackbar
        final Snackbar snackbar;
        // The constructor used decides this. A resource config leaves message null and a text
        // config leaves messageResId at 0, so only the matching field is read.
        if (config.isResource) {
            // The duration is passed straight to Snackbar, so it must be one of the values
            // Snackbar accepts.
            snackbar = Snackbar.make(coordinatorLayout, config.messageResId, config.duration);
        } else {
            snackbar = Snackbar.make(coordinatorLayout, config.message, config.duration);
        }

        // get container for snackbar
        final View container = snackbar.getView();

        // get the text view of snackbar message
        final TextView txtMessage = (TextView) container.findViewById(R.id.snackbar_text);

        // apply custom font and color to snackbar message
        txtMessage.setTextColor(ViewUtils.getThemeData(coordinatorLayout.getContext(), android.R.attr.textColorPrimaryInverse));
        txtMessage.setTypeface(ViewUtils.getInstance().getTypeface(coordinatorLayout.getContext().getString(R.string.customfont_opensans), Typeface.NORMAL));

        // get the snackbar params to add configurations
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) container.getLayoutParams();

        // if has anchor id, apply it to snackbar
        if (config.anchorId != 0) {
            params.setAnchorId(config.anchorId);
        }

        // if has anchor gravity, apply it to snackbar
        if (config.anchorGravity != 0) {
            params.anchorGravity = config.anchorGravity;
        }

        // if has edge inset, apply it to snackbar
        if (config.insetEdge != 0) {
            params.insetEdge = config.insetEdge;
        }

        // if has text gravity, apply it to snackbar
        if (config.textGravity != 0) {
            txtMessage.setGravity(config.textGravity);
        }

        // apply custom color to background of snackbar
        container.setBackgroundColor(ViewUtils.getThemeData(coordinatorLayout.getContext(), R.attr.regionColorInverse));

        // find and apply custom color and font for action button
        Button btnAction = (androidx.appcompat.widget.AppCompatButton) container.findViewById(R.id.snackbar_action);
        btnAction.setTextColor(ViewUtils.getThemeData(coordinatorLayout.getContext(), android.R.attr.textColorLink));
        btnAction.setTypeface(ViewUtils.getInstance().getTypeface(coordinatorLayout.getContext().getString(R.string.customfont_opensans), Typeface.BOLD));

        // return instance of configured snackbar
        return snackbar;
    }

    /**
     * Configuration used to make a snackbar
     */
    public static class SnackbarConfig {

        /**
         * Fixed at construction. It selects which make overload is used.
         */
        private final boolean isResource;

        int messageResId;
        String message;
        int duration;
        /**
         * For this field and the three below, zero means unset, and make() then leaves the
         * layout's default in place.
         */
        private int anchorId = 0;
        private int textGravity = 0;
        private int insetEdge = 0;
        private int anchorGravity = 0;

        public SnackbarConfig(int stringResId, int length) {

            this.isResource = true;

            this.messageResId = stringResId;
            this.duration = length;
        }

        public SnackbarConfig(String stringText, int length) {

            this.isResource = false;

            this.message = stringText;
            this.duration = length;
        }
    }

}
