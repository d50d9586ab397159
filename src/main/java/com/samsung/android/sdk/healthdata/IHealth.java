/*
 * Defines a binder interface for a health data service, covering info and ready state, Bundle
 * exchange, result receivers, and session, sync and data sub-interfaces. Stub runs in the serving
 * process and maps each incoming transaction code to one method, writing the result into the
 * reply. Proxy runs in the caller and marshals each method into a parcel sent with the matching
 * code. Both sides must keep the same field order: interface token, then arguments, and on reply
 * an exception header, then the result. A nullable parcelable travels as int 1 followed by the
 * object, or as int 0 alone.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.sdk.internal.healthdata.HealthResultReceiver;

public abstract interface IHealth extends IInterface
{
  public abstract Bundle getInfo()
    throws RemoteException;

  public abstract Bundle queryBundle(String key, int value)
    throws RemoteException;

  public abstract HealthResultReceiver getReceiverById(long id)
    throws RemoteException;

  public abstract HealthResultReceiver requestReceiver(Bundle request)
    throws RemoteException;

  public abstract Bundle requestBundle(Bundle request)
    throws RemoteException;

  public abstract SessionInterface getGroupInterface()
    throws RemoteException;

  public abstract SyncInterface getSyncInterface()
    throws RemoteException;

  public abstract DataInterface getDataInterface()
    throws RemoteException;

  public abstract boolean isReady()
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IHealth
  {
    /**
     * Returns null for a null binder. If the binder lives in this process and answers to this
     * descriptor, it returns the local implementation itself. Otherwise it returns a Proxy that
     * marshals every call across the binder.
     */
    public static IHealth asInterface(IBinder binder)
    {
      IHealth localIHealth = null;

      if (binder == null)
        return localIHealth;

      IInterface localIInterface = binder.queryLocalInterface("com.samsung.android.sdk.healthdata.IHealth");

      if ((localIInterface == null) || (!(localIInterface instanceof IHealth)))
        return new Proxy(binder);

      return (IHealth)localIInterface;
    }

    /**
     * Dispatches on the transaction code: 1 getInfo, 2 queryBundle, 3 getReceiverById, 4 to 6 the
     * group, sync and data sub-interfaces, 7 requestReceiver, 8 requestBundle, 9 isReady. It
     * returns true for each of these codes.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled = true;

      switch (code)
      {
      case 1:
      {
        // Checks the token the Proxy writes first and throws SecurityException if it differs, so a
        // parcel meant for another interface is never read as arguments.
        data.enforceInterface("com.samsung.android.sdk.healthdata.IHealth");
        Bundle result = getInfo();
        // The no-exception header must come before the payload, because Proxy calls readException
        // before it reads the result.
        reply.writeNoException();
        if (result != null)
        {
          // Presence flag 1 is written ahead of the Bundle; the flag 1 passed to writeToParcel is
          // the return-value write flag.
          reply.writeInt(1);
          result.writeToParcel(reply, 1);
          break;
        }
        // A null result is sent as flag 0 alone, which Proxy turns back into null.
        reply.writeInt(0);
        break;
      }
      case 2:
      {
        data.enforceInterface("com.samsung.android.sdk.healthdata.IHealth");
        // Arguments are read in the order Proxy.queryBundle writes them: the string first, then
        // the int.
        Bundle result = queryBundle(data.readString(), data.readInt());
        reply.writeNoException();
        if (result != null)
        {
          reply.writeInt(1);
          result.writeToParcel(reply, 1);
          break;
        }
        reply.writeInt(0);
        break;
      }
      case 3:
      {
        data.enforceInterface("com.samsung.android.sdk.healthdata.IHealth");
        HealthResultReceiver receiver = getReceiverById(data.readLong());
        reply.writeNoException();
        if (receiver != null)
        {
          reply.writeInt(1);
          receiver.writeToParcel(reply, 1);
          break;
        }
        reply.writeInt(0);
        break;
      }
      case 4:
      {
        data.enforceInterface("com.samsung.android.sdk.healthdata.IHealth");
        SessionInterface sessionInterface = getGroupInterface();
        reply.writeNoException();
        // Sub-interfaces travel as binder objects rather than parcelled data; a missing one is
        // written as a null binder reference.
        reply.writeStrongBinder(sessionInterface != null ? sessionInterface.asBinder() : null);
        break;
      }
      case 5:
      {
        data.enforceInterface("com.samsung.android.sdk.healthdata.IHealth");
        SyncInterface syncInterface = getSyncInterface();
        reply.writeNoException();
        reply.writeStrongBinder(syncInterface != null ? syncInterface.asBinder() : null);
        break;
      }
      case 6:
      {
        data.enforceInterface("com.samsung.android.sdk.healthdata.IHealth");
        DataInterface dataInterface = getDataInterface();
        reply.writeNoException();
        reply.writeStrongBinder(dataInterface != null ? dataInterface.asBinder() : null);
        break;
      }
      case 7:
      {
        data.enforceInterface("com.samsung.android.sdk.healthdata.IHealth");
        // The request Bundle is rebuilt only when its presence flag is nonzero; otherwise the
        // implementation receives null.
        HealthResultReceiver receiver = requestReceiver(data.readInt() != 0
            ? Bundle.CREATOR.createFromParcel(data) : null);
        reply.writeNoException();
        if (receiver != null)
        {
          reply.writeInt(1);
          receiver.writeToParcel(reply, 1);
          break;
        }
        reply.writeInt(0);
        break;
      }
      case 8:
      {
        data.enforceInterface("com.samsung.android.sdk.healthdata.IHealth");
        Bundle result = requestBundle(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
        reply.writeNoException();
        if (result != null)
        {
          reply.writeInt(1);
          result.writeToParcel(reply, 1);
          break;
        }
        reply.writeInt(0);
        break;
      }
      case 9:
      {
        data.enforceInterface("com.samsung.android.sdk.healthdata.IHealth");
        boolean ready = isReady();
        reply.writeNoException();
        // The boolean is carried as int 1 or 0, and Proxy.isReady treats any nonzero value as
        // true.
        reply.writeInt(ready ? 1 : 0);
        break;
      }
      // This code equals IBinder.INTERFACE_TRANSACTION; it returns the descriptor without checking
      // an interface token.
      case 1598968902:
        reply.writeString("com.samsung.android.sdk.healthdata.IHealth");
        break;
      default:
        // Codes outside this table go to Binder, which handles its own system transactions and
        // returns false for the rest.
        handled = super.onTransact(code, data, reply, flags);
        break;
      }
      return handled;
    }

    /**
     * Caller-side implementation that holds the remote binder. Each method builds a request
     * parcel, makes a synchronous transact with flags 0, checks for a remote exception and then
     * decodes the reply.
     */
    static final class Proxy
      implements IHealth
    {
      private IBinder remote;

      Proxy(IBinder binder)
      {
        this.remote = binder;
      }

      public final IBinder asBinder()
      {
        return this.remote;
      }

      public final Bundle getInfo()
        throws RemoteException
      {
        // Both parcels come from Android's pool and are recycled in finally, so they are returned
        // even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.samsung.android.sdk.healthdata.IHealth");
          this.remote.transact(1, data, reply, 0);
          // Rethrows any exception the Stub reported before the result is read, matching
          // writeNoException on the other side.
          reply.readException();
          // A nonzero flag means a Bundle follows; zero maps back to null.
          if (reply.readInt() != 0)
          {
            return Bundle.CREATOR.createFromParcel(reply);
          }
          return null;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public final Bundle queryBundle(String key, int value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.samsung.android.sdk.healthdata.IHealth");
          // The write order must match the Stub's reads for code 2: key first, then value.
          data.writeString(key);
          data.writeInt(value);
          this.remote.transact(2, data, reply, 0);
          reply.readException();
          if (reply.readInt() != 0) {
            return Bundle.CREATOR.createFromParcel(reply);
          }
          return null;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public final HealthResultReceiver getReceiverById(long id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.samsung.android.sdk.healthdata.IHealth");
          data.writeLong(id);
          this.remote.transact(3, data, reply, 0);
          reply.readException();
          if (reply.readInt() != 0)
          {
            return HealthResultReceiver.CREATOR.createFromParcel(reply);
          }
          return null;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public final HealthResultReceiver requestReceiver(Bundle request) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.samsung.android.sdk.healthdata.IHealth");
          // A null request is sent as flag 0 with no body; otherwise flag 1 comes before the
          // parcelled Bundle.
          if (request != null)
          {
            data.writeInt(1);
            request.writeToParcel(data, 0);
          }
          else {
            data.writeInt(0);
          }
          this.remote.transact(7, data, reply, 0);
          reply.readException();
          if (reply.readInt() != 0)
          {
            return HealthResultReceiver.CREATOR.createFromParcel(reply);
          }
          return null;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public final Bundle requestBundle(Bundle request) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.samsung.android.sdk.healthdata.IHealth");
          if (request != null)
          {
            data.writeInt(1);
            request.writeToParcel(data, 0);
          }
          else {
            data.writeInt(0);
          }
          this.remote.transact(8, data, reply, 0);
          reply.readException();
          if (reply.readInt() != 0)
          {
            return Bundle.CREATOR.createFromParcel(reply);
          }
          return null;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public final SessionInterface getGroupInterface()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.samsung.android.sdk.healthdata.IHealth");
          this.remote.transact(4, data, reply, 0);
          reply.readException();
          // The reply carries a binder object instead of data, and the sub-interface's own
          // asInterface wraps it.
          return SessionInterface.Stub.asInterface(reply.readStrongBinder());
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public final SyncInterface getSyncInterface()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.samsung.android.sdk.healthdata.IHealth");
          this.remote.transact(5, data, reply, 0);
          reply.readException();
          return SyncInterface.Stub.asInterface(reply.readStrongBinder());
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public final DataInterface getDataInterface()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.samsung.android.sdk.healthdata.IHealth");
          this.remote.transact(6, data, reply, 0);
          reply.readException();
          return DataInterface.Stub.asInterface(reply.readStrongBinder());
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public final boolean isReady()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.samsung.android.sdk.healthdata.IHealth");
          this.remote.transact(9, data, reply, 0);
          reply.readException();
          // Any nonzero int counts as ready, mirroring the 1 or 0 that the Stub writes.
          int i = reply.readInt();
          return i != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
