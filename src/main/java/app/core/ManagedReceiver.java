/*
 * Base for broadcast receivers that track their own registration, either with the in-process
 * LocalBroadcastManager or directly with the context. Subclasses supply the filter through
 * setFilter before registering. The registered flag turns repeated register calls into no-ops, and
 * useLocal remembers which route unregister must undo. The context is held weakly, so calls made
 * after it is collected do nothing.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

public abstract class ManagedReceiver extends BroadcastReceiver {
    private boolean useLocal = true ;
    private boolean registered = false ;
    private WeakReference<Context> contextRef ;
    private IntentFilter filter ;

    public ManagedReceiver(Context context) {
        contextRef = new WeakReference<>(context) ;
    }

    public boolean isRegistered() {
        return registered ;
    }

    public void registerLocal() {
        if (registered) {
            return ;
        }

        // Recorded at registration so that unregister later calls the matching manager.
        useLocal = true ;

        Context context = contextRef.get() ;
        if ((null != filter) && (null != context)) {
            LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
        }

        registered = true ;
    }

    public void register() {
        if (registered) {
            return ;
        }

        useLocal = false ;

        Context context = contextRef.get() ;
        if ((null != filter) && (null != context)) {
            context.registerReceiver(this, filter);
        }

        registered = true ;
    }

    public void registerWithHandler(Handler handler) {
        if (registered) {
            return ;
        }

        useLocal = false ;

        Context context = contextRef.get() ;
        if (null == context) { return ; }

        // The handler's thread runs onReceive; here registered becomes true only if a filter was
        // present.
        if (null != filter) {
            context.registerReceiver(this, filter, null, handler);
            registered = true;
        }
    }

    protected void setFilter(IntentFilter filter) {
        this.filter = filter ;
    }

    public void unregister() {
        if (!registered) {
            return ;
        }

        Context context = contextRef.get() ;
        // If the context is gone, the flag stays set because there is nothing to unregister from.
        if (null == context) { return ; }

        if (useLocal) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        } else {
            context.unregisterReceiver(this);
        }

        registered = false;
    }
}
