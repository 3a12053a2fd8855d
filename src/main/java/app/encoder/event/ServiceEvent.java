package app.encoder.event;

import android.app.Service;

/**
 * Posted on EventBus to show the service notification: a foreground one when service is set,
 * a plain one otherwise.
 */
public class ServiceEvent {

    public final boolean hasService;
    public final Service service;
    public final String message;

    public ServiceEvent(Service service, String message) {
        this.hasService = service != null;
        this.service = service;
        this.message = message;
    }
}
