/*
 * Relays binder change notifications to an ObserverHub. When the hub has a handler, each one is
 * posted as a what-0 message; otherwise it is delivered directly on the calling thread.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Message;

final class ObserverForwarder extends IHealthDataObserver.ObserverStub
{
  private ObserverHub hub;

  ObserverForwarder(ObserverHub hub)
  {
    this.hub = hub;
  }

  public final void onDataChanged(String value)
  {
    if (ObserverHub.handlerOf(this.hub) != null)
    {
      Message message = ObserverHub.handlerOf(this.hub).obtainMessage(0, value);
      ObserverHub.handlerOf(this.hub).sendMessage(message);
      return;
    }
    this.hub.onDataChanged(value);
  }
}
