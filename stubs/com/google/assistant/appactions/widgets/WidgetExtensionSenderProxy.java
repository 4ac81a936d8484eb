// Stand-in for the AIDL proxy of Google's App Actions widgets library (not served): sends
// Assistant's widget response Bundle over the binder that the widget's options carry.
package com.google.assistant.appactions.widgets;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class WidgetExtensionSenderProxy implements IInterface {
    private static final String DESCRIPTOR = "com.google.assistant.appactions.widgets.IWidgetExtensionSender";
    private final IBinder remote;

    public WidgetExtensionSenderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public void sendResponse(Bundle data) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
            parcel.writeInt(1);
            data.writeToParcel(parcel, 0);
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }
    }
}
