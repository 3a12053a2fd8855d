package app.encoder.event;

/**
 * Posted on EventBus to cancel the service notification.
 */
public class StopEvent {
}
