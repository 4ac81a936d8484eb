/*
 * The device and logging managers of an app that talks to the SDK's service: the service client
 * is made once the startup future completes (AbstractServiceDeviceManager), and pairing listeners
 * are also asked to authenticate a device that pairs.
 */
package com.garmin.health.service;

import android.os.RemoteException;

import com.garmin.health.AuthCallback;
import com.garmin.health.PairingListener;
import com.garmin.health.RemoteDevice;
import com.garmin.health.RemoteDeviceHandle;
import com.garmin.health.internal.InitArgs;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.atomic.AtomicReference;

public class ServiceDeviceManager extends AbstractServiceDeviceManager {

  public ServiceDeviceManager(AtomicReference service, SettableFuture future, InitArgs initArgs) {
    super(service, future, initArgs, new LoggingManagerImpl(service) {}, new DeviceManagerImpl(service) {});
  }

  /**
   * The pairing forwarder the device manager registers: the listener decides on authentication,
   * and its answer goes back to the service through the AuthCallback.
   */
  static class PairingForwarder extends DevicePairingForwarder {
    PairingForwarder(PairingListener listener) {
      super(listener);
    }

    @Override
    public boolean authenticate(RemoteDevice device, AuthCallback callback) throws RemoteException {
      return listener.authenticate(new RemoteDeviceHandle(device), new IAuthCompletionImpl(callback));
    }
  }
}
