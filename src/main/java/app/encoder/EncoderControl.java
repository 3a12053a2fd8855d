package app.encoder;

import app.stream.config.ServerCredentials;
import app.stream.config.VptzState;

/**
 * Receives the encoder's link, stream, disk and server-key events (EncoderImpl registers it
 * through Encoder.setControlListener). onStateChanged carries the error state and whether the
 * link is encrypted. Implementers override the events they handle.
 */
public interface EncoderControl
{
    default void onEventAcknowledged(int eventId) { }

    default void onVideoStreamOpened() { }

    default void onVideoStreamClosed() { }

    default void onControlConnected() { }

    default void onControlConnecting() { }

    default void onControlDisconnected() { }

    default void onStateChanged(Encoder.ConnectionState state, Encoder.ErrorState error, boolean encrypted) { }

    default void onArchiveDiskAlmostFull() { }

    default void onArchiveDiskFull() { }

    default void onNewServerKey(ServerCredentials credentials) { }

    default void onServerKeyChanged(ServerCredentials credentials) { }

    default void onServerKeyUpgraded(ServerCredentials credentials) { }

    default void onVptzData(VptzState vptz) { }

    default void onLoginFailure() { }

    default void onNameInUse() { }

    default void onLicenceRequestFailed() { }

    default void onCryptoFailure() { }

    default void onControlTimeout() { }
}
