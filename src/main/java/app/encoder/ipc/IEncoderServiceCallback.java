package app.encoder.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback that a client registers with IEncoderService (in the app's process, so no transaction
 * code).
 */
public interface IEncoderServiceCallback extends IInterface {

    void onEncodedData(byte[] buffer, int bufferOffset, int bufferLength, int channel, int offset, int length, boolean applyAoi) throws RemoteException;

    abstract class CallbackStub extends Binder implements IEncoderServiceCallback {
        private static final String DESCRIPTOR = "app.encoder.ipc.IEncoderServiceCallback";

        public CallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
