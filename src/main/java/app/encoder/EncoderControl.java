package app.encoder;

import app.stream.config.ServerCredentials;
import app.stream.config.VptzState;

/**
 * Receives connection changes from the encoder through onConnectionChanged, together with the
 * error state and whether the link is encrypted.
 */
public interface EncoderControl
{
    void disconnect();

    void setState(int state);

    void setVptzState(VptzState settings);

    void setServerCredentials(ServerCredentials config);

    void updateServerCredentials(ServerCredentials config);

    void applyServerCredentials(ServerCredentials config);

    void connect();

    void onConnectionChanged(Encoder.ConnectionState state, Encoder.ErrorState error, boolean encrypted);

    void refresh();

    void reset();

    void release();

    void startConnection();
    void stopConnection();
}
