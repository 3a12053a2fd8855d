package app.encoder.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback that a remote client registers with IEncoderService; written as aidl generates it.
 */
public interface IEncoderServiceCallback extends IInterface {

    void onEncodedData(byte[] buffer, int bufferOffset, int bufferLength, int channel, int offset, int length, boolean applyAoi) throws RemoteException;

    abstract class CallbackStub extends Binder implements IEncoderServiceCallback {
        private static final String DESCRIPTOR = "app.encoder.ipc.IEncoderServiceCallback";
        static final int TRANSACTION_onEncodedData = IBinder.FIRST_CALL_TRANSACTION;

        public CallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEncoderServiceCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IEncoderServiceCallback) return (IEncoderServiceCallback) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onEncodedData) {
                data.enforceInterface(DESCRIPTOR);
                onEncodedData(data.createByteArray(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt() != 0);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IEncoderServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onEncodedData(byte[] buffer, int bufferOffset, int bufferLength, int channel, int offset, int length, boolean applyAoi) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(buffer);
                    data.writeInt(bufferOffset);
                    data.writeInt(bufferLength);
                    data.writeInt(channel);
                    data.writeInt(offset);
                    data.writeInt(length);
                    data.writeInt(applyAoi ? 1 : 0);
                    remote.transact(TRANSACTION_onEncodedData, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
