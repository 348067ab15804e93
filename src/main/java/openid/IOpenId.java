/*
 * Binder IPC interface for asking a remote service for an ID string. asInterface turns an IBinder
 * into an IOpenId, and Proxy marshals getOpenId into a Parcel transaction. The interface token
 * goes out first, then package name, app id and suName in that order; the reply holds any remote
 * exception, then the result string.
 */
package openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenId extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IOpenId {
        /**
         * Cast an IBinder object into an IOpenId interface,
         * generating a proxy if needed.
         */
        public static IOpenId asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // The same descriptor string must be used in writeInterfaceToken. If the binder lives
            // in this process its local object is returned directly; otherwise calls go through a
            // Proxy.
            IInterface iin = obj.queryLocalInterface("com.heytap.openid.IOpenID");
            if (((iin != null) && (iin instanceof IOpenId))) {
                return ((IOpenId) iin);
            }
            return new IOpenId.Stub.Proxy(obj);
        }
        public static class Proxy implements IOpenId {
            public IBinder mRemote;
            public Proxy(IBinder remote) {
                mRemote = remote;
            }
            @Override
            public IBinder asBinder() {
                return mRemote;
            }
            public String getOpenId(String packageName, String appId, String suName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    _data.writeString(packageName);
                    _data.writeString(appId);
                    _data.writeString(suName);
                    // Flags 0 make this a synchronous call, so it blocks until the remote side
                    // writes its reply.
                    mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    // A remote exception is rethrown here before the result string is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
