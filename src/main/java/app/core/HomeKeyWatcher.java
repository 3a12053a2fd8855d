/*
 * Turns the system's close-system-dialogs broadcast into home-key and recent-apps callbacks.
 * setListener must come before register, because it creates the receiver that register and
 * unregister pass to the activity. Until then, both do nothing.
 */
package app.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.logging.Logger;

public class HomeKeyWatcher {

    final static String TAG = "hg";
    
    private IntentFilter closeDialogFilter;
    private CloseDialogReceiver mReceiver;
    private HomeKeyListener listener;

    public HomeKeyWatcher() {
        closeDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public interface HomeKeyListener {
        public void onHomeKey();
        public void onRecentApps();
    }
    
    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
        mReceiver = new CloseDialogReceiver();        
    }
    
    public void register(Activity activity) {
        if(mReceiver != null){
            activity.registerReceiver(mReceiver, closeDialogFilter);
        }
    }
    
    public void unregister(Activity activity) {
        if (mReceiver != null) {
            activity.unregisterReceiver(mReceiver);
        } 
    }
    
    /**
     * Declared as an inner, non-static class so onReceive reads the outer listener field at
     * delivery time.
     */
    class CloseDialogReceiver extends BroadcastReceiver{
        final String REASON_KEY = "reason";
        final String GLOBAL_ACTIONS_REASON = "globalactions";
        final String RECENT_APPS_REASON = "recentapps";
        final String HOME_KEY_REASON ="homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                String reason = intent.getStringExtra(REASON_KEY);
                // Broadcasts without a reason extra are ignored. Every reason is logged, but only
                // "homekey" and "recentapps" reach the listener, so "globalactions" and other
                // reasons end after logging.
                if (reason != null) {
                    Logger.error(TAG, "action:"+action+",reason:"+reason);
                    if (listener != null) {
                        if (reason.equals(HOME_KEY_REASON)){
                            listener.onHomeKey();
                        } else if (reason.equals(RECENT_APPS_REASON)){
                            listener.onRecentApps();
                        }
                    }
                }
            }
        }
    }
}
