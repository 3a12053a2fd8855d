package app.encoder.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of the encoder service: clients only register callbacks through it. The
 * service runs in the app's process, so the binder has no transaction code.
 */
public interface IEncoderService extends IInterface {

    void registerCallback(IEncoderServiceCallback cb) throws RemoteException;

    void unregisterCallback(IEncoderServiceCallback cb) throws RemoteException;

    abstract class Stub extends Binder implements IEncoderService {
        private static final String DESCRIPTOR = "app.encoder.ipc.IEncoderService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
