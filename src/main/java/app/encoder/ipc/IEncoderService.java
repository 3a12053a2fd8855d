package app.encoder.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the encoder service: clients only register callbacks through it; written as
 * aidl generates it.
 */
public interface IEncoderService extends IInterface {

    void registerCallback(IEncoderServiceCallback cb) throws RemoteException;

    void unregisterCallback(IEncoderServiceCallback cb) throws RemoteException;

    abstract class Stub extends Binder implements IEncoderService {
        private static final String DESCRIPTOR = "app.encoder.ipc.IEncoderService";
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEncoderService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IEncoderService) return (IEncoderService) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_registerCallback || code == TRANSACTION_unregisterCallback) {
                data.enforceInterface(DESCRIPTOR);
                IEncoderServiceCallback cb = IEncoderServiceCallback.CallbackStub.asInterface(data.readStrongBinder());
                if (code == TRANSACTION_registerCallback) {
                    registerCallback(cb);
                } else {
                    unregisterCallback(cb);
                }
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IEncoderService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(IEncoderServiceCallback cb) throws RemoteException {
                call(TRANSACTION_registerCallback, cb);
            }

            @Override
            public void unregisterCallback(IEncoderServiceCallback cb) throws RemoteException {
                call(TRANSACTION_unregisterCallback, cb);
            }

            private void call(int code, IEncoderServiceCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
