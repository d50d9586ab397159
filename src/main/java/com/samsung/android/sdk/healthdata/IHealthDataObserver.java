/*
 * Declares a Binder callback that carries one string, with the usual stub and proxy pair. A
 * client's ObserverStub receives incoming transactions and dispatches code 1 to onDataChanged.
 * ObserverProxy is handed out by asInterface for a binder in another process and packs the string
 * into a one-way transaction with the same code. When the binder lives in this process,
 * asInterface returns the stub itself, so calls skip parceling. Both sides write and check the
 * same descriptor string, and a call whose token doesn't match is rejected.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the service uses to report data changes to a client.
 */
public abstract interface IHealthDataObserver extends IInterface
{
  public abstract void onDataChanged(String value)
    throws RemoteException;

  public static abstract class ObserverStub extends Binder
    implements IHealthDataObserver
  {
    public ObserverStub()
    {
      // Registers this object under the descriptor so asInterface returns it directly for
      // same-process callers.
      attachInterface(this, "com.samsung.android.sdk.healthdata.IHealthDataObserver");
    }

    /**
     * A null binder gives null. A binder with no local interface, or one of another type, is
     * wrapped in a new proxy, so each call for a remote binder makes a fresh proxy.
     */
    public static IHealthDataObserver asInterface(IBinder binder)
    {
      if (binder == null)
        return null;

      IInterface localIInterface = binder.queryLocalInterface("com.samsung.android.sdk.healthdata.IHealthDataObserver");

      if ((localIInterface == null) || (!(localIInterface instanceof IHealthDataObserver)))
        return new ObserverProxy(binder);

      return (IHealthDataObserver)localIInterface;
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Only codes not matched below can turn this false, through Binder's default handling.
      boolean handled = true;

      switch (code)
      {
      case 1:
        // One-way call: nothing is written to the reply, and the sender passes no reply parcel.
        data.enforceInterface("com.samsung.android.sdk.healthdata.IHealthDataObserver");
        onDataChanged(data.readString());
        break;
      // Answers the standard interface-descriptor query (IBinder.INTERFACE_TRANSACTION) by writing
      // the descriptor into the reply.
      case 1598968902:
        reply.writeString("com.samsung.android.sdk.healthdata.IHealthDataObserver");
        break;
      default:
        handled = super.onTransact(code, data, reply, flags);
        break;
      }
      return handled;
    }

    static final class ObserverProxy
      implements IHealthDataObserver
    {
      /**
       * The remote binder that every call goes through; asBinder hands back this same object.
       */
      private IBinder remote;

      ObserverProxy(IBinder binder)
      {
        this.remote = binder;
      }

      public final IBinder asBinder()
      {
        return this.remote;
      }

      public final void onDataChanged(String value)
        throws RemoteException
      {
        // Only a data parcel is obtained because a one-way transaction returns no reply.
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.samsung.android.sdk.healthdata.IHealthDataObserver");
          data.writeString(value);
          // one-way call, no reply parcel
          this.remote.transact(1, data, null, 1);
        } finally {
          // Recycled in finally so the parcel goes back to the pool even when transact throws
          // RemoteException.
          data.recycle();
        }
      }
    }
  }
}
