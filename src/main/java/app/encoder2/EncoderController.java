package app.encoder2;

import android.app.Service;

import app.encoder.event.ServiceEvent;
import app.encoder.event.StopEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands the encoder service's notification requests to the application through EventBus.
 */
public final class EncoderController {

    private EncoderController() { }

    public static void showForeground(Service service, String text) {
        EventBus.getDefault().post(new ServiceEvent(service, text));
    }

    public static void showMessage(String text) {
        EventBus.getDefault().post(new ServiceEvent(null, text));
    }

    public static void cancel() {
        EventBus.getDefault().post(new StopEvent());
    }

    public static void stop() {
        cancel();
    }
}
