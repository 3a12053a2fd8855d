package app.base.encoder;

import com.lorrevel.androidencoder.R;

/**
 * Class containing flattened references to the string resource ids of the encoder service notification.
 */
public final class Strings {

    public static final int connected = R.string.encoder_connected;
    public static final int connecting = R.string.encoder_connecting;
    public static final int connecting_no_address = R.string.encoder_connecting_no_address;
    public static final int disconnected = R.string.encoder_disconnected;
    public static final int disconnected_no_address = R.string.encoder_disconnected_no_address;
    public static final int licence_request_failed = R.string.encoder_licence_request_failed;
    public static final int login_failure = R.string.encoder_login_failure;
    public static final int name_in_use = R.string.encoder_name_in_use;
    public static final int starting = R.string.encoder_starting;
    public static final int streaming = R.string.encoder_streaming;
}
