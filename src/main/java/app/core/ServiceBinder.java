package app.core;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.logging.Logger;

import java.lang.ref.WeakReference;

/**
 * Binds to one service class and forwards connection events to subclasses. The context is held
 * weakly, so a collected context makes bind and unbind do nothing. The binding and bound flags
 * keep calls from overlapping.
 */
public abstract class ServiceBinder implements ServiceConnection {

    /** Log tag. */
    private static final String TAG = "ServiceConnectionManager";

    /** Stores the context. */
    private final WeakReference<Context> contextRef ;

    /** The service class. */
    private final Class<? extends Service> serviceClass ;

    /** True if in the process of binding - prevents overlapping bindings. */
    private boolean binding = false;

    /** True if bound to the service - prevents multiple bindings or incorrect unbindings. */
    private boolean bound = false;

    /**
     * Constructs a new instance.
     * @param context The context.
     * @param serviceClass The service class.
     */
    public ServiceBinder(Context context, Class<? extends Service> serviceClass) {

        // Held weakly so this connection does not keep the context alive.
        this.contextRef = new WeakReference<>(context);

        this.serviceClass = serviceClass;
    }

    /**
     * Bind to the service.
     */
    public void bind() {
        // A null intent makes bindToService build an explicit intent for serviceClass.
        bindToService(null);
    }

    /**
     * Bind to the service.
     * @param serviceIntent The service's intent
     */
    public void bindToService(Intent serviceIntent) {

        Logger.debug(TAG, "bindToService() >");

        Context context = contextRef.get();
        // Further calls are ignored only while a request is pending. The flag is cleared by
        // onServiceConnected or by unbindFromService.
        if (!binding && (null != context)) {
            binding = true;

            if (null == serviceIntent) {
                serviceIntent = new Intent(context, serviceClass);
            }

            Logger.debug(TAG, "binding to service");
            context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
        }

        Logger.debug(TAG, "bindToService() <");
    }

    /**
     * Fetches the status of the binder.
     * @return True if bound.
     */
    public boolean isBound() {
        return bound;
    }

    /**
     * Unbind from the service.
     */
    public void unbindFromService() {

        Logger.debug(TAG, "unbindFromService() >");

        Context context = contextRef.get();
        // Cleared even when nothing is bound, so a later bind can start again. If the context is
        // gone, bound stays true.
        boolean active = bound || binding;
        binding = false;
        if (active && (null != context)) {
            Logger.debug(TAG, "unbinding from service");
            context.unbindService(this);
            bound = false;
        } else if (!bound) {
            Logger.debug(TAG, "m_bound is false!!");
        }

        Logger.debug(TAG, "unbindFromService() <");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {

        Logger.debug(TAG, "onServiceConnected() >");
        // Both flags change before the subclass callback, so isBound() is already true inside
        // onServiceBound.
        binding = false;
        bound = true;

        onServiceBound(name, binder);

        Logger.debug(TAG,"onServiceConnected() <");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

        Logger.debug(TAG,"onServiceDisconnected() >");
        // The binding flag is set again here. With BIND_AUTO_CREATE the binding stays active, and
        // onServiceConnected runs again if the service restarts.
        binding = true;
        bound = false;

        onServiceUnbound(name);

        Logger.debug(TAG,"onServiceDisconnected() <");
    }

    /**
     * Called when the service is bound to.
     * @param name The component name.
     * @param binder The binder.
     */
    protected abstract void onServiceBound(ComponentName name, IBinder binder);

    /**
     * Called when the service is disconnected.
     * @param name The component name.
     */
    protected abstract void onServiceUnbound(ComponentName name);
}
